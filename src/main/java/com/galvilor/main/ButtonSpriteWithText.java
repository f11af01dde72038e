package com.galvilor.main;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

/**
 * A ButtonSprite with a Text child. The text's position is local to the button, so it moves with
 * the button.
 */
public class ButtonSpriteWithText extends ButtonSprite {
    /**
     * Divisor for halving. The centering formulas are button/2 - text/2.
     */
    private static final float HALF = 2f;
    private final Text mText;
    
/**
     * create a button using the specificed Text.
     * @param pX
     * @param pY
     * @param pNormalTextureRegion
     * @param pPressedTextureRegion
     * @param pVertexBufferObjectManager
     * @param pText
     * @param pFont
     */
    public ButtonSpriteWithText(float pX, float pY, 
            ITextureRegion pNormalTextureRegion, 
            ITextureRegion pPressedTextureRegion, 
            VertexBufferObjectManager pVertexBufferObjectManager, 
            String pText, 
            Font pFont) {
        
        super(pX, 
                pY, 
                pNormalTextureRegion, 
                pPressedTextureRegion, 
                pNormalTextureRegion,
                pVertexBufferObjectManager);     
        
        this.mText = new Text(pX,
                pX,
                pFont,
                pText,
                new TextOptions(HorizontalAlign.CENTER),
                pVertexBufferObjectManager);        
        float hightTxt = this.mText.getHeight();      
        float hightBtn= pNormalTextureRegion.getHeight();     
        float widthTxt = this.mText.getWidth();
        // Example: a 256-wide region and 100-wide text give x = 128 - 50 = 78, so equal margins on
        // both sides.
        float positionX = (pNormalTextureRegion.getWidth() / ButtonSpriteWithText.HALF)-(widthTxt/ButtonSpriteWithText.HALF);
        float positionY = (hightBtn/ButtonSpriteWithText.HALF)-(hightTxt/ButtonSpriteWithText.HALF);	
        this.mText.setX(positionX);
        this.mText.setY(positionY);
        this.attachChild(mText);  
    }
    
    /**
     * create a button using the specificed text custom sizes
     * @param pX
     * @param pY
     * @param pWidth
     * @param pHeight
     * @param pNormalTextureRegion
     * @param pPressedTextureRegion
     * @param pVertexBufferObjectManager
     * @param pText
     * @param pFont
     */
    public ButtonSpriteWithText(float pX, float pY, float pWidth, float pHeight, 
            ITextureRegion pNormalTextureRegion, 
            ITextureRegion pPressedTextureRegion, 
            VertexBufferObjectManager pVertexBufferObjectManager, 
            String pText, 
            Font pFont) {
        
        super(pX, pY, 
                pNormalTextureRegion, 
                pPressedTextureRegion, 
                pNormalTextureRegion, 
                pVertexBufferObjectManager);  
        
        this.mText = new Text(pX,
                pX,
                pFont,
                pText,
                new TextOptions(HorizontalAlign.CENTER),
                pVertexBufferObjectManager);
        
        float hightTxt = this.mText.getHeight();      
        float hightBtn = pHeight;      
        float widthTxt = this.mText.getWidth();
        float widtBtn = pWidth;
        
        // Centering uses the custom size, not the region. Example: a 256x32 button with 24-high
        // text puts y at 16 - 12 = 4.
        float positionX = (widtBtn/ButtonSpriteWithText.HALF)-(widthTxt/ButtonSpriteWithText.HALF);
        float positionY = (hightBtn/ButtonSpriteWithText.HALF)-(hightTxt/ButtonSpriteWithText.HALF);	
        
        this.mText.setX(positionX);
        this.mText.setY(positionY);
        // mWidth and mHeight are set after super(), so the sprite stretches to pWidth x pHeight
        // instead of the region's size. onUpdateVertices() must follow for the new size to be
        // drawn.
        this.mWidth = pWidth;
        this.mHeight = pHeight;
        this.onUpdateVertices();
        this.attachChild(mText);
    
    }
    
    
   
    /**
     * Create a button with the text at a fixed horizontal offset, vertically centered.
     * @param pX
     * @param pY
     * @param textOffset
     * @param pNormalTextureRegion
     * @param pPressedTextureRegion
     * @param pVertexBufferObjectManager
     * @param pText
     * @param pFont
     */
    public ButtonSpriteWithText(float pX, float pY, 
            float textOffset, 
            ITextureRegion pNormalTextureRegion, 
            ITextureRegion pPressedTextureRegion, 
            VertexBufferObjectManager pVertexBufferObjectManager, 
            String pText, 
            Font pFont) {
        
        super(pX, 
                pY, 
                pNormalTextureRegion, 
                pPressedTextureRegion, 
                pNormalTextureRegion, 
                pVertexBufferObjectManager);
         
        this.mText = new Text(pX,
                pX,
                pFont,
                pText,
                new TextOptions(HorizontalAlign.CENTER),
                pVertexBufferObjectManager);
        
        // Only vertical centering is applied, against the region's height. The button keeps its
        // region size.
        float hightTxt = this.mText.getHeight();      
        float hightBtn= pNormalTextureRegion.getHeight();          
        // A fixed left offset replaces horizontal centering, so long text can run past the right
        // edge.
        float positionX = textOffset;
        float positionY = (hightBtn/ButtonSpriteWithText.HALF)-(hightTxt/ButtonSpriteWithText.HALF);	
        
        this.mText.setX(positionX);
        this.mText.setY(positionY);
        this.attachChild(mText);
    }
    
    /**
     * create a button using the specificed text custom sizex, x offset and y offset
     * @param pX
     * @param pY
     * @param pWidth
     * @param pHeight
     * @param textOffsetX
     * @param textOffsetY
     * @param pNormalTextureRegion
     * @param pPressedTextureRegion
     * @param pVertexBufferObjectManager
     * @param pText
     * @param pFont
     */
    public ButtonSpriteWithText(float pX, float pY, 
            float pWidth, float pHeight, 
            float textOffsetX, float textOffsetY, 
            ITextureRegion pNormalTextureRegion, 
            ITextureRegion pPressedTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, 
            String pText, 
            Font pFont) {
         super(pX, 
                pY, 
                pNormalTextureRegion, 
                pPressedTextureRegion, 
                pNormalTextureRegion, 
                pVertexBufferObjectManager);

        // LEFT alignment with the given offsets. No centering is computed here.
        this.mText = new Text(pX, 
                pX, 
                pFont, 
                pText, 
                new TextOptions(HorizontalAlign.LEFT), 
                pVertexBufferObjectManager);

        float positionX = textOffsetX;
        float positionY = textOffsetY;

        this.mText.setX(positionX);
        this.mText.setY(positionY);

        // The size is applied as in the centered custom-size constructor, but the text stays at
        // the caller's offsets.
        this.mWidth = pWidth;
        this.mHeight = pHeight;
        this.onUpdateVertices();
        this.attachChild(mText);
    }
    /**
     * this updates the BlendFunction for the text.
     * @see org.andengine.entity.shape.Shape#setBlendFunction(int, int)
     */
    @Override
    public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
        // super is not called, so the sprite's own blending is left unchanged.
        this.mText.setBlendFunction(pBlendFunctionSource, pBlendFunctionDestination);
    }
    
    /**
     * setting the alpha value is important in order to update both
     * sprite and text.
     * @param pAlpha
     * @see org.andengine.entity.shape.RectangularShape#setAlpha(float)
     */
    @Override
    public void setAlpha(float pAlpha) {
        // Both calls are needed so fades affect the background and the label together.
        super.setAlpha(pAlpha);
        this.mText.setAlpha(pAlpha);
    }
    
    /**
     * sets the color of the text only; the sprite keeps its color.
     * @param pRed
     * @param pGreen
     * @param pBlue
     * 
     * @see org.andengine.entity.shape.RectangularShape#setColor(float, float, float)
     */
    @Override
    public void setColor(float pRed, float pGreen, float pBlue) {
        this.mText.setColor(pRed, pGreen, pBlue);
    }
    
    /**
     * Set the text
     * @param text
     */
    public void setText(String text) {
        // The position was computed once at construction and is not recomputed. A longer or
        // shorter string stays anchored where the old one was centered.
        this.mText.setText(text);
        
    }
    
}

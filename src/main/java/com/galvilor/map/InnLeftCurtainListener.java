/*
 * Chains the left curtain's second movement. When its first modifier ends, the same rectangle gets
 * a new horizontal slide, and InnLeftCurtainEndListener handles the end of that slide.
 */
package com.galvilor.map;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.modifier.IModifier;

class InnLeftCurtainListener
implements IEntityModifier.IEntityModifierListener {
    final InnRestChoiceListener outer;
    private final Rectangle left;

    InnLeftCurtainListener(InnRestChoiceListener outer, Rectangle rectangle) {
        this.outer = outer;
        this.left = rectangle;
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        IEntityModifier.IEntityModifierListener introListener = new InnLeftCurtainEndListener(this, this.left);
        // Slides x from -118 to -256 over 0.8 seconds, which moves the curtain 138 units further
        // left.
        MoveXModifier modifier = new MoveXModifier(0.8f, -118.0f, -256.0f, introListener);
        this.left.registerEntityModifier(modifier);
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
    }
}

/*
 * A one-shot mine that triggers when a character enters its tile, hits that character with
 * fire-reduced magic damage, and then removes itself. animateResolve plays a growing, fading
 * fireball over the character. Only when its scale tween ends does it call resolve on the update
 * thread, which applies the damage and fades the mine. The mine is given no turn-based end; the
 * code shown removes it only through fade.
 */
package com.galvilor.hazard;

import com.galvilor.attack.AtkDummy;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class HazMine extends Hazard {

	private Integer rawDamage;

	private ITextureAtlas hazTextureAtlas;

	private AnimatedSprite mineSprite;

	public HazMine(BattleActivity context, BattleCharacter owner, Integer xCoord,Integer yCoord, Integer rawDamage) {
		super();
		this.id = "hazard_mine";
		this.name = "Mine";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// -1 stands in place of a turn count, and removal happens through fade after resolution.
		this.endingTurn = -1;
		this.owner = owner;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.rawDamage = rawDamage;

		this.hazTextureAtlas = new BitmapTextureAtlas(context.getTextureManager(), 128, 128, TextureOptions.DEFAULT);

		ITiledTextureRegion mineTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) hazTextureAtlas, context, "animation_hazard_mine.png", 0, 0, 2, 1);

		mineSprite = new AnimatedSprite(0,0,mineTexture,context.getVertexBufferObjectManager());
		// The two frames of the 2-by-1 strip alternate at 1000 ms each, looping.
		mineSprite.animate(1000, true);

		LoadedSave.getBattle().getBattleTile(xCoord,yCoord).addHazard(this);
		LoadedSave.getBattle().getBattleTile(xCoord,yCoord).getTileSprite().attachChild(mineSprite);

		hazTextureAtlas.load();
	}

	@Override
	public boolean resolveOnEnter() {
		return true;
	}

	@Override
	public boolean fadeAfterResolution() {
		return true;
	}
	
	@Override
	public void fade(BattleActivity context) {
		this.setIsActive(false);
		context.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				LoadedSave.getBattle().getBattleTile(xCoord,yCoord).getTileSprite().detachChild(mineSprite);
				hazTextureAtlas.unload();
			}	
		});			
		LoadedSave.getBattle().getBattleTile(xCoord,yCoord).getHazards().remove(this);
	}

	@Override
	public void resolve(BattleActivity context, BattleCharacter character, FlatAction action, Move move, boolean animated) {
		// Any entering character is damaged regardless of side, and character must be non-null
		// here.
		Double damageToDeal = AttackManager.getRawMagicDamageReduction(this.rawDamage,character,"spell_fire");
		// Damage is always animated, whatever the animated flag says. Fade follows at once, so the
		// mine fires a single time.
		character.animateDamage(AttackManager.randModifier10(damageToDeal.intValue()), new ArrayList<>(), owner, context, new AtkDummy(), true);
		this.fade(context);
	}

	@Override
	public void animateResolve(final BattleActivity context, final BattleCharacter character, final FlatAction action, final Move move,	final boolean animated) {		
		// The fireball frames come from the battle's shared attack atlas at its origin rather than
		// from this hazard's own atlas.
		ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) context.getAttackTextureAtlas(), context, "animation_fireball.png", 0, 0, 2, 1);
				
		// The sprite starts 23 pixels right of and below the character's origin and is turned 270
		// degrees.
		final AnimatedSprite fireballSprite = new AnimatedSprite(character.getX() + 23f,character.getY() + 23f,fireballTexture,context.getVertexBufferObjectManager());
		fireballSprite.animate(150, true);
		fireballSprite.setRotation(270);
		
		context.getBattleScene().attachChild(fireballSprite);
		
		// Captured so the anonymous listener can call resolve on this mine.
		final HazMine mine = this;
		
		IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// The fireball is detached before resolve runs, and both happen on the update
				// thread because they change the scene graph.
				context.runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						context.getBattleScene().detachChild(fireballSprite);
						mine.resolve(context, character, action, move, animated);
					}
				});
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				// The sound plays when the scale tween begins, not when the damage lands.
				SoundFxPlayer.playSound("magic_fireball");
			}
		};
		
		// target has no y modifier
		fireballSprite.registerEntityModifier(new ScaleModifier(0.59f,1,5,moveListener,EaseCubicIn.getInstance()));
		// The scale tween grows the fireball from 1 to 5 times over 0.59 s with cubic ease-in and
		// carries the listener. This alpha tween, fading from 1 to 0.45 over 0.6 s, has no
		// listener, so it does not start resolution.
		fireballSprite.registerEntityModifier(new AlphaModifier(0.6f, 1, 0.45f));
	}
}

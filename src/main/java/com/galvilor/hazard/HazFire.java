/*
 * Places a burning hazard on one battle tile. At each end-of-turn resolution it deals fire-reduced
 * magic damage to a character on the side opposite its owner. The constructor registers the hazard
 * with the tile and attaches a half-transparent looping animation to the tile sprite, and fade
 * reverses both. resolve applies the damage and calls fade once readyToFade reports true;
 * animateResolve only adds a sound before delegating to resolve.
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

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class HazFire extends Hazard{

	/**
	 * Damage before the target's fire reduction in AttackManager is applied during resolve.
	 */
	private Integer rawDamage;

	private ITextureAtlas hazTextureAtlas;

	private AnimatedSprite fireSprite;

	public HazFire(BattleActivity context, BattleCharacter owner, Integer xCoord,Integer yCoord, Integer rawDamage, Integer duration) {
		super();
		this.id = "hazard_fire";
		this.name = "Fire";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// Lifetime is counted from the current turn; for example, created on turn 7 with duration
		// 3 gives endingTurn 10.
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.owner = owner;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.rawDamage = rawDamage;

		this.hazTextureAtlas = new BitmapTextureAtlas(context.getTextureManager(), 256, 64, TextureOptions.DEFAULT);

		// The asset is cut into 5 columns by 1 row at the atlas origin, while the animation below
		// cycles frames 0 to 3 at 100 ms each.
		ITiledTextureRegion fireTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) hazTextureAtlas, context, "animation_blaze.png", 0, 0, 5, 1);

		fireSprite = new AnimatedSprite(0,0,fireTexture,context.getVertexBufferObjectManager());
		fireSprite.setAlpha(0.5f);
		fireSprite.animate(new AnimationData(new long[]{100,100,100,100}, new int[]{0,1,2,3}, IAnimationData.LOOP_CONTINUOUS));


		// The hazard joins the tile's list and its sprite becomes a child of the tile sprite, so
		// it is drawn at the tile's position.
		LoadedSave.getBattle().getBattleTile(xCoord,yCoord).addHazard(this);
		LoadedSave.getBattle().getBattleTile(xCoord,yCoord).getTileSprite().attachChild(fireSprite);

		hazTextureAtlas.load();
	}

	@Override
	public boolean resolveOnEndOfTurn() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}
	
	@Override
	public void fade(BattleActivity context) {
		this.setIsActive(false);
		// Detaching from the scene graph and unloading the texture are deferred to the engine's
		// update thread. The tile's hazard list is updated at once on the calling thread.
		context.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				LoadedSave.getBattle().getBattleTile(xCoord,yCoord).getTileSprite().detachChild(fireSprite);
				hazTextureAtlas.unload();
			}	
		});			
		LoadedSave.getBattle().getBattleTile(xCoord,yCoord).getHazards().remove(this);
	}

	@Override
	public void resolve(BattleActivity context, BattleCharacter character, FlatAction action, Move move, boolean animated) {

		// Only a character whose enemy flag differs from the owner's takes damage, so fire never
		// hurts its own side. A null character or an ally falls through to the else branch.
		if(character != null && this.owner.getIsEnemy() != character.getIsEnemy()){
			Double damageToDeal = AttackManager.getRawMagicDamageReduction(this.rawDamage,character,"spell_fire");
			// intValue truncates the reduced damage toward zero before randModifier10 receives it.
			character.animateDamage(AttackManager.randModifier10(damageToDeal.intValue()), new ArrayList<>(), owner, context, new AtkDummy(), animated);
		}
		else{
			// With no damage animation started, the pause timer is set directly to the opposite of
			// animated.
			context.setPauseTimer(!animated);
		}
		// The fade check runs after either branch.
		if(readyToFade()){
			fade(context);
		}
	}

	@Override
	public void animateResolve(BattleActivity context, BattleCharacter character, FlatAction action, Move move,	boolean animated) {		
		SoundFxPlayer.playSound("magic_fireball");
		this.resolve(context, character, action, move, animated);
	}

}

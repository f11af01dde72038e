/*
 * Places spikes on a tile that poison the first unpoisoned character to enter and then disappear;
 * an already poisoned character leaves them in place. animateResolve switches the character to its
 * hurt sprite, plays sounds, and waits one second through a zero-distance move tween before
 * resolve runs on the update thread. resolve restores the standing sprite, applies the poison,
 * releases the pause timer when animated, and fades the spikes only when poison was applied.
 */
package com.galvilor.hazard;

import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.buff.DebuffPoison;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class HazPoisonSpikes extends Hazard {

	private ITextureAtlas hazTextureAtlas;

	private Sprite spikeSprite;

	public HazPoisonSpikes(BattleActivity context, BattleCharacter owner, Integer xCoord,Integer yCoord) {
		super();
		this.id = "hazard_poison_spikes";
		this.name = "Poison Spikes";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// Not tied to a turn count, so the spikes leave only through fade.
		this.endingTurn = -1;
		this.owner = owner;
		this.xCoord = xCoord;
		this.yCoord = yCoord;

		this.hazTextureAtlas = new BitmapTextureAtlas(context.getTextureManager(), 128, 128, TextureOptions.DEFAULT);

		ITextureRegion spikeTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) hazTextureAtlas, context, "animation_hazard_spikes.png", 0, 0);

		spikeSprite = new Sprite(0,0,spikeTexture,context.getVertexBufferObjectManager());

		LoadedSave.getBattle().getBattleTile(xCoord,yCoord).addHazard(this);
		LoadedSave.getBattle().getBattleTile(xCoord,yCoord).getTileSprite().attachChild(spikeSprite);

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
				LoadedSave.getBattle().getBattleTile(xCoord,yCoord).getTileSprite().detachChild(spikeSprite);
				hazTextureAtlas.unload();
			}	
		});			
		LoadedSave.getBattle().getBattleTile(xCoord,yCoord).getHazards().remove(this);
	}

	@Override
	public void resolve(BattleActivity context, BattleCharacter character, FlatAction action, Move move, boolean animated) {
		// Undoes the hurt sprite set in animateResolve.
		character.setCurrentSprite("stand");
		if(!character.hasBuff("debuff_poison")){
			// The second argument is -1 when getCanPoison() is true. Otherwise it is
			// owner.getIntl()/20 + 1 with integer division; for example, getIntl() of 45 gives 2 +
			// 1 = 3.
			character.gainBuff(new DebuffPoison(10, character.getCanPoison() ? -1 : owner.getIntl()/20 + 1), context);
			if(animated){
				context.setPauseTimer(false);
			}
			// Fading only on this path means the spikes survive a character who is already
			// poisoned.
			this.fade(context);
		}
		else{
			// The already-poisoned path releases the timer the same way without consuming the
			// spikes.
			if(animated){
				context.setPauseTimer(false);
			}
		}
	}

	@Override
	public void animateResolve(final BattleActivity context, final BattleCharacter character, final FlatAction action, final Move move,	final boolean animated) {
		final HazPoisonSpikes spikes = this;
		IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// Resolve is posted to the update thread because it changes sprites and can fade
				// the hazard.
				context.runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						spikes.resolve(context, character, action, move, animated);
					}
				});
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				SoundFxPlayer.playSound("magic_bubble");
				SoundFxPlayer.playSound(character.getSoundEffects().get("hurt"));
			}
		};
		// The hurt pose stays visible during the one-second wait.
		character.setCurrentSprite("hurt");
		// Start and end X are equal, so the modifier moves nothing and acts as a one-second delay.
		// Its listener plays the sounds at the start and calls resolve at the end.
		character.getSprite().registerEntityModifier(new MoveXModifier(1.0f, character.getSprite().getX(), character.getSprite().getX(), moveListener));
	}

}

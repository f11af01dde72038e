/*
 * Places a ten-turn zone on one tile. When it resolves at end of turn, it strips a character's
 * buff_double and gives it buff_half, or renews the half buff the character already has.
 * Construction registers the hazard with the tile and attaches a semi-transparent static sprite.
 * fade deactivates the hazard, removes it from the tile's list, and detaches and unloads its
 * graphics on the update thread. Unlike fire, it affects any character regardless of side.
 */
package com.galvilor.hazard;

import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.buff.BuffHalf;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

public class HazHalfZone extends Hazard {

	private ITextureAtlas hazTextureAtlas;

	private Sprite zoneSprite;
	
	public HazHalfZone(BattleActivity context, BattleCharacter owner, Integer xCoord,Integer yCoord) {
		super();
		this.id = "hazard_halfzone";
		this.name = "Half Zone";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// The lifetime is fixed; for example, created on turn 4 it gets endingTurn 14.
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 10;
		this.owner = owner;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		
		this.hazTextureAtlas = new BitmapTextureAtlas(context.getTextureManager(), 64, 64, TextureOptions.DEFAULT);
		
		ITextureRegion zoneTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) hazTextureAtlas, context, "animation_hazard_halfzone.png", 0, 0);
		
		zoneSprite = new Sprite(0,0,zoneTexture,context.getVertexBufferObjectManager());
		zoneSprite.setAlpha(0.67f);
		
		// Registration and sprite attachment happen before the texture is loaded, and fade undoes
		// each of these steps.
		LoadedSave.getBattle().getBattleTile(xCoord,yCoord).addHazard(this);
		LoadedSave.getBattle().getBattleTile(xCoord,yCoord).getTileSprite().attachChild(zoneSprite);

		
		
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
		context.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the update thread because it changes the scene graph.
				LoadedSave.getBattle().getBattleTile(xCoord,yCoord).getTileSprite().detachChild(zoneSprite);
				hazTextureAtlas.unload();
			}	
		});
		LoadedSave.getBattle().getBattleTile(xCoord,yCoord).getHazards().remove(this);
	}

	@Override
	public void resolve(BattleActivity context, BattleCharacter character,FlatAction action, Move move, boolean animated) {
	
		if(character != null){
			// The double buff is removed first, so this step never leaves a character with both
			// buffs.
			if(character.hasBuff("buff_double")){
				character.fadeBuff("buff_double",context);
			}
			// An existing half buff is refreshed through updateDuration instead of stacking a
			// second instance.
			if(character.hasBuff("buff_half")){
				((BuffHalf) character.getBuffById("buff_half")).updateDuration();
			}else{
				character.gainBuff(new BuffHalf(),context);
			}
		}
		// Called whether or not a character was present, so every resolution sets the pause timer
		// to the opposite of animated.
		context.setPauseTimer(!animated);
	}

	@Override
	public void animateResolve(BattleActivity context,	BattleCharacter character,	FlatAction action, Move move, boolean animated) {
		SoundFxPlayer.playSound("magic_powerdown");
		this.resolve(context, character, action, move, animated);
	}

}

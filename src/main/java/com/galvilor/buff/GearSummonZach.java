/*
 * A gear buff that, when gained in a party battle, hand-builds a Zach ally in code instead of
 * loading an XML template. resolve first makes sure no ally with id "zach" is present. It then
 * sets Zach's identity, stats, AI, single attack, animations and sounds. Next it cuts his sprite
 * from the ally texture atlas, attaches it to the scene and slides it in from the left.
 * getDescription formats his stats and resistances as tab-aligned text.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.enemy.AIManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class GearSummonZach extends Buff {
	public GearSummonZach() {
		id = "gear_summon_zach";
		name = "Summon Zach";
		shortName = "SUMMON";
		startingTurn = 0;
		endingTurn = 0;
		silent = true;
		purgeable = false;
	}

	@Override
	public boolean isBuff() { return true; }

	@Override
	public boolean resolveOnGainBuff() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}
	
	@Override
	public String getDescription() {
		// The preview is a bare character built without a template. It is marked death-immune as
		// in resolve, so the text lists "Death Resistant" just as the real Zach would have it.
		BattleCharacter ally = new BattleCharacter();
		ally.setCanDeath(false);
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 35, 16, 12, 18, 12, 18, 18, 18, 3, 9d, 9d, 4d, 3d, 4d, 3d, 1.5d, 1.5d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d);

		String desc = "Zach\r\n";
		desc += "\tHP:\t\t\t" + ally.getMaxHP() + "\r\n";
		desc += "\tMP:\t\t" + ally.getMaxMP() + "\r\n";
		desc += "\tATK:\t\t" + ally.getAtk() + "\r\n";
		desc += "\tDEF:\t\t" + ally.getDef() + "\r\n";
		desc += "\tINTL:\t\t" + ally.getIntl() + "\r\n";
		desc += "\tMDEF:\t" + ally.getMdef() + "\r\n";
		desc += "\tSPD:\t\t" + ally.getSpd() + "\r\n";
		desc += "\tAGI:\t\t" + ally.getAgi() + "\r\n";
		desc += "\tLCK:\t\t" + ally.getLck() + "\r\n";

		// The whole ternary is appended, so a resistance line appears only when the matching
		// can-flag is false; flags left true add an empty string.
		desc += ally.getCanBurn() ? "" : "\tBurn Resistant\r\n";
		desc += ally.getCanPoison() ? "" : "\tPoison Resistant\r\n";
		desc += ally.getCanBleed() ? "" : "\tBleed Resistant\r\n";
		desc += ally.getCanFreeze() ? "" : "\tFreeze Resistant\r\n";
		desc += ally.getCanBlind() ? "" : "\tBlind Resistant\r\n";
		desc += ally.getCanStun() ? "" : "\tStun Resistant\r\n";
		desc += ally.getCanDeath() ? "" : "\tDeath Resistant\r\n";

		desc += "\t\t\t\tPow / Res\r\n";
		desc += "\tEarth:\t" + ally.getEarthPow() + " / " + ally.getEarthRes() + "\r\n";
		desc += "\tFire:\t\t" + ally.getFirePow() + " / " + ally.getFireRes() + "\r\n";
		desc += "\tWind:\t\t" + ally.getWindPow() + " / " + ally.getWindRes() + "\r\n";
		desc += "\tWater:\t" + ally.getWaterPow() + " / " + ally.getWaterRes() + "\r\n";
		desc += "\tLight:\t\t" + ally.getLightPow() + " / " + ally.getLightRes() + "\r\n";
		desc += "\tDeath:\t" + ally.getDeathPow() + " / " + ally.getDeathRes() + "\r\n";
		desc += "\tTime:\t\t" + ally.getTimePow() + " / " + ally.getTimeRes() + "\r\n";
		return desc;
	}
	
	@Override
	public void resolve(final BattleCharacter character, final BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// only one Zach may be on the field at a time
		boolean zachExists = false;
		// The scan walks the whole ally list and only records whether any id equals "zach". It
		// does not stop early.
		Iterator<BattleCharacter> iterator = LoadedSave.getBattle().getAllies().iterator();
		while (iterator.hasNext()) {
			if ("zach".equals(iterator.next().getId())) {
				zachExists = true;
			}
		}
		// No MP is spent unless all three conditions hold, so a second Zach or a non-party battle
		// costs nothing.
		if ("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly() && !zachExists) {
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			
			final BattleCharacter zach = new BattleCharacter();
			
			// allyNumber is read before nextAllyInteger advances the counter. The counter's return
			// value is discarded here, and the earlier allyNumber later chooses Zach's row in the
			// ally texture atlas.
			Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
			zach.setId("zach");
			LoadedSave.getBattle().nextAllyInteger();
			zach.setName("Zach");
			zach.setImage("bsprite_zach.png");
			zach.setLevel(character.getLevel());
			zach.setIsEnemy(false);
			zach.setDescription("A lazy NEET from Amish country.");
			zach.setCanDeath(false);
			zach.updateAllyFields(character.getLevel(), 35, 16, 12, 18, 12, 18, 18, 18, 3, 9d, 9d, 4d, 3d, 4d, 3d, 1.5d, 1.5d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d);
			zach.setWeaponType1("shield");
			zach.setWeaponType2("shield");
			zach.setWeaponSound("weapon_melee");
			
			BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
			zach.setBattleCoordX(pos.getBattleCoordX());
			zach.setBattleCoordY(pos.getBattleCoordY());
			// Zach goes straight into the allies list instead of through battleActivity.addAlly,
			// so this method must do all the sprite setup that follows itself.
			LoadedSave.getBattle().getAllies().add(zach);
			zach.setAi(AIManager.getAIFromId("nothing"));
			// This must come after setAi, since it copies the selection time from the "nothing"
			// AI.
			zach.setAttackSelectionTime(zach.getAi().getAttackSelectionTime());
			zach.setCastTime(1f);
			zach.setAttacks(new HashMap<String, Attack>());
			// "wait" is the only entry in the attack map Zach receives.
			zach.getAttacks().put("wait", AttackManager.getAttackFromId("wait"));
			
			long[] timer;
			timer = new long[] {660, 660};
			// The AndEngine constructor with first and last tile loops tiles 0 and 1 at 660 ms
			// each. The frame-array form below needs a timer array the same length as its frame
			// array.
			zach.getData().put("stand", new AnimationData(timer, 0, 1, true));
			timer = new long[] {660, 660};
			zach.getData().put("weak", new AnimationData(timer, 0, 1, true));
			timer = new long[] {200, 200, 200, 200};
			int[] zeroFrames = new int[] {2, 3, 4, 5};
			// LOOP_CONTINUOUS repeats the run cycle over tiles 2 to 5. The action animations below
			// pass 0 loops, so they play once.
			zach.getData().put("move", new AnimationData(timer, zeroFrames, IAnimationData.LOOP_CONTINUOUS));
			timer = new long[] {250, 250, 250, 250, 1000};
			zeroFrames = new int[] {11, 12, 11, 12, 0};
			// Each action plays tiles 11 and 12 twice at 250 ms, then holds tile 0 for 1000 ms,
			// for 2 s in total.
			zach.getData().put("attack", new AnimationData(timer, zeroFrames, 0));
			timer = new long[] {250, 250, 250, 250, 1000};
			zeroFrames = new int[] {11, 12, 11, 12, 0};
			zach.getData().put("cast", new AnimationData(timer, zeroFrames, 0));
			timer = new long[] {250, 250, 250, 250, 1000};
			zeroFrames = new int[] {11, 12, 11, 12, 0};
			zach.getData().put("melee", new AnimationData(timer, zeroFrames, 0));
			timer = new long[] {250, 250, 250, 250, 1000};
			zeroFrames = new int[] {11, 12, 11, 12, 0};
			zach.getData().put("ranged", new AnimationData(timer, zeroFrames, 0));
			timer = new long[] {250, 250, 250, 250, 1000};
			zeroFrames = new int[] {11, 12, 11, 12, 0};
			zach.getData().put("shield", new AnimationData(timer, zeroFrames, 0));
			timer = new long[] {1000};
			zeroFrames = new int[] {6};
			zach.getData().put("hurt", new AnimationData(timer, zeroFrames, 0));
			timer = new long[] {1000};
			zeroFrames = new int[] {10};
			zach.getData().put("dodge", new AnimationData(timer, zeroFrames, 0));
			timer = new long[] {200, 1000, 1000};
			zeroFrames = new int[] {8, 9, 13};
			// The death sequence shows tiles 8, 9 and 13 for 200, 1000 and 1000 ms.
			zach.getData().put("die", new AnimationData(timer, zeroFrames, 0));
			timer = new long[] {250, 250, 250, 250, 1000};
			zeroFrames = new int[] {11, 12, 11, 12, 0};
			zach.getData().put("victory", new AnimationData(timer, zeroFrames, 0));
			
			zach.getSoundEffects().put("attack", "guy_attack");
			zach.getSoundEffects().put("critical", "guy_critical");
			zach.getSoundEffects().put("magic", "guy_magic");
			zach.getSoundEffects().put("hurt", "guy_hurt");
			zach.getSoundEffects().put("die", "guy_die");
			zach.getSoundEffects().put("run", "guy_run");
			
			// The region is 8 columns by 2 rows, giving tiles 0 to 15, taken from atlas row
			// allyNumber * 128. For example, allyNumber 2 reads from y = 256.
			ITiledTextureRegion alTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAllyTextureAtlas(), battleActivity.getAssets(), zach.getImage(), 0, allyNumber * 128, 8, 2);
			// Grid coordinates start at 1 and each cell is 51 px. For example, coordinate X 3
			// gives 102 + OFFSET_X.
			AnimatedSprite zachSprite = new AnimatedSprite((zach.getBattleCoordX() - 1) * 51 + BattleActivity.OFFSET_X, (zach.getBattleCoordY() - 1) * 51 + BattleActivity.OFFSET_Y, alTexture, battleActivity.getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// The touch acts only on release and only while the battle is not paused. It
					// always returns true, so the touch event is consumed even when ignored.
					if (pSceneTouchEvent.isActionUp() && !battleActivity.getPaused()) {
						battleActivity.unregisterPartyTouch();
						battleActivity.selectStatus(zach);
					}
					return true;
				}
			};
			zach.setSprite(zachSprite);
			// Rows with a greater Y get a higher z index, so they draw over the rows above them.
			// For example, Y 4 gives Integer.MAX_VALUE - 1.
			zachSprite.setZIndex(Integer.MAX_VALUE - (5 - zach.getBattleCoordY()));
			
			// start off to the left, then run into position
			zachSprite.setX(zachSprite.getX() - 250);
			
			battleActivity.getBattleScene().attachChild(zachSprite);
			// Without registering the touch area, onAreaTouched would never fire for this sprite.
			battleActivity.getBattleScene().registerTouchArea(zachSprite);
			
			// The weak, magic and debuff overlays reuse the battle's shared character textures
			// rather than loading new ones.
			zach.initializeSubSprites(-1, false, null, battleActivity.getCharacterTextureMap().get("weak"), battleActivity.getCharacterTextureMap().get("magic"), battleActivity.getCharacterTextureMap().get("debuffshow"), battleActivity);
			zach.setCurrentSprite("stand");
			
			zach.setFacingLeft(false);
			
			// The listener plays the run sound when the slide begins and calls sortChildren once
			// it ends.
			IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound("magic_run");
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					battleActivity.sortChildren();
				}
			};
			float startX = zachSprite.getX();
			// endX adds back the 250 px removed earlier, so the 1.5 s MoveXModifier ends exactly
			// on Zach's grid X.
			float endX = zachSprite.getX() + 250f;
			zachSprite.registerEntityModifier(new MoveXModifier(1.5f, startX, endX, runListener));
		}
	}
}

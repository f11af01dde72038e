/*
 * Launches a fireball at a chosen tile and, when it lands, deals magic damage and may leave a
 * moving fire hazard there. animate uses a zero-distance move on the user's sprite as a cast
 * timer, then flies the fireball to the tile; the fireball's finish callback removes it and calls
 * executeAttack. executeAttack computes raw damage from a side-dependent modifier and the user,
 * passes it through the user's buff resolution, and creates a HazSnakeFire only if none exists on
 * the grid. It ends by setting the pause timer off and returning the user to the standing pose.
 */
package com.galvilor.attack;

import com.galvilor.hazard.HazSnakeFire;
import com.galvilor.hazard.Hazard;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;

public class AtkSnakeFire implements Attack
{
	private Integer currentPP;

	public AtkSnakeFire()
	{
		this.currentPP = getMaxPP();
	}

	public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{
		// The modifier differs for enemies and allies (see getModifier); intValue truncates toward
		// zero, so 37.9 becomes 37.
		Double damageToTake = AttackManager.getRawMagicDamage(getModifier(user), user, getType());
		user.setRawDamageToDeal(damageToTake.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
		
		// Scans tiles 1 to 5 on both axes; break leaves only the hazard loop, so scanning goes on
		// but exists stays true once set. A snake fire anywhere on that grid blocks a new one, so
		// a second cast still deals damage but adds no hazard.
		boolean exists = false;
		for (int y = 1; y<6; y++)
		{
			for (int x = 1; x<6; x++)
			{
				for (Hazard hazard : LoadedSave.getBattle().getBattleTile(x, y).getHazards())
				{
					if ("hazard_snake_fire".equals(hazard.getId()))
					{
						exists = true;
						break;
					}
				}
			}
		}
		// No hazard is placed while getTrackieBattle is true; the hazard gets the raw damage read
		// back from the user after the buff step.
		if (!exists && !LoadedSave.getBattle().getTrackieBattle())
		{
			new HazSnakeFire(battleActivity, user, xCoord, yCoord, user.getRawDamageToDeal());
		}
		
		// Done after the hazard check so the timer resumes only once the attack's effects are in
		// place.
		battleActivity.setPauseTimer(false);
		user.setCurrentSprite("stand");
	}
	
	private Double getModifier(BattleCharacter user)
	{
		return user.getIsEnemy() ? AttackManager.Modifier.SNAKEFIRE_ENEMY : AttackManager.Modifier.SNAKEFIRE;
	}
	
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{	
		// Kept because this inside the nested listeners refers to the anonymous class, not to the
		// attack.
		AtkSnakeFire fire = this;
		user.faceArea(xCoord);
		// The asset is cut into two frames side by side (2 columns, 1 row), which animate cycles
		// every 100 ms.
		ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_fireball.png", 0, 0, 2, 1);
		final AnimatedSprite fireballSprite = new AnimatedSprite(user.getSprite().getX() + 16, user.getSprite().getY() + 16, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireballSprite.animate(100, true);
		// Flipping makes the fireball face the same way as a left-facing user.
		if(user.getFacingLeft())
		{
			fireballSprite.setFlippedHorizontal(true);
		}
		
		IEntityModifierListener castListener = new IEntityModifierListener()
		{
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(fireballSprite);
				IEntityModifierListener thunderballListener = new IEntityModifierListener()
				{
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_fireball");
					}

					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable() {public void run() {
							battleActivity.getBattleScene().detachChild(fireballSprite);
						}});
						fire.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				// Flies for 0.6 s with a back-in ease from the user's sprite (+16, +22) to a cell
				// on a 51-pixel grid; for xCoord 3 and yCoord 2 the end point is (2*51+16,
				// 1*51+36) = (118, 87).
				fireballSprite.registerEntityModifier(new MoveModifier((float) 0.6, user.getSprite().getX() + 16, (xCoord-1)*51+16, user.getSprite().getY() + 22, (yCoord-1)*51+36, thunderballListener, EaseBackIn.getInstance()));
			}
		};
		// Start and end Y are equal, so this only waits the user's cast time before the fireball
		// appears.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_fire");
		user.setCurrentSprite("cast");
	}
	
	/**
	 * Counters follow the same damage and hazard path.
	 */
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "snakefire";
	}
	
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SNAKEFIRE;
	}

	public String getName() {
		return "Snake Fire";
	}
	
	public String getShortDescription() {
		return "Fire hazard that moves.";
	}
	
	public String getDescription() {
		return "Ignite the ground to cause a patch of fire that does fire damage over time. It will move and snake along the gorund.";
	}
	
	public String getType() {
		return "spell_fire";
	}
	
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SNAKEFIRE;
	}

	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.SNAKEFIRE;
	}
	
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.SNAKEFIRE;
	}

	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	public Range getRange() {
		return Range.oneByOneNodeg();
	}
	
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	public String getOutOfBattleCast() {
		return "false";
	}
	
	public boolean hideInMenu() {
		return false;
	}

	public boolean showName() {
		return true;
	}
	
	public boolean isRepeatable() {
		return true;
	}
}

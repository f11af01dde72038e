/*
 * Deals physical damage to every character the battle reports in range of the aimed square.
 * animate() looks up the targets. If there are none, it calls executeAttack() directly, which only
 * unpauses the battle and resets the sprite. Otherwise it sends one pointer sprite from the user
 * to each target over 0.4 s. Each pointer clicks and is detached when it arrives, and the pointer
 * for the last target in the list calls executeAttack(). That method looks the targets up again
 * and takes each through physical damage, the user's damage buffs and the damage animation. The
 * field overload does nothing.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * Physical hit on every enemy, aimed at the user's own square.
 */
public class AtkQuickClicks implements Attack{

	/**
	 * Set to the maximum PP in the constructor and changed only through setCurrentPP.
	 */
	private Integer currentPP;

	public AtkQuickClicks() {
		this.currentPP=getMaxPP();
	}

	/**Deal physical damage to every enemy.*/
	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// The target list is looked up again here rather than passed from animate, so damage
		// follows the battle's state when the pointers land.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

		// With nobody in range, no damage animation will release the timer, so this branch
		// unpauses the battle and resets the sprite itself.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				// Only the last target releases the battle timer.
				tar.setFinalTarget(counter == targets.size());
				Double damageToTake = AttackManager.getPhysicalDamage(AttackManager.Modifier.QUICKCLICKS, user, tar, false);
				// intValue() truncates the physical damage, so 24.6 becomes 24 before buffs may
				// change it.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "ranged");
				// The amount is read back after buff resolution and randomised. Only the last
				// target gets true, matching its final-target flag.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// No pointers are made for an empty range, and executeAttack handles the unpause.
		if (targets.isEmpty()) {
			executeAttack(user, target, xCoord, yCoord, battleActivity);
			return;
		}

		// Cuts a two-tile strip (2 columns, 1 row) from the pointer image into the attack atlas at
		// (0, 0).
		ITiledTextureRegion mouseTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_pointer.png", 0, 0, 2, 1);
		final AtkQuickClicks quickClicks = this;

		// One pointer flies to each enemy and clicks; the last one to arrive deals the damage.
		int counter = 0;
		for (BattleCharacter tar : targets) {
			counter++;
			final boolean last = (counter == targets.size());
			// Each pointer starts 23 px right of and 20 px below the user sprite. The same offsets
			// are used at the target, so the pointer lands at the matching point on the target.
			final AnimatedSprite mouseSprite = new AnimatedSprite(user.getSprite().getX()+23f, user.getSprite().getY()+20f, mouseTexture, battleActivity.getVertexBufferObjectManager());
			battleActivity.getBattleScene().attachChild(mouseSprite);
			// Holds tile 1 for 400 ms, as long as the 0.4 s flight.
			mouseSprite.animate(new AnimationData(new long[] {400}, new int[] {1}, 0));

			IEntityModifier.IEntityModifierListener clickListener = new IEntityModifier.IEntityModifierListener(){
				@Override
				public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity){
					SoundFxPlayer.playSound("magic_click");
					battleActivity.runOnUpdateThread(new Runnable(){
						@Override
						public void run(){
							// The pointer is detached on the update thread, outside the modifier
							// callback.
							battleActivity.getBattleScene().detachChild(mouseSprite);
						}
					});
					// "last" follows list order. All flights last 0.4 s and start in the same
					// call, so only one listener deals the damage, and it does so once.
					if (last) {
						quickClicks.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				}

				@Override
				public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity){
				}
			};
			mouseSprite.registerEntityModifier(new MoveModifier(0.4f, mouseSprite.getX(), tar.getX()+23f, mouseSprite.getY(), tar.getY()+20f, clickListener));
		}

		// The attack sound and the "ranged" sprite start after every pointer is launched.
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		user.setCurrentSprite("ranged");
	}

	/**DUPLICATE EXECUTE information*/
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer x, Integer y, BattleActivity a){
		// A counter deals the damage without the pointer flights.
		executeAttack(user, target, x, y, a);
	}
	/**DUPLICATE ANIMATE information*/
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer x, Integer y, BattleActivity a){
		// A counter animation runs the same pointer flights, with the counter's user and target.
		animate(user, target, x, y, a);
	}


	@Override
	public String getId() {
		return "quickclicks";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.QUICKCLICKS;
	}
	@Override
	public String getName() {
		return "W: Quick Clicks";
	}
	@Override
	public String getShortDescription() {
		return "Damage all enemies.";
	}
	@Override
	public String getDescription() {
		return "Click rapidly to deal physical damage to all enemies.";
	}
	@Override
	public String getType() {
		return "melee_damage";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.QUICKCLICKS;
	}
	@Override
	public String getSpecialCost() {
		return null;
	}
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.QUICKCLICKS;
	}
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}
	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	@Override
	public Float getBaseTime(){
		return AttackManager.CastTime.QUICKCLICKS;
	}
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	@Override
	public Range getRange() {
		// Covers all positions, and both animate and executeAttack use it to find targets.
		return Range.allNoDeg();
	}
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	@Override
	public String getOutOfBattleCast() {
		return "false";
	}
	@Override
	public boolean hideInMenu() {
		return false;
	}
	@Override
	public boolean showName() {
		return true;
	}
	@Override
	public boolean isRepeatable() {
		// Unlike the other attacks here, this one reports false.
		return false;
	}
}

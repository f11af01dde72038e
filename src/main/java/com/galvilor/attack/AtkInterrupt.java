/*
 * Implements a damaging interrupt. animate flies a pointer sprite from the user to the target in
 * 0.4 s. It then switches the sprite to a click frame and waits 0.2 s. Next it removes the sprite
 * and calls executeAttack. executeAttack computes physical damage, resolves the user's deal-damage
 * buffs as "ranged", and checks the current battle's queued actions. If the target can be stunned
 * and has an action of type "attack" waiting, a one-count stun is queued. The result goes to
 * target.animateDamage.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffStun;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkInterrupt implements Attack{

	private Integer currentPP;

	public AtkInterrupt() {
		this.currentPP=getMaxPP();
	}

	/**Deal physical damage, and stun the enemy if it has attacks queued this turn.*/
	@Override
	public void executeAttack(BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		//Damage
		Double damageToTake = AttackManager.getPhysicalDamage(AttackManager.Modifier.INTERRUPT, user, target, false);
		// Stored on the user so the buff resolution below can adjust it before it is read back.
		user.setRawDamageToDeal(damageToTake.intValue());

		//Resolve buffs/debuffs
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "ranged");

		//Stun
		if (target.getCanStun()){
			// Scans the loaded battle's pending flat actions for one owned by the target; an empty
			// queue means no stun.
			boolean hasAttacks = false;
			for(FlatAction flat : LoadedSave.getBattle().getFlatActionsToExecute()){
				if (target.getId().equals(flat.getUserId())){
					// Comparing from the literal keeps a null action type from throwing; the loop
					// stops at the first matching attack.
					if ("attack".equals(flat.getActionType())){
						hasAttacks = true;
						break;
					}
				}
			}
			if (hasAttacks){
				// Queued on the user's debuff list and delivered together with the damage below.
				user.getDebuffsToApply().add(new DebuffStun(1));
			}
		}

		//Animate - inflict damage and apply debuffs
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);

		ITiledTextureRegion mouseTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_pointer.png", 0, 0, 2, 1);
		// The pointer starts 23 px right and 20 px below the user's sprite origin; the same offset
		// is used on the target so it lands on the matching spot.
		final AnimatedSprite mouseSprite = new AnimatedSprite(user.getSprite().getX()+23f, user.getSprite().getY()+20f, mouseTexture, battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(mouseSprite);
		// Shows frame 1 for 400 ms, the length of the flight.
		mouseSprite.animate(new AnimationData(new long[] {400}, new int[] {1}, 0));

		final AtkInterrupt interrupt = this;

		//Animate click
		IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity){
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity){
						battleActivity.runOnUpdateThread(new Runnable(){
							@Override
							public void run(){
								battleActivity.getBattleScene().detachChild(mouseSprite);
							}
						});
						interrupt.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity){
					}
				};

				SoundFxPlayer.playSound("magic_click");
				// Switching to frame 0 is the click after arrival.
				mouseSprite.animate(new AnimationData(new long[] {400}, new int[] {0}, 0));
				// Start and end y are equal, so this only waits 0.2 s before detaching the pointer
				// and resolving the hit.
				mouseSprite.registerEntityModifier(new MoveYModifier(0.2f, mouseSprite.getY(), mouseSprite.getY(), thunderballListener));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity){
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}
		};

		// The 0.4 s flight carries the listener that starts the click stage.
		mouseSprite.registerEntityModifier(new MoveModifier(0.4f, mouseSprite.getX(), target.getX()+23f, mouseSprite.getY(), target.getY()+20f, thunderballListener));

		// Uses the ranged pose even though getType reports "melee_damage".
		user.setCurrentSprite("ranged");
	}

	/**DUPLICATE EXECUTE information*/
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer x, Integer y, BattleActivity a){
		executeAttack(user, target, x, y, a);
	}
	/**DUPLICATE ANIMATE information*/
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer x, Integer y, BattleActivity a){
		animate(user, target, x, y, a);
	}


	@Override
	public String getId() {
		return "interrupt";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.INTERRUPT;
	}
	@Override
	public String getName() {
		return "Q: Interrupt";
	}
	@Override
	public String getShortDescription() {
		return "Stun an enemy.";
	}
	@Override
	public String getDescription() {
		return "Interrupt an enemy and deal physical damage, preventing their attacks for this turn.";
	}
	@Override
	public String getType() {
		return "melee_damage";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.INTERRUPT;
	}
	@Override
	public String getSpecialCost() {
		return null;
	}
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.INTERRUPT;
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
		return AttackManager.CastTime.INTERRUPT;
	}
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	@Override
	public Range getRange() {
		// Can target any tile at range.
		return Range.allRangeNodeg();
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
		// Returns false, so this attack is marked as not repeatable.
		return false;
	}
}

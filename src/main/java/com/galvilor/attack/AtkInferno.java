/*
 * Implements a fire spell. animate first holds the user in a cast pose for their cast time. It
 * then drops a fire-pillar sprite over the target's tile and plays its frames for 2.5 seconds.
 * After that it removes the sprite and calls executeAttack. executeAttack computes magic damage
 * and lets the user's buffs adjust it. It queues a burn and possibly an MDEF debuff on the user's
 * debuff list, then passes damage and debuffs to target.animateDamage. The field variant returns
 * null.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBurn;
import com.galvilor.buff.DebuffMinusMdef;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkInferno implements Attack{

	private Integer currentPP;

	public AtkInferno() {
		this.currentPP=getMaxPP();
	}


	/**Deal magic damage, burn enemy, and possibly lower enemy MDEF.*/
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		//Damage
		Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, target, getType());
		// The damage is stored on the user so resolveBuffsDealDamage can alter it; the value read
		// back below is the post-buff amount.
		user.setRawDamageToDeal(damageToTake.intValue());

		//Resolve buff/debuffs
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");

		//Burn
		if (!target.hasBuff("debuff_burn")){//don't burn if already burned.
			// Skipped when the target is already burning. The second argument is (intl/20)+1 when
			// the target cannot burn, using integer division (intl 45 gives 2+1 = 3), and -1
			// otherwise.
			user.getDebuffsToApply().add(new DebuffBurn(10, !target.getCanBurn() ? (user.getIntl()/20)+1 : -1));
		}

		//Lower MDEF
		if (Math.random() > target.getDebuffChance()){
			user.getDebuffsToApply().add(new DebuffMinusMdef(user.getLck(), 0.17f));
		}

		//Animate - inflict damage and apply debuffs
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	/**
	 * Enemy casters use a separate damage constant from player casters.
	 */
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.INFERNO_ENEMY : AttackManager.Modifier.INFERNO;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);

		ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_inferno.png", 0, 0, 6, 1);
		// Places the sprite on the target's grid tile at 51 px per tile, raised 200 px; tile (3,2)
		// gives x = 102 and y = 51 - 200 = -149.
		final AnimatedSprite fireballSprite = new AnimatedSprite(((target.getBattleCoordX()-1)*51), ((target.getBattleCoordY()-1)*51)-200, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireballSprite.setAlpha(0.66f);

		final AtkInferno inferno = this;

		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity){
				// Attached only once the cast delay ends, so the pillar appears after the cast
				// pose.
				battleActivity.getBattleScene().attachChild(fireballSprite);

				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity){
						battleActivity.runOnUpdateThread(new Runnable(){
							@Override
							public void run(){
								battleActivity.getBattleScene().detachChild(fireballSprite);
							}
						});
						inferno.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity){
						SoundFxPlayer.playSound("magic_inferno");
					}
				};

				// Frame 0 for 900 ms, then eight 200 ms frames alternating at the end: 900 + 8×200
				// = 2500 ms, matching the 2.5 s modifier below.
				fireballSprite.animate(new AnimationData(new long[] {900, 200, 200, 200, 200, 200, 200, 200, 200}, new int[] {0,1,2,3,4,5,4,5,4}, 0));

				// Start and end x are equal, so nothing moves; the modifier only acts as a 2.5 s
				// timer that ends in executeAttack.
				fireballSprite.registerEntityModifier(new MoveXModifier(2.5f, fireballSprite.getX(), fireballSprite.getX(), thunderballListener));
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity){
				// Plays the sound the user's own sound map stores under "magic".
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};

		// A zero-distance move on the user's sprite lasting the user's cast time serves as the
		// delay before the pillar appears.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_fire");
		user.setCurrentSprite("cast");
	}

	/**DUPLICATE EXECUTE information*/
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer x, Integer y, BattleActivity a){
		// A counter resolves exactly like a normal cast.
		executeAttack(user, target, x, y, a);
	}
	/**DUPLICATE ANIMATE information*/
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer x, Integer y, BattleActivity a){
		animate(user, target, x, y, a);
	}

	@Override
	public String getId() {
		return "inferno";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.INFERNO;
	}
	@Override
	public String getName() {
		return "Inferno";
	}
	@Override
	public String getShortDescription() {
		return "Fire damage.";
	}
	@Override
	public String getDescription() {
		return "Summons a pillar of fire beneath the target's feet to deal high fire damage. Burns the "
				+ "target.  May lower enemy MDEF.";
	}
	@Override
	public String getType() {
		return "spell_fire";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.INFERNO;
	}
	@Override
	public String getSpecialCost() {
		return null;
	}
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.INFERNO;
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
		return AttackManager.CastTime.INFERNO;
	}
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	@Override
	public Range getRange() {
		// Can be aimed across the field rather than only at the user.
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
		return true;
	}
}

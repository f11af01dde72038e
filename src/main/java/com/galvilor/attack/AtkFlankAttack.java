/*
 * Runs a two-character team strike on one target. The caller sets both partners with setUser1 and
 * setUser2 before animate starts. animate moves each partner through animateSingle1, which picks
 * the side it lands on, and then animateSingle2, which plays the weapon-specific approach. Each
 * partner's finishing motion sets its own done flag, and the partner that finishes second triggers
 * executeAttack. executeAttack computes a separate raw damage for each partner from weapon type,
 * level gap and grid distance, runs each share through that partner's buffs, and deals the
 * randomized sum to the target as one hit credited to user1.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

/**
 * The partners and the two done flags are instance state, shared between the animation callbacks
 * and executeAttack.
 */
public class AtkFlankAttack implements Attack, TeamAttack {
	
	private BattleCharacter user1;  // The first user, prompts the attack for both
	/**
	 * Second partner: its damage share is added to user1's, and its pending debuffs are merged
	 * into user1's list before the hit lands.
	 */
	private BattleCharacter user2;
	/**
	 * done0 marks that partner 0 (user1) has finished its approach motion, and done1 does the same
	 * for partner 1 (user2); the hit is dealt only once both are true.
	 */
	private boolean done0 = false;
	private boolean done1 = false;
	
	/**
	 * Starts at the AttackManager.PP.FLANK maximum; setCurrentPP overwrites it.
	 */
	private Integer currentPP = getMaxPP();
	
	/**
	 * Ignores its user parameter and reads user1 and user2 directly, so it gives the same result
	 * whichever partner's callback calls it; both fields must be set.
	 */
	@Override
	public void executeAttack(BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

        //////////// Get the distance and raw damage for the first one
        Integer dist = 0;
        // Each weapon branch computes (stat * FLANK + user level - target level) * target
        // reduction * distance factor and truncates to int. Magic uses intelligence and magic
        // reduction, shield uses defence, and ranged and all other weapons use attack. Every
        // branch but ranged applies the factor 1.075 - 0.075 * dist. Example: stat * FLANK = 40,
        // levels 10 and 8, reduction 0.5, dist 2 gives (40 + 2) * 0.5 * 0.925 = 19.425, stored as
        // 19.
        Integer raw1 = 0;
        // Manhattan distance on the battle grid: a user at (2,3) and a target at (4,4) are 2 + 1 =
        // 3 apart. The distance factor is then 1.0 at one tile and 1.075 at zero tiles, and it
        // turns negative at 15 tiles or more.
        dist = Math.abs(user1.getBattleCoordX().intValue()-target.getBattleCoordX().intValue()) +
                      Math.abs(user1.getBattleCoordY().intValue()-target.getBattleCoordY().intValue());
        //////////// Apply the weapon type
        // Magical
        if("magic".equals(user1.getWeaponType1())) {
            // Bonus is 7.5% less for each tile away
            raw1 = (int) ((double)(user1.getIntl().doubleValue()*AttackManager.Modifier.FLANK + (user1.getLevel().intValue()-target.getLevel().intValue())) * (double) target.getMagDamageReduction().floatValue() * (1.075-(dist.doubleValue()*0.075)));
        }
        // Ranged
        else if("ranged".equals(user1.getWeaponType1())) {
            // Reduced by taget's def instead of mdef, not reduced for distance
            raw1 = (int) ((double)(user1.getAtk().doubleValue()*AttackManager.Modifier.FLANK + (user1.getLevel().intValue()-target.getLevel().intValue())) * (double) target.getDefDamageReduction().floatValue());
        }
        // Shield
        else if("shield".equals(user1.getWeaponType1())) {
            // Reduced by taget's def instead of mdef, bonus is 7.5% less for each tile away
            raw1 = (int) ((double)(user1.getDef().doubleValue()*AttackManager.Modifier.FLANK + (user1.getLevel().intValue()-target.getLevel().intValue())) * (double) target.getDefDamageReduction().floatValue() * (1.075-(dist.doubleValue()*0.075)));
        }
        // Other
        else {
            // Bonus is 7.5% less for each tile away
            raw1 = (int) ((double)(user1.getAtk().doubleValue()*AttackManager.Modifier.FLANK + (user1.getLevel().intValue()-target.getLevel().intValue())) * (double) target.getDefDamageReduction().floatValue() * (1.075-(dist.doubleValue()*0.075)));
        }
		
        //////////// Get the distance and raw damage for the second one
        dist = 0;
        // Same formula and weapon branches as for user1, using user2's own stat, level and
        // distance.
        Integer raw2 = 0;
        dist = Math.abs(user2.getBattleCoordX().intValue()-target.getBattleCoordX().intValue()) +
                Math.abs(user2.getBattleCoordY().intValue()-target.getBattleCoordY().intValue());
        //////////// Apply the weapon type
        // Magical
        if("magic".equals(user2.getWeaponType1())) {
            // Bonus is 7.5% less for each tile away
            raw2 = (int) ((double)(user2.getIntl().doubleValue()*AttackManager.Modifier.FLANK + (user2.getLevel().intValue()-target.getLevel().intValue())) * (double) target.getMagDamageReduction().floatValue() * (1.075-(dist.doubleValue()*0.075)));
        }
        // Ranged
        else if("ranged".equals(user2.getWeaponType1())) {
            // Reduced by taget's def instead of mdef, not reduced for distance
            raw2 = (int) ((double)(user2.getAtk().doubleValue()*AttackManager.Modifier.FLANK + (user2.getLevel().intValue()-target.getLevel().intValue())) * (double) target.getDefDamageReduction().floatValue());
        }
        // Shield
        else if("shield".equals(user2.getWeaponType1())) {
            // Reduced by taget's def instead of mdef, bonus is 7.5% less for each tile away
            raw2 = (int) ((double)(user2.getDef().doubleValue()*AttackManager.Modifier.FLANK + (user2.getLevel().intValue()-target.getLevel().intValue())) * (double) target.getDefDamageReduction().floatValue() * (1.075-(dist.doubleValue()*0.075)));
        }
        // Other
        else {
            // Bonus is 7.5% less for each tile away
            raw2 = (int) ((double)(user2.getAtk().doubleValue()*AttackManager.Modifier.FLANK + (user2.getLevel().intValue()-target.getLevel().intValue())) * (double) target.getDefDamageReduction().floatValue() * (1.075-(dist.doubleValue()*0.075)));
        }

        // Each partner's share is stored on that partner and resolved against its own buffs and
        // weapon type. The values read back later from getRawDamageToDeal are what get summed.
        user1.setRawDamageToDeal(raw1);
		user1.resolveBuffsDealDamage(battleActivity, this, target, true, user1.getWeaponType1());

        user2.setRawDamageToDeal(raw2);
        user2.resolveBuffsDealDamage(battleActivity, this, target, true, user2.getWeaponType1());

        // Only user1's debuff list reaches the target, so user2's pending debuffs are appended to
        // it first.
        user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());

        // The two shares are summed before randModifier10, so the random variation applies once to
        // the total, not to each share. user1 is passed as the attacker.
        target.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal().intValue()+user2.getRawDamageToDeal().intValue()), user1.getDebuffsToApply(), user1, battleActivity, this, true);
        // user2 is sent back to its start here, while user1 is the character handed to
        // animateDamage.
        user2.returnToStartingPosition(battleActivity);
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	// Modified to accomodate two users
	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Uses user1 and user2 rather than the user argument. Both approaches are started in the
		// same frame and run in parallel; userNum 0 and 1 tie each partner to its done flag.
		battleActivity.postTopMessage(getName());

        animateSingle1(user1, target, xCoord, yCoord, battleActivity, 0);
        animateSingle1(user2, target, xCoord, yCoord, battleActivity, 1);
	}

	/**
	 * Picks where beside the target the partner ends up. A positive pixel offset lands it right of
	 * the target facing left; a negative one lands it left facing right.
	 */
	private void animateSingle1(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, int userNum) {
	    // No offset if the user is the target
        if(user.getId().equals(target.getId())) {
            // Offset 0 when the partner is itself the target, compared by id.
            animateSingle2(0 ,user, target, xCoord, yCoord, battleActivity, userNum);
        }
        // Be sure to keep out of the player's way
        else if(user.getBattleCoordX().intValue() > target.getBattleCoordX().intValue()) {
            user.setFacingLeft(true);
            animateSingle2(50 ,user, target, xCoord, yCoord, battleActivity, userNum);
        }
        else if(user.getBattleCoordX().intValue() < target.getBattleCoordX().intValue()){
            user.setFacingLeft(false);
            animateSingle2(-40 ,user, target, xCoord, yCoord, battleActivity, userNum);
        }
        // If all else fails, go behind and to the right
        else if(user.getBattleCoordX().intValue() == 1) {
            user.setFacingLeft(false);
            final AtkFlankAttack attack = this;
            // The attack motion starts only from this listener, after the sidestep ends, so this
            // partner reaches its done flag 0.1 s later than one that goes straight in.
            IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setFacingLeft(true);
                    user.setCurrentSprite("stand");
                    attack.animateSingle2(50, user, target, xCoord, yCoord, battleActivity, userNum);
                }
            };
            user.setCurrentSprite("move");
            user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX().intValue()-1)*51,
                    user.getBattleCoordX().intValue()*51, (user.getBattleCoordY().intValue()-1)*51+18, (user.getBattleCoordY().intValue()-1)*51+18, runListener));
        }
        // Get out of the player's way
        else {
            user.setFacingLeft(true);
            final AtkFlankAttack attack = this;
            IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setFacingLeft(false);
                    user.setCurrentSprite("stand");
                    attack.animateSingle2(-40, user, target, xCoord, yCoord, battleActivity, userNum);
                }
            };
            user.setCurrentSprite("move");
            user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX().intValue()-1)*51,
                    (user.getBattleCoordX().intValue()-2)*51, (user.getBattleCoordY().intValue()-1)*51+18, (user.getBattleCoordY().intValue()-1)*51+18, runListener));
        }
    }

    /**
     * In every branch, the listener that marks this partner done sits on the horizontal move, or
     * on the timer for ranged. That modifier's duration therefore decides when the hit can land.
     */
    private void animateSingle2(int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final int userNum) {
        SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
        // Shields charge the target with the shield raised
        if("shield".equals(user.getWeaponType1())) {
            // Shield charges straight in: 0.6 s horizontally and 0.5 s vertically with cubic
            // ease-in, so the vertical alignment finishes before the partner is marked done.
            final AtkFlankAttack attack = this;
            IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setCurrentSprite("shield");
                }
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    SoundFxPlayer.playSound(user.getWeaponSound());
                    // userNum 0 is user1 and 1 is user2, as passed from animate; any other value
                    // sets no flag and cannot trigger the hit.
                    if(userNum == 0) {
                        done0 = true;
                    }
                    else if(userNum == 1) {
                        done1 = true;
                    }

                    // The partner finishing second passes itself as user, which executeAttack
                    // ignores in favour of user1 and user2.
                    if(done0 && done1) {
                        attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
                    }
                }
            };
            user.showWeapon(false);
            user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getSprite().getX(), target.getSprite().getX()+xOffset, xListener));
            user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
        }
        // Magical
        else if("magic".equals(user.getWeaponType1())) {
            // Magic leaps in an arc over the 1.02 s horizontal move. It rises to 50 pixels above
            // the target's y with ease-out in 0.5 s, then falls to the target's y with ease-in in
            // another 0.5 s, landing just before the horizontal move ends.
            final AtkFlankAttack attack = this;
            IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setCurrentSprite("attack");
                }
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    SoundFxPlayer.playSound(user.getWeaponSound());
                    if(userNum == 0) {
                        done0 = true;
                    }
                    else if(userNum == 1) {
                        done1 = true;
                    }

                    if(done0 && done1) {
                        attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
                    }
                }
            };

            user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX()+xOffset, xListener));
            IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.showWeapon(false);
                    // The fall starts from the sprite's y read at this moment, that is, wherever
                    // the rise ended.
                    user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
                }
            };
            user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY()-50F, yListener, EaseCubicOut.getInstance()));
        }
        // Ranged stays in place while firing
        else if("ranged".equals(user.getWeaponType1())) {
            // Ranged stays in place: a MoveYModifier from the current y to the same y serves only
            // as a 0.6 s timer while the firing sprite shows.
            final AtkFlankAttack attack = this;
            IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setCurrentSprite("ranged");
                }
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    SoundFxPlayer.playSound(user.getWeaponSound());
                    if(userNum == 0) {
                        done0 = true;
                    }
                    else if(userNum == 1) {
                        done1 = true;
                    }

                    if(done0 && done1) {
                        attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
                    }
                }
            };
            user.showWeapon(false);
            user.getSprite().registerEntityModifier(new MoveYModifier(0.6f, user.getSprite().getY(), user.getSprite().getY(), xListener));
        }
        // Default: the non-shield, non-magical user charges the target
        else {
            // Default weapons use the same arc and timing as magic; only the damage formula treats
            // them differently.
            final AtkFlankAttack attack = this;
            IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setCurrentSprite("attack");
                }
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    SoundFxPlayer.playSound(user.getWeaponSound());
                    if(userNum == 0) {
                        done0 = true;
                    }
                    else if(userNum == 1) {
                        done1 = true;
                    }

                    if(done0 && done1) {
                        attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
                    }
                }
            };

            user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX()+xOffset, xListener));
            IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.showWeapon(false);
                    user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
                }
            };
            user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY()-50F, yListener, EaseCubicOut.getInstance()));
        }
    }

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter with this attack runs a plain AtkAttack with just the countering user, so no
		// partner or done flag is involved.
		new AtkAttack().executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		new AtkAttack().animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "flankattack";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FLANK;
	}
	
	@Override
	public String getName() {
		return "Flank";
	}

	@Override
	public String getShortDescription() {
		return "Attack with ally.";
	}

	@Override
	public String getDescription() {
		return "Team up with an ally to double attack a target.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FLANK;
	}

    @Override
    public String getSpecialCost() {
        return null;
    }

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FLANK;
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
	public Float getBaseTime() {
		return AttackManager.CastTime.FLANK;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// Reports affordable for any user without checking getCost, whereas AtkFlash delegates
		// this check to AttackManager.canAfford.
		return true;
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
	public BattleCharacter getUser1() {
		return user1;
	}

	@Override
	public void setUser1(BattleCharacter user1) {
		// Must be set, along with setUser2, before animate runs; animate and executeAttack both
		// dereference these fields.
		this.user1 = user1;
	}

	@Override
	public BattleCharacter getUser2() {
		return user2;
	}

	@Override
	public void setUser2(BattleCharacter user2) {
		this.user2 = user2;
	}

    @Override
    public boolean isRepeatable() {
        return false;
    }
}

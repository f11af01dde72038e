/*
 * Dual Strike works out a main-hand hit plus a halved off-hand hit from the user's stats, the
 * level gap, the target's damage reductions and the grid distance, then passes the total to the
 * user's buff and damage pipeline. In battle, animate sets facing and a horizontal offset,
 * stepping one tile aside first when both share a column. animateAttack then plays a chain of
 * modifiers chosen by weapon type, and the last listener in that chain calls executeAttack, so
 * damage is applied only after the second hit sound. The counter entry points reuse the same two
 * methods. currentPP is the only mutable state; the other getters return fixed values or
 * AttackManager constants.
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

public class AtkDualStrike implements Attack {
    /**
     * Filled from getMaxPP() when the instance is built, so each instance starts at
     * AttackManager.PP.DUALSTRIKE; setCurrentPP later overwrites it with whatever value it is
     * given.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        Double damageToTake = 0d;
        // Manhattan distance on the battle grid, e.g. user at (3,2) and target at (1,3) gives |2|
        // + |-1| = 3.
        Integer away = Math.abs(user.getBattleCoordX() - target.getBattleCoordX()) + Math.abs(user.getBattleCoordY() - target.getBattleCoordY());

        // The main-hand weapon type picks the stat (intl, atk or def) and the reduction (magic or
        // defense). The falloff factor 1.075 - 0.075 x away gives 1.0 at distance 1, 0.925 at 2
        // and 0.85 at 3; the ranged branch skips it. The level gap is added before the reduction
        // is applied, so a much higher-level target can push the result below zero, and nothing
        // here clamps it.
        if ("magic".equals(user.getWeaponType1())) {
            // 1: Magic skill.
            // Damage = (intelligence x modifier + level difference) x (1.075 - .075 x away)
            // Resist: Take MAG resist%
            damageToTake = ((user.getIntl() * AttackManager.Modifier.DUALSTRIKE_MH + (user.getLevel() - target.getLevel())) * target.getMagDamageReduction() * (1.075 - (away * 0.075)));
        } else if ("ranged".equals(user.getWeaponType1())) {
            // 1: Ranged skill.
            // Damage = attack x modifier + level difference
            // Resist: Take DEF resist%
            damageToTake = (user.getAtk() * AttackManager.Modifier.DUALSTRIKE_MH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
        } else if ("shield".equals(user.getWeaponType1())) {
            // 1: Shield skill.
            // Damage = (defense x modifier + level difference) x (1.075 - .075 x away)
            // Resist: Take DEF resist%
            damageToTake = ((user.getDef() * AttackManager.Modifier.DUALSTRIKE_MH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction() * (1.075 - (away * 0.075)));
        } else {
            // 1: Melee or unarmed or can't detect weapontype.
            // Damage = (attack x modifier + level difference) x (1.075 - .075 x away)
            // Resist: Take DEF resist%
            damageToTake = ((user.getAtk() * AttackManager.Modifier.DUALSTRIKE_MH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction() * (1.075 - (away * 0.075)));
        }

        // Crit damage calculation
        Double chance = Math.random() * 100;
        // Math.random() * 100 is uniform in [0, 100), so getCritChance is read as a percentage; a
        // crit doubles the main-hand figure after falloff has been applied.
        if (user.getCritChance(user.getWeaponType1()) > chance) {
            damageToTake = damageToTake * 2;
        }

        // Check for off hand double strike, half off hand attack power
        if (user.getWeaponType2() != null) {
            // The off-hand part is added only when a second weapon type is set. It uses the
            // DUALSTRIKE_OH modifier and never applies distance falloff, even for magic, shield or
            // melee.
            Double offHand = 0d;
            if ("magic".equals(user.getWeaponType2())) {
                // Offhand magical
                offHand = (user.getIntl() * AttackManager.Modifier.DUALSTRIKE_OH + (user.getLevel() - target.getLevel())) * target.getMagDamageReduction();
            } else if ("ranged".equals(user.getWeaponType2())) {
                // Offhand bow
                offHand = (user.getAtk() * AttackManager.Modifier.DUALSTRIKE_OH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
            } else if ("shield".equals(user.getWeaponType2())) {
                // Offhand shield
                offHand = (user.getDef() * AttackManager.Modifier.DUALSTRIKE_OH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
            } else {
                // Offhand melee or unarmed or can't detect weapontype.
                offHand = (user.getAtk() * AttackManager.Modifier.DUALSTRIKE_OH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
            }

            // Crit damage calculation
            chance = Math.random() * 100;
            // An independent roll using the off-hand weapon's crit chance; an off-hand crit
            // multiplies by 1.5, not 2.
            if (user.getCritChance(user.getWeaponType2()) > chance) {
                offHand = offHand * 1.5;
            }

            // Halving comes after the crit, so a critical off-hand adds 0.75 of its base: base 40
            // becomes 60 on a crit and then 30, or 20 without a crit.
            offHand = offHand / 2;

            damageToTake += offHand;
        }

        // intValue() truncates toward zero (57.9 becomes 57). The raw value is stored on the user
        // before resolveBuffsDealDamage runs, which receives the literal "unarmed" whatever
        // weapons are held.
        user.setRawDamageToDeal(damageToTake.intValue());
        user.resolveBuffsDealDamage(battleActivity, this, target, false, "unarmed");

        // The damage is read back from the user after buff resolution, so any change made there is
        // kept; it then goes through randModifier10 along with the debuffs gathered on the user.
        target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // The field version returns null, which matches getOutOfBattleCast reporting "false".
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // Self-target: no offset and no change of facing.
        if (user.getId().equals(target.getId())) {
            // Animate attack straight on (self cast)
            animateAttack(0, user, target, xCoord, yCoord, battleActivity);
            return;
        }

        // Check which side they are to apply offset.
        if (user.getBattleCoordX() > target.getBattleCoordX()) {
            user.setFacingLeft(true);
            animateAttack(50, user, target, xCoord, yCoord, battleActivity);
        } else if (user.getBattleCoordX() < target.getBattleCoordX()) {
            // Flip the character to face forward.
            user.setFacingLeft(false);
            animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
        } else if (user.getBattleCoordX() != 1) {
            user.setFacingLeft(true);
            IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    // Runs only after the step ends; it turns back toward the target and resets
                    // the sprite before the strike chain starts.
                    user.setFacingLeft(false);
                    user.setCurrentSprite("stand");
                    animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
                }
            };

            user.setCurrentSprite("move");

            // Start and end x come from the battle coordinates rather than the sprite's current x;
            // y start and end are equal, so the move is horizontal only.
            user.getSprite().registerEntityModifier(new MoveModifier(
                    0.1f,
                    (user.getBattleCoordX() - 1) * 51,
                    (user.getBattleCoordX() - 2) * 51,
                    (user.getBattleCoordY() - 1) * 51 + 18,
                    (user.getBattleCoordY() - 1) * 51 + 18,
                    runListener
            ));
        } else {
            // Flip the character to face the other direction.
            user.setFacingLeft(false);
            IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    // Mirror of the branch above: column 1 steps right to column x 51, then
                    // strikes facing left at +50.
                    user.setFacingLeft(true);
                    user.setCurrentSprite("stand");
                    animateAttack(50, user, target, xCoord, yCoord, battleActivity);
                }
            };

            user.setCurrentSprite("move");

            user.getSprite().registerEntityModifier(new MoveModifier(
                    0.1f,
                    (user.getBattleCoordX() - 1) * 51,
                    user.getBattleCoordX() * 51,
                    (user.getBattleCoordY() - 1) * 51 + 18,
                    (user.getBattleCoordY() - 1) * 51 + 18,
                    runListener
            ));
        }
    }

    /**
     * Plays the attack sound and registers a modifier chain for the main-hand weapon type. Every
     * branch plays the weapon sound once when its first modifier ends, waits on a stationary
     * timer, plays it again and then calls executeAttack; the two sounds stand for the two
     * strikes.
     */
    private void animateAttack(int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
        // Shield: the user slides horizontally for 0.6 s while y eases straight onto the target in
        // 0.5 s, with the weapon hidden and the "shield" sprite shown.
        if ("shield".equals(user.getWeaponType1())) {
            // Special animation for shields
            IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setCurrentSprite("shield");
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    SoundFxPlayer.playSound(user.getWeaponSound());
                    IEntityModifier.IEntityModifierListener secondAttackListener = new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            SoundFxPlayer.playSound(user.getWeaponSound());
                            executeAttack(user, target, xCoord, yCoord, battleActivity);
                        }
                    };

                    // Start and end y are equal, so the sprite does not move; the modifier acts as
                    // a 0.5 s delay before the second hit and the damage.
                    user.getSprite().registerEntityModifier(new MoveYModifier(
                            0.5f,
                            user.getSprite().getY(),
                            user.getSprite().getY(),
                            secondAttackListener
                    ));

                    user.setCurrentSprite("shield");
                }
            };

            user.showWeapon(false);

            user.getSprite().registerEntityModifier(new MoveXModifier(
                    0.6f,
                    user.getSprite().getX(),
                    target.getSprite().getX() + xOffset,
                    xListener
            ));

            // This y move has no listener, so the 0.6 s x move alone drives the sequence; y
            // arrives 0.1 s earlier.
            user.getSprite().registerEntityModifier(new MoveYModifier(
                    0.5f,
                    user.getSprite().getY(),
                    target.getSprite().getY(),
                    EaseCubicIn.getInstance()
            ));
        } else if ("magic".equals(user.getWeaponType1())) {
            // Special animation for magic
            IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setCurrentSprite("attack");
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    SoundFxPlayer.playSound(user.getWeaponSound());
                    IEntityModifier.IEntityModifierListener secondAttackListener = new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            SoundFxPlayer.playSound(user.getWeaponSound());
                            executeAttack(user, target, xCoord, yCoord, battleActivity);
                        }
                    };

                    // A stationary 1 s delay, twice the shield pause, between the two hits.
                    user.getSprite().registerEntityModifier(new MoveYModifier(
                            1f,
                            user.getSprite().getY(),
                            user.getSprite().getY(),
                            secondAttackListener
                    ));

                    user.setCurrentSprite("attack");
                }
            };

            user.getSprite().registerEntityModifier(new MoveXModifier(
                    1.02f,
                    user.getSprite().getX(),
                    target.getSprite().getX() + xOffset,
                    xListener
            ));

            // Magic makes a jump arc: y rises to 50 px above the target in 0.5 s with ease-out,
            // then this listener hides the weapon and drops y onto the target in another 0.5 s
            // with ease-in. Together that is 1.0 s, just inside the 1.02 s horizontal move that
            // triggers the hits.
            IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.showWeapon(false);
                    user.getSprite().registerEntityModifier(new MoveYModifier(
                            0.5f,
                            user.getSprite().getY(),
                            target.getSprite().getY(),
                            EaseCubicIn.getInstance()
                    ));
                }
            };

            user.getSprite().registerEntityModifier(new MoveYModifier(
                    0.5f,
                    user.getSprite().getY(),
                    target.getSprite().getY() - 50,
                    yListener,
                    EaseCubicOut.getInstance()
            ));
        } else if ("ranged".equals(user.getWeaponType1())) {
            // Special animation for ranged
            IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setCurrentSprite("ranged");
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    SoundFxPlayer.playSound(user.getWeaponSound());
                    IEntityModifier.IEntityModifierListener secondAttackListener = new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            SoundFxPlayer.playSound(user.getWeaponSound());
                            executeAttack(user, target, xCoord, yCoord, battleActivity);
                        }
                    };

                    // Short delay for strike
                    user.getSprite().registerEntityModifier(new MoveYModifier(
                            1f,
                            user.getSprite().getY(),
                            user.getSprite().getY(),
                            secondAttackListener
                    ));

                    user.setCurrentSprite("ranged");
                }
            };

            user.showWeapon(false);

            // Ranged does not move: equal y values make this a 0.6 s wind-up that fires the hit
            // listener, so the user shoots from its own tile and xOffset has no effect.
            user.getSprite().registerEntityModifier(new MoveYModifier(
                    0.6f,
                    user.getSprite().getY(),
                    user.getSprite().getY(),
                    xListener
            ));
        } else {
            // Attack
            IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setCurrentSprite("attack");
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    SoundFxPlayer.playSound(user.getWeaponSound());
                    IEntityModifier.IEntityModifierListener secondAttackListener = new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            SoundFxPlayer.playSound(user.getWeaponSound());
                            executeAttack(user, target, xCoord, yCoord, battleActivity);
                        }
                    };

                    user.getSprite().registerEntityModifier(new MoveYModifier(
                            1f,
                            user.getSprite().getY(),
                            user.getSprite().getY(),
                            secondAttackListener
                    ));

                    user.setCurrentSprite("attack");
                }
            };

            // Same 1.02 s horizontal move and 0.5 s + 0.5 s jump arc as the magic branch, using
            // the "attack" sprite.
            user.getSprite().registerEntityModifier(new MoveXModifier(
                    1.02f,
                    user.getSprite().getX(),
                    target.getSprite().getX() + xOffset,
                    xListener
            ));

            IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.showWeapon(false);
                    user.getSprite().registerEntityModifier(new MoveYModifier(
                            0.5f,
                            user.getSprite().getY(),
                            target.getSprite().getY(),
                            EaseCubicIn.getInstance()
                    ));
                }
            };

            // First half of the arc, up to 50 px above the target; yListener starts the fall when
            // it ends.
            user.getSprite().registerEntityModifier(new MoveYModifier(
                    0.5f,
                    user.getSprite().getY(),
                    target.getSprite().getY() - 50,
                    yListener,
                    EaseCubicOut.getInstance()
            ));
        }
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter deals damage with the same formula as a normal use.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter plays the same animation, which ends by calling executeAttack, so a counter
        // animated this way applies its damage at the end of the chain.
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        return "dualstrike";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.DUALSTRIKE;
    }

    @Override
    public String getName() {
        return "Dual Strike";
    }

    @Override
    public String getShortDescription() {
        return "Attack with both weapons.";
    }

    @Override
    public String getDescription() {
        return "Strikes the enemy with the main hand and off hand weapons.";
    }

    @Override
    public String getType() {
        // "melee_damage" is reported even when the main hand is magic or ranged.
        return "melee_damage";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        // The cost is a fixed constant and does not depend on the user passed in.
        return AttackManager.Cost.DUALSTRIKE;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.DUALSTRIKE;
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
        return AttackManager.CastTime.DUALSTRIKE;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        // Scaling of the base time by the user is delegated to AttackManager.calculatedTime.
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange() {
        return Range.allRangeDeg();
    }

    @Override
    public boolean canAfford(GenericCharacter user) {
        return AttackManager.canAfford(this, user);
    }

    @Override
    public String getOutOfBattleCast() {
        // Returned as the string "false", not a boolean.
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

/*
 * Casts a fire spell that deals triple damage when the target is burning or standing on a fire
 * hazard, and uses up that burn or fire. animate holds the user in a cast pose for its cast time,
 * flies a fireball to the target, and shows a blaze only if the target still carries the burn
 * debuff. It then calls executeAttack, which computes magic damage, applies the tripling, lets the
 * user's buffs adjust it and starts the target's damage animation. Counter-attacks run these same
 * two methods.
 */
package com.galvilor.attack;

import com.galvilor.hazard.Hazard;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;

/**
 * Allows the character to take advantage of burning enemies.
 */
public class AtkConflagrate implements Attack {

    /**
     * Remaining uses, set to the AttackManager.PP maximum at construction and changed only through
     * setCurrentPP.
     */
    private Integer currentPP;

    public AtkConflagrate() {
        this.currentPP = getMaxPP();
    }

    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // Base magic damage uses the spell type "spell_fire" and a modifier that differs for
        // enemies.
        Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, target, getType());

        // A burn debuff takes priority: when present it triples the damage and is faded, and the
        // tile's hazards are not checked at all. Example: 40 base becomes 120.
        boolean canUse = false;
        if (target.hasBuff("debuff_burn")) {
            canUse = true;
            damageToTake = damageToTake * 3;
            target.fadeBuff("debuff_burn", battleActivity);
        }
        else {
            // Otherwise the target's battle tile is searched; the first "hazard_fire" triples the
            // damage and is faded, and break leaves any further fire hazards on that tile in
            // place.
            for (Hazard haz : LoadedSave.getBattle().getBattleTile(target.getBattleCoordX(), target.getBattleCoordY()).getHazards()) {
                if ("hazard_fire".equals(haz.getId())) {
                    canUse = true;
                    damageToTake = damageToTake * 3;
                    haz.fade(battleActivity);
                    break;
                }
            }
        }

        // Without a burn or fire the hit still lands, at the untripled amount.
        if (!canUse) {
            user.setRawDamageToDeal(damageToTake.intValue());
            user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");

            target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
            return;
        }

        // With a trigger, the tripled amount goes through the user's buffs and then into the
        // target's damage animation.
        user.setRawDamageToDeal(damageToTake.intValue());
        user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");

        target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
    }

    private Double getModifier(BattleCharacter user) {
        return user.getIsEnemy() ? AttackManager.Modifier.CONFLAGRATE_ENEMY : AttackManager.Modifier.CONFLAGRATE;
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        final AtkConflagrate conflagrate = this;

        // The user turns first, because the fireball's flip below is read from getFacingLeft.
        user.faceTarget(target);

        /** Fireball sprite launched at target **/
        ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_fireball.png", 0, 0, 2, 1);
        // The fireball starts 16 px in from the user sprite's corner and is attached only when the
        // cast ends.
        final AnimatedSprite fireballSprite = new AnimatedSprite(user.getSprite().getX() + 16, user.getSprite().getY() + 16, fireballTexture, battleActivity.getVertexBufferObjectManager());
        fireballSprite.animate(100, true);

        if (user.getFacingLeft()) {
            fireballSprite.setFlippedHorizontal(true);
        }

        /** Blaze sprite that starts out not visible and sits on the target. But check for burn buff before making it visible **/
        ITiledTextureRegion blazeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_blaze.png", 49, 0, 5, 1);
        // The blaze sits on the target's tile, on the 51 px grid and 32 px down into the row; it
        // is attached now but hidden, so both impact outcomes below must detach it.
        final AnimatedSprite blazeSprite = new AnimatedSprite((target.getBattleCoordX() - 1) * 51, (target.getBattleCoordY() - 1) * 51 + 32, blazeTexture, battleActivity.getVertexBufferObjectManager());
        battleActivity.getBattleScene().attachChild(blazeSprite);
        blazeSprite.setVisible(false);

        // Runs when the cast timer ends: it attaches the fireball and sends it toward the target.
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                battleActivity.getBattleScene().attachChild(fireballSprite);

                IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener () {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound("magic_fireball");
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // If target still burns, play the blaze before dealing damage
                        if (target.hasBuff("debuff_burn")) {
                            // Only the burn debuff is rechecked at impact; a target standing in
                            // fire without a burn takes the plain branch, yet executeAttack still
                            // finds the hazard and triples the damage.
                            battleActivity.runOnUpdateThread(new Runnable() {
                                public void run() {
                                    battleActivity.getBattleScene().detachChild(fireballSprite);
                                }
                            });

                            blazeSprite.setVisible(true);

                            IEntityModifier.IEntityModifierListener blazeListener = new IEntityModifier.IEntityModifierListener () {

                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                    SoundFxPlayer.playSound("magic_fireball");
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    conflagrate.executeAttack(user, target, xCoord, yCoord, battleActivity);

                                    battleActivity.runOnUpdateThread(new Runnable() {
                                        public void run() {
                                            battleActivity.getBattleScene().detachChild(blazeSprite);
                                        }
                                    });
                                }
                            };

                            // Frames 0 to 3 play twice at 100 ms each, then frame 4 holds for 1000
                            // ms; the final argument is the loop count.
                            blazeSprite.animate(new AnimationData(new long[] { 100L, 100L, 100L, 100L, 100L, 100L, 100L, 100L, 1000 }, new int[] { 0, 1, 2, 3, 0, 1, 2, 3, 4 }, 0));
                            // Equal start and end x means nothing moves; the modifier is a 0.9 s
                            // timer, so damage and the blaze's removal come 100 ms into the held
                            // frame 4.
                            blazeSprite.registerEntityModifier(new MoveXModifier(0.9f, blazeSprite.getX(), blazeSprite.getX(), blazeListener));
                        }
                        else { // Otherwise deal damage without the blaze and remove both sprites
                            battleActivity.runOnUpdateThread(new Runnable() {
                                public void run() {
                                    battleActivity.getBattleScene().detachChild(fireballSprite);
                                    battleActivity.getBattleScene().detachChild(blazeSprite);
                                }
                            });

                            // In the plain path damage follows impact at once, and both sprites
                            // are removed on the next update.
                            conflagrate.executeAttack(user, target, xCoord, yCoord, battleActivity);
                        }
                    }
                };

                // 0.6 s flight with back-in easing, from 16 px in from the user sprite's corner to
                // 16 px in from the target's.
                fireballSprite.registerEntityModifier(new MoveModifier(0.6f, user.getSprite().getX() + 16, target.getX() + 16, user.getSprite().getY() + 16, target.getY() + 16, thunderballListener, EaseBackIn.getInstance()));
            }
        };

        // Equal start and end y keep the user in place, so this modifier is a timer of
        // user.getCastTime() seconds; its start plays the magic sound and its finish launches the
        // fireball.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));

        // The cast call and cast pose are set after the timer is registered; the timer's listener
        // fires only once the engine updates the sprite.
        user.castSpell(getType());
        user.setCurrentSprite("cast");
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter-attack uses the same burn-or-fire tripling as a normal cast.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter-attack plays the full cast, fireball and blaze sequence.
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() { return "conflagrate"; }

    @Override
    public Integer getSortOrder() { return AttackManager.SortOrder.CONFLAGRATE; }

    @Override
    public String getName() { return "Conflagrate"; }

    @Override
    public String getShortDescription() { return "Damage burning enemies."; }

    @Override
    public String getDescription() {
        return "Does high fire damage to burning enemies or enemies standing in fire, but extinguishes the burn or fire.";
    }

    @Override
    public String getType() { return "spell_fire"; }

    @Override
    public Integer getCost(GenericCharacter user) { return AttackManager.Cost.CONFLAGRATE; }

    @Override
    public String getSpecialCost() { return null; }

    @Override
    public Integer getMaxPP() { return AttackManager.PP.CONFLAGRATE; }

    @Override
    public Integer getCurrentPP() { return currentPP; }

    @Override
    public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }

    @Override
    public Float getBaseTime() { return AttackManager.CastTime.CONFLAGRATE; }

    @Override
    public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime()); }

    @Override
    public Range getRange() { return Range.allRangeNodeg(); }

    @Override
    public boolean canAfford(GenericCharacter user) { return AttackManager.canAfford(this, user); }

    @Override
    public String getOutOfBattleCast() { return "false"; }

    @Override
    public boolean hideInMenu() { return false; }

    @Override
    public boolean showName() { return true; }

    @Override
    public boolean isRepeatable() { return true; }
}

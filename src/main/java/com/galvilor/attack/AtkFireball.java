/*
 * Runs a single-target fire spell. animate turns the user toward the target and waits out the
 * user's cast time using a motionless modifier. It then sends a looping two-frame fireball sprite
 * from user to target. When the fireball arrives, the sprite is detached on the update thread and
 * executeAttack deals magic damage. That damage is scaled by an enemy or player modifier and
 * randomised before the target animates it. The counter variants delegate to the same methods.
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
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;

public class AtkFireball implements Attack {
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // Passes getType() ("spell_fire") into the damage calculation along with the modifier
        // chosen for the user's side.
        Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, target, getType());
        user.setRawDamageToDeal(damageToTake.intValue());
        // Buffs are resolved with the "magic" damage kind, not the user's weapon type.
        user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
        // randModifier10 is applied to the raw damage after buff resolution, and the user's
        // pending debuffs travel with the hit.
        target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
    }

    private Double getModifier(BattleCharacter user) {
        // Enemy users and player users read separate modifier constants.
        return user.getIsEnemy() ? AttackManager.Modifier.FIREBALL_ENEMY : AttackManager.Modifier.FIREBALL;
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // There is no out-of-battle effect; this matches getOutOfBattleCast returning "false".
        return null;

    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.faceTarget(target);

        // The image is split into 2 columns and 1 row, giving two animation frames, and is loaded
        // into the shared attack atlas at 0,0 on every call.
        ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
                battleActivity, "animation_fireball.png", 0, 0, 2, 1);
        final AnimatedSprite fireballSprite = new AnimatedSprite(user.getSprite().getX() + 16, user.getSprite().getY() + 16,
                fireballTexture, battleActivity.getVertexBufferObjectManager());
        // Switches frames every 100 ms and loops for the whole flight.
        fireballSprite.animate(100, true);

        // The flip is set after faceTarget has run, so the fireball points the way the user now
        // faces.
        if (user.getFacingLeft()) {
            fireballSprite.setFlippedHorizontal(true);
        }

        // Keeps a reference to this attack, because inside the anonymous listeners "this" would
        // mean the listener.
        final Attack fireball = this;

        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // The fireball joins the scene only when the cast delay ends, not when it is
                // created.
                battleActivity.getBattleScene().attachChild(fireballSprite);

                IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        battleActivity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                // Detaching is queued on the update thread rather than done inside
                                // the callback of a modifier still running on this sprite.
                                battleActivity.getBattleScene().detachChild(fireballSprite);
                            }
                        });

                        fireball.executeAttack(user, target, xCoord, yCoord, battleActivity);
                    }

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        // The fireball sound starts with the flight; the caster's own "magic"
                        // sound played earlier, at the start of the cast.
                        SoundFxPlayer.playSound("magic_fireball");
                    }

                };

                // The flight lasts 0.6 s with an ease-back-in curve, from the user's position plus
                // (16, 16) to the target character's position plus (16, 16).
                fireballSprite.registerEntityModifier(new MoveModifier(0.6f,
                        user.getSprite().getX() + 16, target.getX() + 16,
                        user.getSprite().getY() + 16, target.getY() + 16,
                        thunderballListener, EaseBackIn.getInstance()));
            }

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }

        };

        // Moving from the current Y to the same Y causes no motion, so this modifier works purely
        // as a delay of user.getCastTime() seconds.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(),
                user.getSprite().getY(), user.getSprite().getY(), castListener));

        // Passes the same spell type string that getType returns.
        user.castSpell("spell_fire");
        user.setCurrentSprite("cast");
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        return "fireball";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.FIREBALL;
    }

    @Override
    public String getName() {
        return "Fireball";
    }

    @Override
    public String getShortDescription() {
        return "Fire damage.";
    }

    @Override
    public String getDescription() {
        return "Lobs a ball of fire that deals fire damage to a single target.";
    }

    @Override
    public String getType() {
        return "spell_fire";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.FIREBALL;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.FIREBALL;
    }

    @Override
    public Integer getCurrentPP() {
        return this.currentPP;
    }

    @Override
    public void setCurrentPP(Integer currentPP) {
        this.currentPP = currentPP;
    }

    @Override
    public Float getBaseTime() {
        return AttackManager.CastTime.FIREBALL;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange() {
        return Range.allRangeNodeg();
    }

    @Override
    public boolean canAfford(GenericCharacter user) {
        // Cost checking is handed to AttackManager using this attack's own getters.
        return AttackManager.canAfford(this, user);
    }

    @Override
    public boolean isRepeatable() {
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
}

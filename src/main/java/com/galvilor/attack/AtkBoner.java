/*
 * Ranged bone-throw action: animate spawns a spinning bone sprite at the user and slides it to the
 * target, and only when that movement finishes does it call executeAttack, which works out
 * physical damage and hands it to the target's damage animation. Damage is first stored on the
 * user and run through the user's damage-dealing buffs, then read back from the user. The stun
 * check reads the battle's pending flat actions when the bone lands, not when the throw starts.
 * The counter entry points reuse the same two paths unchanged.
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
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkBoner implements Attack {


    /**
     * Set from getMaxPP when the instance is created, so each new AtkBoner starts with full PP; it
     * changes only through setCurrentPP.
     */
    private Integer currentPP = this.getMaxPP();



    public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // The user-dependent modifier from getModifier and the false flag go into the shared
        // physical damage formula; intValue truncates the Double, so for example 37.9 is stored as
        // 37.
        Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, target, false);
        user.setRawDamageToDeal(damageToTake.intValue());
        // Runs the user's damage-dealing buffs against this target under the "ranged" tag; the raw
        // damage is read back from the user at the animateDamage call instead of reusing
        // damageToTake.
        user.resolveBuffsDealDamage(battleActivity, this, target, true, "ranged");

        boolean hasAttacks = false;
        // The target counts as not yet acted if any queued flat action has the target as its user
        // and type "attack"; the loop stops at the first match, and an empty queue means no stun.
        for (FlatAction flat : LoadedSave.getBattle().getFlatActionsToExecute())
            if (target.getId().equals(flat.getUserId()) && "attack".equals(flat.getActionType())) {
                hasAttacks = true;
                break;
            }

        //If target hasn't acted yet, stun them.
        if (hasAttacks)
            user.getDebuffsToApply().add(new DebuffStun(1));

        // A stun, if added, travels inside the user's debuff list passed here, and the raw damage
        // goes through randModifier10 before the target plays its hit.
        target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
    }

    private Double getModifier(BattleCharacter user) {
        // Enemy users get BONER_ENEMY and player users BONER, so each side's version of the move
        // uses its own constant.
        return user.getIsEnemy() ? AttackManager.Modifier.BONER_ENEMY : AttackManager.Modifier.BONER;
    }


    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // Has no field effect and always returns null, in line with getOutOfBattleCast returning
        // "false".
        return null;
    }

    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.faceTarget(target);
        // The bone texture is loaded into the shared attack atlas at offset 0,0 on every throw.
        final ITextureRegion boneTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "weapon_bone.png", 0, 0);

        // Starts 16 pixels right and down from the user's sprite; the 0.5-second spin matches the
        // 0.5-second move, so the bone turns exactly once in flight.
        final Sprite boneSprite = new Sprite(user.getSprite().getX() + 16, user.getSprite().getY() + 16, boneTexture, battleActivity.getVertexBufferObjectManager());
        battleActivity.getBattleScene().attachChild(boneSprite);
        boneSprite.registerEntityModifier(new RotationModifier(0.5f, 0, 360));

        // Only the offset between the characters is added to the bone's start, so the bone lands
        // with the same 16-pixel offset from the target as it had from the user.
        float xDiff = target.getX() - user.getX();
        float yDiff = target.getY() - user.getY();

        final AtkBoner boner = this;
        final IEntityModifier.IEntityModifierListener throwListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                SoundFxPlayer.playSound("magic_throw");
                SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));

            }
            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                // Detaching is posted to the engine's update thread instead of being done inside
                // the modifier callback; executeAttack below runs at once without waiting for it.
                battleActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        battleActivity.getBattleScene().detachChild(boneSprite);
                    }
                });

                boner.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }
        };
        boneSprite.registerEntityModifier(new MoveModifier(0.5f, boneSprite.getX(), boneSprite.getX()+xDiff, boneSprite.getY(), boneSprite.getY()+yDiff, throwListener));
        // The "ranged" pose is set as soon as the throw is set up; nothing in this class sets it
        // back.
        user.setCurrentSprite("ranged");
    }

    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }


    public String getId() {
        return "boner";
    }

    public Integer getSortOrder() {
        return AttackManager.SortOrder.BONER;
    }

    public String getName() {
        return "Boner";
    }

    public String getShortDescription() {
        return "Damage and stun.";
    }

    public String getDescription() {
        return "Throws a bone at the target to cause physical damage. If they haven't acted yet, they will be stunned.";
    }

    public String getType() {
        return "melee_damage";
    }

    public Integer getCost(GenericCharacter user) {
        // A fixed constant; the user argument is not consulted.
        return AttackManager.Cost.BONER;
    }

    public String getSpecialCost() {
        return null;
    }

    public Integer getMaxPP() {
        return AttackManager.PP.BONER;
    }

    public Integer getCurrentPP() {
        return currentPP;
    }

    public void setCurrentPP(Integer currentPP) {
        this.currentPP = currentPP;
    }

    public Float getBaseTime() {
        return AttackManager.CastTime.BONER;
    }

    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    public Range getRange() {
        return Range.allRangeNodeg();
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

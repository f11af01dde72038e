/*
 * Runs a melee strike that can freeze its target. animate places the user beside the target, first
 * stepping one tile when both share a battle column, and animateAttack then arcs the user across
 * while a comet sprite flies in. Only when the comet lands does executeAttack compute
 * physical-plus-water damage, let the user's buffs adjust it, queue a DebuffFrozen(3) and pass the
 * result to the target's damage animation. The PP counter is the only per-instance state, and
 * counter-attacks reuse the same animate and executeAttack paths unchanged.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffFrozen;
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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

/**
 * Allows the character to freeze the target.
 */
public class AtkCometStrike implements Attack {

    /**
     * Remaining uses; starts at the AttackManager.PP maximum and is read or overwritten only
     * through the PP accessors below.
     */
    private Integer currentPP;

    public AtkCometStrike() {
        this.currentPP = getMaxPP();
    }

    @Override
    public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
        // Physical damage scaled by the side-dependent modifier, plus the user's water power minus
        // the target's water resistance, each stat passed through intValue before the sum; e.g.
        // physical 30.0, power 12 and resistance 5 give 37.0.
        Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, target, true) + user.getWaterPow().intValue() - target.getWaterRes().intValue();
        // The amount is stored on the user so resolveBuffsDealDamage can change it in place, and
        // every later read goes through getRawDamageToDeal rather than this local.
        user.setRawDamageToDeal(damageToTake.intValue());

        user.resolveBuffsDealDamage(battleActivity, this, target, true, "melee");

        // The freeze is queued only after the buffs have resolved, and only for a target that can
        // freeze and is not already frozen, so a frozen target does not get a second frozen debuff
        // from this hit.
        if (target.getCanFreeze() && !target.hasBuff("debuff_frozen")) {
            user.getDebuffsToApply().add(new DebuffFrozen(3));
        }

        // The final number is randModifier10 applied to the buff-adjusted raw damage; the user's
        // debuff list goes along so the queued freeze arrives with the hit.
        target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
    }

    private Double getModifier(BattleCharacter user) {
        // Enemies and player characters read separate modifier constants, so the same attack can
        // hit harder or softer depending on who uses it.
        return user.getIsEnemy() ? AttackManager.Modifier.COMETSTRIKE_ENEMY : AttackManager.Modifier.COMETSTRIKE;
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // The field-map version does nothing and always returns null.
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        final AtkCometStrike strike = this;

        // Chooses where the user lands by battle column: offset 0 for a self-target, offset 50 to
        // strike from the target's right while facing left, and -40 to strike from its left while
        // facing right.
        if (user.getId().equals(target.getId())) {
            animateAttack(0, user, target, xCoord, yCoord, battleActivity);
        }
        else if (user.getBattleCoordX() > target.getBattleCoordX()) { // Can attack no problem without moving if on right
            user.setFacingLeft(true);
            animateAttack(50, user, target, xCoord, yCoord, battleActivity);
        }
        else if (user.getBattleCoordX() < target.getBattleCoordX()) { // Can attack no problem without moving if on left
            user.setFacingLeft(false);
            animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
        }
        else if (user.getBattleCoordX() != 1) { // If in center and not on left edge, run to left and face left
            user.setFacingLeft(true);

            // Runs after the step left: the target is now on the user's right, so the user turns
            // right, stands, and strikes with the -40 offset.
            IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setFacingLeft(false);
                    user.setCurrentSprite("stand");
                    strike.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
                }
            };

            user.setCurrentSprite("move");
            // Tiles are 51 px wide, so from column 3 the sprite slides from x 102 to 51 in 0.1 s,
            // keeping the row's y of (row-1)*51+18.
            user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX() - 2) * 51, (user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener));
        }
        else { // User on left edge
            // run to right and face right
            user.setFacingLeft(false);

            // Column 1 has no tile to its left, so the step goes right instead; after it the user
            // turns left and strikes from the right with the 50 offset.
            IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setFacingLeft(true);
                    user.setCurrentSprite("stand");
                    strike.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
                }
            };

            user.setCurrentSprite("move");
            // From column 1 the sprite moves from x 0 to 51, one tile right of the shared column.
            user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX()) * 51, (user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener));
        }
    }

    /**
     * Shared by every branch of animate; xOffset sets how far from the target sprite's x the user
     * ends its horizontal leap.
     */
    private void animateAttack(final int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        final AtkCometStrike strike = this;

        /** comet sprite launched at the target once the user has reached it **/
        ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_comet.png", 0, 0, 2, 1);
        // Created at (-50,-50), outside the field, and not attached yet; the comet later flies
        // from there because its move starts at its own getX/getY.
        final AnimatedSprite fireballSprite = new AnimatedSprite(-50f, -50f, fireballTexture, battleActivity.getVertexBufferObjectManager());
        fireballSprite.setScale(2f); // Make comet bigger
        fireballSprite.animate(100, true);

        // Horizontal leg of the leap: it switches the user to the attack pose when it starts and
        // releases the comet when it finishes.
        IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                user.setCurrentSprite("attack");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                IEntityModifier.IEntityModifierListener cometListener = new IEntityModifier.IEntityModifierListener () {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound("magic_fireball");
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // Damage is applied only when the comet arrives, 1.1 s after the 1.02 s
                        // horizontal leg ends, about 2.1 s after animateAttack began.
                        strike.executeAttack(user, target, xCoord, yCoord, battleActivity);

                        // The detach is queued on the update thread instead of done inside this
                        // callback, which runs while the engine is still updating the comet's own
                        // modifier.
                        battleActivity.runOnUpdateThread(new Runnable() {
                            public void run() {
                                battleActivity.getBattleScene().detachChild(fireballSprite);
                            }
                        });
                    }
                };

                SoundFxPlayer.playSound(user.getWeaponSound());
                battleActivity.getBattleScene().attachChild(fireballSprite);
                // The comet travels for 1.1 s to 16 px in from the target's corner, using the
                // target's own position rather than its sprite's.
                fireballSprite.registerEntityModifier(new MoveModifier(1.1f, fireballSprite.getX(), target.getX() + 16f, fireballSprite.getY(), target.getY() + 16f, cometListener));
            }
        };

        // 1.02 s from the user's current x to the target sprite's x plus xOffset; it runs
        // alongside the vertical leg registered below.
        user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));

        // Jump up while moving across, then drop down onto the target
        IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener () {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // The weapon appears at the top of the jump, just before the drop.
                user.showWeapon(true);

                // The 0.5 s cubic-in drop ends on the target's y at 1.0 s, just before the 1.02 s
                // horizontal leg finishes and the comet is launched.
                user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
            }
        };

        // The vertical leg rises for 0.5 s with cubic-out easing to 50 px short of the target's y,
        // in parallel with the horizontal leg.
        user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY() - 50, yListener, EaseCubicOut.getInstance()));
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter-attack deals damage the same way as a normal use, with no changes.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter-attack also plays the full approach and comet animation.
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() { return "cometstrike"; }

    @Override
    public Integer getSortOrder() { return AttackManager.SortOrder.COMETSTRIKE; }

    @Override
    public String getName() { return "Comet Strike"; }

    @Override
    public String getShortDescription() { return "Damage and freeze target."; }

    @Override
    public String getDescription() { return "Deal physical and water damage and freeze target."; }

    @Override
    public String getType() { return "melee_damage"; }

    @Override
    public Integer getCost(GenericCharacter user) { return AttackManager.Cost.COMETSTRIKE; }

    @Override
    public String getSpecialCost() { return null; }

    @Override
    public Integer getMaxPP() { return AttackManager.PP.COMETSTRIKE; }

    @Override
    public Integer getCurrentPP() { return currentPP; }

    @Override
    public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }

    @Override
    public Float getBaseTime() { return AttackManager.CastTime.COMETSTRIKE; }

    @Override
    public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime()); }

    @Override
    public Range getRange() { return Range.allRangeDeg(); }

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

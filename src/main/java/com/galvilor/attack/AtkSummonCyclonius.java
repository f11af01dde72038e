/*
 * Summons a wind titan. animate loads the titan, a half-transparent hurricane and a smoke sprite,
 * and waits out a 3-second cast timer on the caster. It then reveals the titan and spins the
 * hurricane, and when the spin finishes it removes all three sprites and calls executeAttack.
 * executeAttack zeroes this summon's PP for every player-party member and gives each live ally
 * wind power and resistance buffs. It then computes, adjusts and animates magic damage on every
 * target in range, flagging only the last target as final.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusWindPow;
import com.galvilor.buff.BuffPlusWindRes;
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
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkSummonCyclonius implements Attack {

    /**
     * Set from the shared PP constant when the attack object is created, so each instance starts
     * full until executeAttack zeroes it.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
        // Current PP = 0 for the whole party
        for (BattleCharacter tar : LoadedSave.getBattle().getPlayerOnlyParty()) {
            // Looks the attack up by the same key getId returns. Zeroing every member's copy, not
            // just this instance, is what blocks a second summon by anyone in the party.
            Attack attack = tar.getAttacks().get("summoncyclonius");
            attack.setCurrentPP(0); // No further summons
        }

        // Range.allNoDeg is expanded around the chosen coordinates. The user's side flag is passed
        // on so the battle can pick the opposing characters.
        List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
        List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
        List<BattleCharacter> partyTargets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());

        // Buffs
        Integer duration = user.getLck() + (user.getLevel() / 10);
        // Duration is luck plus level divided by ten, with integer division. For example, luck 5
        // and level 37 give 5 + 3 = 8.
        for (BattleCharacter tar : partyTargets) {
            tar.gainBuff(new BuffPlusWindPow(duration, 1.0f), battleActivity);
            tar.gainBuff(new BuffPlusWindRes(duration, 1.0f), battleActivity);
        }

        // With no targets no damage animation runs, so the battle timer is unpaused and the caster
        // set back to standing here, on the UI thread.
        if (targets.isEmpty()) {
            battleActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    battleActivity.setPauseTimer(false);
                    user.setCurrentSprite("stand");
                }
            });
        } else {
            // counter runs from 1 to n, so only the nth target is flagged final. With three
            // targets, only the third gets true for setFinalTarget and the last animateDamage
            // argument.
            Integer counter = 0;
            for (BattleCharacter tar : targets) {
                counter = counter + 1;
                tar.setFinalTarget(counter == targets.size());
                Attack attack = this;
                // Total damage calculation
                Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.SUMMONCYCLONIUS, user, tar, getType());
                user.setRawDamageToDeal(damageToTake.intValue());

                // Inflict enemy buffs/debuffs for rawDamage if applicable
                user.resolveBuffsDealDamage(battleActivity, attack, tar, true, "magic");

                // Whatever raw damage the user holds after buff resolution goes through
                // randModifier10, together with the debuffs collected on the user.
                tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size() ? true : false);
            }
        }

    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // Field use always yields null, in line with getOutOfBattleCast returning "false".
        return null; // Cannot be used outside battle
    }

    @Override
    public void animate(BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.rightPosition();

        // The titan sheet is cut into 8 columns by 2 rows at the atlas origin. The hurricane image
        // is placed in the same atlas at y 129.
        ITiledTextureRegion titanTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
                battleActivity, "bsprite_cyclonius.png",
                0, 0, 8, 2);
        final ITextureRegion hurricaneTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
                battleActivity, "animation_hurricane.png",
                0, 129);

        // x is -45 + 212 = 167. With the scale center at (0,0), the 1.043 × 4 ≈ 4.17 scale grows
        // from the top-left corner, leaving that point fixed.
        final AnimatedSprite titanSprite = new AnimatedSprite(-45 + 212, 20, titanTexture, battleActivity.getVertexBufferObjectManager());
        titanSprite.setScaleCenter(0, 0);
        titanSprite.setScale((float)1.043 * 4);
        // Frames 2, 3 and 4 loop at 65 ms each. The sprite stays hidden until the cast timer ends.
        titanSprite.animate(new long[]{65,65,65}, new int[]{2,3,4}, IAnimationData.LOOP_CONTINUOUS);
        titanSprite.setVisible(false);
        titanSprite.setFlippedHorizontal(true);

        // The smoke sits 51 px left of the titan, at x 116, and its 2.086 × 4 ≈ 8.34 scale is
        // twice the titan's.
        final AnimatedSprite smokeSprite = new AnimatedSprite(titanSprite.getX()-51, titanSprite.getY(), battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
        smokeSprite.setScaleCenter(0, 0);
        smokeSprite.setScale((float)2.086 * 4);

        // Only the hidden titan is attached now. The hurricane and smoke are attached once the
        // cast timer finishes.
        battleActivity.getBattleScene().attachChild(titanSprite);

        // Drawn at (224, -32) at twelve times size and half opacity.
        final Sprite hurricaneSprite = new Sprite(56*4, -8*4, hurricaneTexture, battleActivity.getVertexBufferObjectManager());
        hurricaneSprite.setScale(12);
        hurricaneSprite.setAlpha(.5f);


        // Kept so the listeners below can call executeAttack on the attack itself, since inside an
        // anonymous class this refers to the listener.
        final Attack cyclonius = this;

        // Cast Sequence
        MoveYModifier hyperCast = new MoveYModifier(3f, user.getSprite().getY(), user.getSprite().getY(), new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                // Sound
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
                SoundFxPlayer.playSound("phone");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                // The titan was attached earlier, so revealing it needs no scene change.
                titanSprite.setVisible(true);

                // Loop count 0 plays frames 1, 2, 3, 4, 0 once at 100 ms each, 500 ms in all,
                // ending on frame 0.
                smokeSprite.animate(new AnimationData(new long[]{100,100,100,100,100}, new int[]{1,2,3,4,0}, 0));

                battleActivity.getBattleScene().attachChild(hurricaneSprite);
                battleActivity.getBattleScene().attachChild(smokeSprite);

                // 5.5 s from 0 to -1980 degrees is 5.5 full turns at 360 degrees a second.
                RotationModifier mod = new RotationModifier(2*2.75f, 0, (-360*5.5f), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound("magic_wind_long");
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // We're done with spin, redirect into execute attack
                        battleActivity.runOnUpdateThread(new Runnable() { // Cannot modify the scene from outside onUpdateThread
                            public void run() {
                                // All three sprites are removed together once the update thread
                                // runs this.
                                battleActivity.getBattleScene().detachChild(hurricaneSprite);
                                battleActivity.getBattleScene().detachChild(smokeSprite);
                                battleActivity.getBattleScene().detachChild(titanSprite);
                            }
                        });

                        // Damage starts straight away in this listener, without waiting for the
                        // posted detach to run.
                        cyclonius.executeAttack(user, target, xCoord, yCoord, battleActivity);
                    }
                });

                hurricaneSprite.registerEntityModifier(mod);
            }
        });


        // The MoveYModifier goes from the sprite's y to the same y, so it only serves as a
        // 3-second timer whose listener drives the summon. The cast pose is set right after it
        // starts.
        user.getSprite().registerEntityModifier(hyperCast);
        user.setCurrentSprite("cast");
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // Counters are handed to AtkWait, for execution here and for animation in counterAnimate.
        new AtkWait().executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        new AtkWait().animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        // Must match the key looked up in executeAttack, or the party-wide PP reset finds nothing.
        return "summoncyclonius";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.SUMMONCYCLONIUS;
    }

    @Override
    public String getName() {
        return "Call Upon: Cyclonius";
    }

    @Override
    public String getShortDescription() {
        return "Summon Cyclonius.";
    }

    @Override
    public String getDescription() {
        return "Summon Cyclonius, Elemental Titan of Wind.";
    }

    @Override
    public String getType() {
        return "spell_wind";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.SUMMONCYCLONIUS;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.SUMMONCYCLONIUS;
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
        return AttackManager.CastTime.SUMMONCYCLONIUS;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange() {
        // The same range is used in executeAttack to find the targets.
        return Range.allNoDeg();
    }

    @Override
    public boolean canAfford(GenericCharacter user) {
        return AttackManager.canAfford(this, user);
    }

    @Override
    public String getOutOfBattleCast() {
        // Returned as a string, not a boolean.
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
        return false;
    }
}

/*
 * A time spell that pulls every movable target in range onto free cells, filling the middle row
 * first, then rows 2, 4, 1 and 5. animate plays a cast wait and a shrinking, spinning vortex
 * sprite whose end calls executeAttack. executeAttack builds the list of blocked cells, fills a
 * stack with free cells, trims it to the number of targets and pops one cell per movable target.
 * It changes each target's battle coordinates, then animates the sprite to the new cell. A short
 * timer then reorders drawing depth and resumes the battle timer, which also resumes right away
 * when nothing is in range.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkVortex implements Attack {

    /**
     * Set from the constant max PP as the object is built, so each instance tracks its own PP.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // Cells covered by the range around the chosen cell; the caster's side flag then selects
        // which characters in those cells count as targets.
        List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
        final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
        if (!targets.isEmpty()) {
            // Cells held by the caster's allies are blocked. In a big battle an enemy caster also
            // blocks the big enemy cells. Targets that stay put block their own cells. Every other
            // cell counts as free, even one a moving target stands on.
            List<BattleCharacter> partyMembers = LoadedSave.getBattle().getParticipatingAllies(user.getIsEnemy());
            // Holds every blocked cell, not only allies' cells, despite the name.
            List<BattlePosition> partyPositions = new ArrayList<>();
            for (BattleCharacter ally : partyMembers) {
                partyPositions.add(new BattlePosition(ally.getBattleCoordX(), ally.getBattleCoordY()));
            }
            if (LoadedSave.getBattle().getBigBattle() && user.getIsEnemy()) {
                partyPositions.addAll(LoadedSave.getBattle().getBigEnemeyPositions());
            }
            for (BattleCharacter tar : targets) {
                if (!tar.getCanVortex() || tar.isRooted()) {
                    partyPositions.add(new BattlePosition(tar.getBattleCoordX(), tar.getBattleCoordY()));
                }
            }
            // Free landing spots, rows ordered 3, 2, 4, 1, 5; the last pushed are popped first
            Stack<BattlePosition> vortexLandingPoints = new Stack<>();
            boolean in;
            int x;
            // Each row pass tests columns 1 to 5 against every blocked cell, and a cell is pushed
            // only if no blocked cell matches both its column and row.
            for (x = 1; x < 6; x++) {
                in = false;
                for (BattlePosition pos : partyPositions) {
                    if (pos.getBattleCoordX().equals(x) && pos.getBattleCoordY().equals(3)) {
                        in = true;
                        break;
                    }
                }
                if (!in)
                    vortexLandingPoints.push(new BattlePosition(x, 3));
            }
            for (x = 1; x < 6; x++) {
                in = false;
                for (BattlePosition pos : partyPositions) {
                    if (pos.getBattleCoordX().equals(x) && pos.getBattleCoordY().equals(2)) {
                        in = true;
                        break;
                    }
                }
                if (!in)
                    vortexLandingPoints.push(new BattlePosition(x, 2));
            }
            for (x = 1; x < 6; x++) {
                in = false;
                for (BattlePosition pos : partyPositions) {
                    if (pos.getBattleCoordX().equals(x) && pos.getBattleCoordY().equals(4)) {
                        in = true;
                        break;
                    }
                }
                if (!in)
                    vortexLandingPoints.push(new BattlePosition(x, 4));
            }
            for (x = 1; x < 6; x++) {
                in = false;
                for (BattlePosition pos : partyPositions) {
                    if (pos.getBattleCoordX().equals(x) && pos.getBattleCoordY().equals(1)) {
                        in = true;
                        break;
                    }
                }
                if (!in)
                    vortexLandingPoints.push(new BattlePosition(x, 1));
            }
            for (x = 1; x < 6; x++) {
                in = false;
                for (BattlePosition pos : partyPositions) {
                    if (pos.getBattleCoordX().equals(x) && pos.getBattleCoordY().equals(5)) {
                        in = true;
                        break;
                    }
                }
                if (!in)
                    vortexLandingPoints.push(new BattlePosition(x, 5));
            }
            // Pops the cells pushed last, keeping the first targets.size() free cells; e.g. with 2
            // targets and a clear field the stack keeps (1,3) and (2,3) and drops the other 23.
            // The trim counts rooted and immovable targets too, so cells kept for them stay
            // unused.
            if (vortexLandingPoints.size() > targets.size()) {
                while (vortexLandingPoints.size() > targets.size()) {
                    vortexLandingPoints.pop();
                }
            }
            // Popping the trimmed stack hands out cells from its top; with two movable targets the
            // first goes to (2,3) and the second to (1,3). Stack.pop throws EmptyStackException
            // when empty, so there must be a free cell for each movable target.
            for (final BattleCharacter tar : targets) {
                if (tar.getCanVortex() && !tar.isRooted()) {
                    BattlePosition pos = vortexLandingPoints.pop();
                    // The logical coordinates change at once, before the sprite moves, so the move
                    // below reads its destination from the new values.
                    tar.setBattleCoord(pos.getBattleCoordX(), pos.getBattleCoordY());
                    IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            tar.setCurrentSprite("stand");
                        }
                    };
                    // Flags the target's own movement as interrupted before the pull starts.
                    tar.setMoveInterrupted(true);
                    tar.setCurrentSprite("hurt");
                    // Glides for 0.35 s from the sprite's current spot to the new cell; e.g. cell
                    // (2,3) ends at x 51 + OFFSET_X and y 102 + OFFSET_Y.
                    tar.getSprite().registerEntityModifier(new MoveModifier(0.35f, tar.getX(), (tar.getBattleCoordX() - 1) * 51 + BattleActivity.OFFSET_X, tar.getY(), (tar.getBattleCoordY() - 1) * 51 + BattleActivity.OFFSET_Y, moveListener));
                }
            }
            IEntityModifier.IEntityModifierListener waitListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setCurrentSprite("stand");
                    // Drawing depth is redone only after the targets sit in their new rows.
                    LoadedSave.getBattle().reorderZIndex(battleActivity);
                    // The battle timer resumes on the UI thread once the pull has finished.
                    battleActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            battleActivity.setPauseTimer(false);
                        }
                    });
                }
            };
            // Moves from y to the same y, so it acts only as a 0.37 s timer, long enough for every
            // 0.35 s pull to finish before its listener runs.
            user.getSprite().registerEntityModifier(new MoveYModifier(0.37f, user.getSprite().getY(), user.getSprite().getY(), waitListener));
        } else {
            // With nothing in range nobody moves, and the timer resumes with no wait.
            battleActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    battleActivity.setPauseTimer(false);
                    user.setCurrentSprite("stand");
                }
            });
        }
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // The texture is loaded from the asset at atlas position 0, 0 each time the spell is
        // animated.
        user.rightPosition();
        ITextureRegion vortexTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_hurricane.png", 0, 0);
        // The sprite is built at a fixed scene point (96, 128) and starts at five times its size.
        final Sprite vortexSprite = new Sprite(96, 128, vortexTexture, battleActivity.getVertexBufferObjectManager());
        vortexSprite.setScale(5);
        final AtkVortex vortex = this;
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                battleActivity.getBattleScene().attachChild(vortexSprite);
                IEntityModifier.IEntityModifierListener scaleListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound("magic_blast1");
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // The sprite is detached on the update thread; executeAttack runs right
                        // after, without waiting for that detach to happen.
                        battleActivity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                battleActivity.getBattleScene().detachChild(vortexSprite);
                            }
                        });
                        vortex.executeAttack(user, target, xCoord, yCoord, battleActivity);
                    }
                };
                // Shrinks from scale 5 to 0.01 over 1.3 s with ease-in, while the 1080 degree
                // spin, three full turns, ends 0.01 s earlier.
                vortexSprite.registerEntityModifier(new ScaleModifier(1.3f, 5, 0.01f, scaleListener, EaseCubicIn.getInstance()));
                vortexSprite.registerEntityModifier(new RotationModifier(1.29f, 0, 1080));
            }
        };
        // Moves from y to the same y, so it only waits out the user's cast time while the cast
        // sprite shows; castSpell and the sprite change run right after it is registered.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        user.castSpell("spell_time");
        user.setCurrentSprite("cast");
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter pulls targets exactly as a normal cast does.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter plays the full cast wait and vortex.
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        return "vortex";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.VORTEX;
    }

    @Override
    public String getName() {
        return "Vortex";
    }

    @Override
    public String getShortDescription() {
        return "Suck in enemies.";
    }

    @Override
    public String getDescription() {
        return "Warp space and time to suck enemies into a line in front of the caster.";
    }

    @Override
    public String getType() {
        return "spell_time";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.VORTEX;
    }

    @Override
public String getSpecialCost() {
// No cost beyond the one from getCost.
return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.VORTEX;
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
        return AttackManager.CastTime.VORTEX;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange() {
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
        return true;
    }
}

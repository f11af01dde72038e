/*
 * Gear effect that summons the ally Al into a party battle and builds a stat sheet describing him.
 * resolve checks the battle for an existing ally with id "albert" and charges the summoner five
 * percent of MP. It then builds Al by hand: stats, AI, attack map, animation table, sound keys,
 * texture, touchable sprite, sub-sprites and buffs. Last, it drops the sprite into his grid cell
 * with a slide-in animation. getDescription repeats the same updateAllyFields arguments on a
 * throwaway character, so the two calls must be kept in step.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.enemy.AIManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.HashMap;
import java.util.Iterator;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class GearSummonAl extends Buff {

    public GearSummonAl() {
        this.id = "gear_summon_al";
        this.name = "Summon Al";
        this.shortName = "SUMMON";
        this.startingTurn = 0;
        this.endingTurn = 0;
        this.silent = true;
        this.purgeable = false;
    }

    public boolean isBuff() {
        return true;
    }

    public boolean resolveOnGainBuff() {
        return true;
    }

    public boolean fadeAfterTime() {
        return true;
    }

    /**
     * Builds a scratch character that is never added to the battle, only to read back the stats
     * that updateAllyFields derives. It uses the player's level from LoadedSave.getGuy(), while
     * resolve uses the summoner's level, so the two can differ.
     */
    public String getDescription() {
        BattleCharacter al = new BattleCharacter();
        // Turning death off here is what makes the "Death Resistant" line appear in the text
        // below.
        al.setCanDeath(false);
        al.updateAllyFields(LoadedSave.getGuy().getLevel(), 38, 24, 20, 18, 9, 18, 22, 22, 9, 9.0, 9.4, 3.6, 3.0, 3.0, 3.0, 2.1, 2.1, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);

        // Each resistance line is added only when the matching can-flag is false, so an empty
        // string stands in for every status the character is open to.
        return "Al" +
                "\r\n\tHP:\t\t\t" + al.getMaxHP() +
                "\r\n" + "\tMP:\t\t" + al.getMaxMP() +
                "\r\n" + "\tATK:\t\t" + al.getAtk() +
                "\r\n" + "\tDEF:\t\t" + al.getDef() +
                "\r\n" + "\tINTL:\t\t" + al.getIntl() +
                "\r\n" + "\tMDEF:\t" + al.getMdef() +
                "\r\n" + "\tSPD:\t\t" + al.getSpd() +
                "\r\n" + "\tAGI:\t\t" + al.getAgi() +
                "\r\n" + "\tLCK:\t\t" + al.getLck() +
                
                (al.getCanBurn() ? "" : "\r\n\tBurn Resistant") +
                (al.getCanPoison() ? "" : "\r\n\tPoison Resistant") +
                (al.getCanBleed() ? "" : "\r\n\tBleed Resistant") +
                (al.getCanFreeze() ? "" : "\r\n\tFreeze Resistant") +
                (al.getCanBlind() ? "" : "\r\n\tBlind Resistant") +
                (al.getCanStun() ? "" : "\r\n\tStun Resistant") +
                (al.getCanDeath() ? "" : "\r\n\tDeath Resistant") +

                "\r\n\t\t\t\tPow / Res" +
                "\r\n" + "\tEarth:\t" + al.getEarthPow() + " / " + al.getEarthRes() +
                "\r\n" + "\tFire:\t\t" + al.getFirePow() + " / " + al.getFireRes() +
                "\r\n" + "\tWind:\t\t" + al.getWindPow() + " / " + al.getWindRes() +
                "\r\n" + "\tWater:\t" + al.getWaterPow() + " / " + al.getWaterRes() +
                "\r\n" + "\tLight:\t\t" + al.getLightPow() + " / " + al.getLightRes() +
                "\r\n" + "\tDeath:\t" + al.getDeathPow() + " / " + al.getDeathRes() +
                "\r\n" + "\tTime:\t\t" + al.getTimePow() + " / " + al.getTimeRes() +

                "\r\n\tSkills:" +
                "\r\n\t\tQ: Interrupt" +
                "\r\n\t\tR: Quick Clicks" +
                "\r\n\t\tE: Defense of the Ancients" +
                "\r\n\t\tR: Ultimate" +
                "\r\n\t\tTeleport Scroll" +
                "\r\n";
    }

    /**
     * Does nothing unless the battle's party type is "party", the summoner can summon an ally and
     * no ally with id "albert" is already present, so at most one Al exists at a time.
     */
    public void resolve(final BattleCharacter associate, final BattleActivity battleActivity, Attack attack, BattleCharacter target) {

        // The whole ally list is scanned without breaking early; any single match is enough to
        // block the summon.
        boolean exists = false;

        for (final BattleCharacter other : LoadedSave.getBattle().getAllies()) {
            if ("albert".equals(other.getId())) {
                exists = true;
            }
        }

        if ("party".equals(LoadedSave.getBattle().getPartyType()) && associate.canSummonAlly() && !exists) {
            
            // The MP cost is taken once, before anything is built, and only after every condition
            // has passed.
            associate.setCurrentMP(associate.getCurrentMP() - associate.getFivePercentMP());

            final BattleCharacter al = new BattleCharacter();
            // The slot number is read before nextAllyInteger advances the counter. The value read
            // is what picks Al's row in the ally texture atlas further down.
            final Integer allyNumber = LoadedSave.getBattle().getAllyNumber();

            al.setId("albert");
            LoadedSave.getBattle().nextAllyInteger();
            
            al.setName("Al");
            al.setImage("bsprite_al.png");
            al.setLevel(associate.getLevel());
            al.setIsEnemy(false);
            al.setDescription("A professional OotR player from Souther New York. The longer he fights, the more powerful he becomes and more skills he learns.");
            al.setCanDeath(false);

            // These arguments must match the ones in getDescription, or the preview shown to the
            // player will disagree with the Al who actually appears.
            al.updateAllyFields(associate.getLevel(), 38, 24, 20, 18, 9, 18, 22, 22, 9, 9.0, 9.4, 3.6, 3.0, 3.0, 3.0, 2.1, 2.1, 0.0, 0.0, 0.0, 0.0,
                    0.0, 0.0, 0.0, 0.0,
                    0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);

            al.setWeaponType1("ranged");
            al.setWeaponType2("ranged");
            al.setWeaponSound("weapon_melee");

            // The grid cell comes from a random empty ally position next to the summoner's side,
            // and it is copied onto Al before his sprite pixel position is worked out from it.
            BattlePosition position = LoadedSave.getBattle().getRandomEmptyAllyPosition(associate);
            al.setBattleCoordX(position.getBattleCoordX());
            al.setBattleCoordY(position.getBattleCoordY());

            // Al joins the ally list here, before his AI, attacks and sprite are set, so any later
            // exists check already sees him.
            LoadedSave.getBattle().getAllies().add(al);

            // The attack selection time is copied from the "al" AI profile, while the cast time is
            // fixed at 1.0F.
            al.setAi(AIManager.getAIFromId("al"));
            al.setAttackSelectionTime(al.getAi().getAttackSelectionTime());
            al.setCastTime(1.0F);

            al.setAttacks(new HashMap<String, Attack>());
            al.getAttacks().put("interrupt", AttackManager.getAttackFromId("interrupt"));

            // Each entry maps an animation name to frame durations in milliseconds and tile
            // indices in the 8x2 tiled texture, which has 16 tiles numbered 0 to 15. "stand" and
            // "weak" loop tiles 0 and 1 at 400 ms each. "move" loops tiles 10 and 11 continuously.
            al.getData().put("stand", new AnimationData(new long[] {400, 400}, 0, 1, true));
            al.getData().put("weak", new AnimationData(new long[] {400, 400}, 0, 1, true));
            al.getData().put("move", new AnimationData(new long[] {200, 200}, new int[] {10, 11}, IAnimationData.LOOP_CONTINUOUS));

            // Attack, melee and ranged share one strip that cycles tiles 4, 5 and 6 for 14 frames
            // of 75 ms, then holds tile 3 for 1000 ms. That gives 14 × 75 + 1000 = 2050 ms per
            // play. Loop count 0 means it does not loop continuously.
            al.getData().put("attack", new AnimationData(new long[] {75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 1000},
                    new int[] {4, 5, 6, 4, 5, 6, 4, 5, 6, 4, 5, 6, 4, 5, 3}, 0));
            al.getData().put("cast", new AnimationData(new long[] {200, 200, 200, 200, 200, 1000},
                    new int[] {2, 3, 2, 3, 4, 3}, 0));
            al.getData().put("melee", new AnimationData(new long[] {75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 1000},
                    new int[] {4, 5, 6, 4, 5, 6, 4, 5, 6, 4, 5, 6, 4, 5, 3}, 0));
            al.getData().put("ranged", new AnimationData(new long[] {75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 1000},
                    new int[] {4, 5, 6, 4, 5, 6, 4, 5, 6, 4, 5, 6, 4, 5, 3}, 0));

            al.getData().put("shield", new AnimationData(new long[] {1000}, new int[] {2}, 0));
            al.getData().put("hurt", new AnimationData(new long[] {1000}, new int[] {8}, 0));
            al.getData().put("dodge", new AnimationData(new long[] {1000}, new int[] {9}, 0));
            al.getData().put("die", new AnimationData(new long[] {2000}, new int[] {8}, 0));

            // Victory shows tile 12 for 150 ms, then alternates tiles 13 and 14 for ten frames of
            // 500 ms each, which is 5150 ms in total.
            al.getData().put("victory", new AnimationData(new long[] {150, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500},
                    new int[] {12, 13, 14, 13, 14, 13, 14, 13, 14, 13, 14}, 0));

            // Al reuses the guy_ sound keys for each of his sound events.
            al.getSoundEffects().put("attack", "guy_attack");
            al.getSoundEffects().put("critical", "guy_critical");
            al.getSoundEffects().put("magic", "guy_magic");
            al.getSoundEffects().put("hurt", "guy_hurt");
            al.getSoundEffects().put("die", "guy_die");
            al.getSoundEffects().put("run", "guy_run");

            // Al's sheet is cut as 8 columns by 2 rows from the ally atlas, starting at x 0 and y
            // allyNumber × 128. For example, ally slot 2 reads from y 256, so each ally slot owns
            // a 128-pixel band.
            ITiledTextureRegion alTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                    (BitmapTextureAtlas) battleActivity.getAllyTextureAtlas(), battleActivity.getAssets(),
                    al.getImage(), 0, allyNumber * 128, 8, 2);
            // Grid coordinates are 1-based and each cell is 51 pixels. A cell at X 3 lands at (3 −
            // 1) × 51 + OFFSET_X, which is 102 + OFFSET_X.
            final AnimatedSprite alSprite = new AnimatedSprite(((al.getBattleCoordX() - 1) * 51) + BattleActivity.OFFSET_X, ((al.getBattleCoordY() - 1) * 51) + BattleActivity.OFFSET_Y, alTexture,
                    battleActivity.getVertexBufferObjectManager()) {
                // The handler acts only when a touch is released while the battle is not paused,
                // then shows Al's status. It returns true for every touch action, so touches on Al
                // are always consumed.
                public boolean onAreaTouched(TouchEvent sceneTouchEvent,
                        float touchAreaLocalX, float touchAreaLocalY) {
                    if (sceneTouchEvent.isActionUp()) {
                        if (!battleActivity.getPaused()) {
                            battleActivity.unregisterPartyTouch();
                            battleActivity.selectStatus(al);
                        }
                    }
                    return true;
                }
            };

            al.setSprite(alSprite);
            // Rows further down the grid get a higher z-index, so they draw in front. A Y of 5
            // gives Integer.MAX_VALUE and a Y of 1 gives Integer.MAX_VALUE − 4.
            alSprite.setZIndex(Integer.MAX_VALUE - (5 - al.getBattleCoordY()));

            // The sprite starts 350 pixels above its cell, and the modifier below slides it back
            // down by the same 350.
            alSprite.setY(alSprite.getY() - 350.0F);
            battleActivity.getBattleScene().attachChild(alSprite);
            battleActivity.getBattleScene().registerTouchArea(alSprite);

            al.initializeSubSprites(-1, false, null,
                    battleActivity.getCharacterTextureMap().get("weak"), battleActivity.getCharacterTextureMap().get("magic"), battleActivity.getCharacterTextureMap().get("debuffshow"), battleActivity);

            al.setCurrentSprite("stand");
            al.setFacingLeft(false);
            al.gainBuff(new BuffAl(), battleActivity);
            al.gainBuff(new BuffLevels(), battleActivity);

            // The summon sound plays when the slide starts. Children are re-sorted only once it
            // ends, so the z-index set above takes effect after Al has landed.
            IEntityModifier.IEntityModifierListener modifierListener = new IEntityModifier.IEntityModifierListener() {

                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    battleActivity.sortChildren();
                }

                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    SoundFxPlayer.playSound("magic_mind");
                }
            };

            // The drop lasts 1.5 seconds with a cubic ease-out, so it slows as it reaches the
            // cell.
            alSprite.registerEntityModifier(new MoveYModifier(1.5F, alSprite.getY(), alSprite.getY() + 350.0F, modifierListener, EaseCubicOut.getInstance()));


        }
    }
}

/*
 * Buff that, in a party battle, builds a target-dummy ally entirely in code rather than from an
 * enemy template and drops its sprite into the scene from above. resolve fills in identity, stats
 * scaled from the summoner's level, the regression AI, one attack, animation frame tables and
 * sound keys, and adds the ally to the battle's ally list. It then creates the texture region and
 * sprite, attaches weapon and overlay sub-sprites and starts a 1.5-second fall onto the ally's
 * cell.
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

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class GearSummonRegressionTest extends Buff {

    public GearSummonRegressionTest() {
        super();

        this.id = "gear_summon_regression_test";
        this.name = "Summon Regression Test";
        this.shortName = "SUMMON";
        this.startingTurn = 0;
        this.endingTurn = 0;
        this.silent = true;
        this.purgeable = false;
    }

    @Override
    public boolean isBuff() { return true; }
    @Override
    public boolean resolveOnGainBuff() { return true; }
    @Override
    public boolean fadeAfterTime() { return true; }

    @Override
    public String getDescription() {
        // Fixed text, unlike the other summons, which render a built ally's stats.
        return "Summons the pet at the start of battle for a small amount of MP.";
    }

    @Override
    public void resolve(BattleCharacter character, final BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Any other party type leaves the battle untouched; no canSummonAlly check is made here.
        if ("party".equals(LoadedSave.getBattle().getPartyType())) {
            // A blank character, so identity, stats, AI, attacks, animations, sounds and sprite
            // are all set by hand below.
            final BattleCharacter ally = new BattleCharacter();

            // Set IDs.
            Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
            // The allyNumber above is read before nextAllyInteger is called here; it later picks
            // the texture atlas row, so allyNumber 2 loads the tiles at y = 256.
            ally.setId("regressiontest" + LoadedSave.getBattle().nextAllyInteger());
            ally.setName("Regression Test");
            ally.setImage("bsprite_becky.png");
            // Level must be set before the stats, which all read getLevel.
            ally.setLevel(character.getLevel());
            ally.setIsEnemy(false);
            ally.setDescription("A Target Dummy.");

            // Set buttons/death/mechanics.
            ally.setCanStun(false);

            // Set stats.
            ally.setMaxHP(9999);
            // Current and base values copy the max, so the dummy starts with 9999 HP and, below,
            // 9999 MP.
            ally.setCurrentHP(ally.getMaxHP());
            ally.setBaseHP(ally.getMaxHP());
            ally.setMaxMP(9999);
            ally.setCurrentMP(ally.getMaxMP());
            ally.setBaseMP(ally.getMaxMP());

            // Each stat is a base plus a per-level step, with the base copy kept equal; at level
            // 10 this gives Atk 25, Def 50, Intl 100, Mdef 55, Spd 40, Agi 40, Lck 15.
            ally.setAtk(15 + (1 * ally.getLevel()));
            ally.setBaseAtk(ally.getAtk());
            // The int cast truncates the fractional step: level 3 gives 15 + 10.5 = 25.5, stored
            // as 25.
            ally.setDef((int)(15.0 + (3.5 * ally.getLevel())));
            ally.setBaseDef(ally.getDef());
            ally.setIntl(30 + (7 * ally.getLevel()));
            ally.setBaseIntl(ally.getIntl());
            ally.setMdef(15 + (4 * ally.getLevel()));
            ally.setBaseMdef(ally.getMdef());
            ally.setSpd(20 + (2 * ally.getLevel()));
            ally.setBaseSpd(ally.getSpd());
            ally.setAgi(20 + (2 * ally.getLevel()));
            ally.setBaseAgi(ally.getAgi());
            ally.setLck(5 + (1 * ally.getLevel()));
            ally.setBaseLck(ally.getLck());

            ally.setWeaponType1("unarmed");
            ally.setWeaponType2("unarmed");
            ally.setWeaponSound("weapon_melee");

            // Set battle position.
            BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);

            // Add them to your party.
            LoadedSave.getBattle().getAllies().add(ally);

            // Coordinates must be set before the sprite is built, since its screen position is
            // computed from them.
            ally.setBattleCoordX(pos.getBattleCoordX());
            ally.setBattleCoordY(pos.getBattleCoordY());

            // Set AI machine.
            ally.setAi(AIManager.getAIFromId("regression"));
            // These read from the AI, so setAi has to run first.
            ally.setNumberOfAttacksThisTurn(ally.getAi().getNumberOfAttacks());
            ally.setAttackSelectionTime(ally.getAi().getAttackSelectionTime());
            ally.setCastTime(1.0f);

            // The map must exist before the attack is put into it.
            ally.setAttacks(new HashMap<String, Attack>());

            // Set attacks.
            ally.getAttacks().put("boltbarrage", AttackManager.getAttackFromId("boltbarrage"));

            // Set animations.
            ally.getData().put("stand", new AnimationData(new long[]{500L, 500L}, 0, 1, true));

            ally.getData().put("weak", new AnimationData(new long[]{1000L}, new int [] {11}, 0));

            // Only move loops via LOOP_CONTINUOUS; stand loops through its boolean flag over
            // frames 0 and 1.
            ally.getData().put("move", new AnimationData(new long[]{170L, 170L, 170L, 170L}, new int [] {8, 9, 10, 9}, IAnimationData.LOOP_CONTINUOUS));

            // Each duration array has one entry per frame index; attack and melee share one
            // sequence ending on frame 8, while cast, ranged and victory share one ending on frame
            // 1.
            ally.getData().put("attack",
                    new AnimationData(new long [] {120L, 120L, 120L, 120L, 120L, 120L, 120L,  160L, 1000L},
                            new int [] {2, 3, 2, 3, 2, 3, 2, 1, 8}, 0));
            ally.getData().put("cast",
                    new AnimationData(new long [] {120L, 120L, 120L, 120L, 120L, 120L, 120L,  1000L},
                            new int [] {2, 3, 2, 3, 2, 3, 2, 1}, 0));

            ally.getData().put("melee",
                    new AnimationData(new long [] {120L, 120L, 120L, 120L, 120L, 120L, 120L,  160L, 1000L},
                            new int [] {2, 3, 2, 3, 2, 3, 2, 1, 8}, 0));
            ally.getData().put("ranged",
                    new AnimationData(new long [] {120L, 120L, 120L, 120L, 120L, 120L, 120L,  1000L},
                            new int [] {2, 3, 2, 3, 2, 3, 2, 1}, 0));

            ally.getData().put("shield", new AnimationData(new long[]{1000L}, new int [] {12}, 0));
            ally.getData().put("hurt", new AnimationData(new long[]{1000L}, new int [] {4}, 0));
            ally.getData().put("dodge", new AnimationData(new long[]{1000L}, new int [] {12}, 0));
            ally.getData().put("die", new AnimationData(new long[]{2000L}, new int [] {11}, 0));
            ally.getData().put("victory",
                    new AnimationData(new long [] {120L, 120L, 120L, 120L, 120L, 120L, 120L, 1000L},
                            new int [] {2, 3, 2, 3, 2, 3, 2, 1}, 0));

            // Set sounds.
            ally.getSoundEffects().put("attack", "guy_attack");
            ally.getSoundEffects().put("critical", "guy_critical");
            ally.getSoundEffects().put("magic", "guy_magic");
            ally.getSoundEffects().put("hurt", "guy_hurt");
            ally.getSoundEffects().put("die", "guy_die");
            ally.getSoundEffects().put("run", "guy_run");

            // Set textures.
            ITiledTextureRegion beckyTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                    (BitmapTextureAtlas) battleActivity.getAllyTextureAtlas(), battleActivity.getAssets(),
                    ally.getImage(), 0, allyNumber * 128, 8, 2
            );
            // The region above is cut into 8 columns by 2 rows. Each grid step is 51 pixels from
            // the battle offsets, so cell (2, 3) lands at OFFSET_X + 51, OFFSET_Y + 102.
            final AnimatedSprite beckySprite = new AnimatedSprite(
                    ((ally.getBattleCoordX() - 1) * 51) + BattleActivity.OFFSET_X, ((ally.getBattleCoordY() - 1) * 51) + BattleActivity.OFFSET_Y,
                    beckyTexture, battleActivity.getVertexBufferObjectManager());
            ally.setSprite(beckySprite);

            // The z index grows with the row, so sprites with larger y coordinates draw in front:
            // row 1 gives Integer.MAX_VALUE - 4, row 4 gives Integer.MAX_VALUE - 1.
            beckySprite.setZIndex(Integer.MAX_VALUE - (5 - ally.getBattleCoordY()));
            // The sprite starts 350 pixels above its cell; the MoveYModifier at the end drops it
            // back by the same 350.
            beckySprite.setY(beckySprite.getY() - 350);
            battleActivity.getBattleScene().attachChild(beckySprite);

            // Set texture for other sprites attached to this sprite.
            // Generate Weapons.
            ITextureRegion weaponTextureGuy = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                    (BitmapTextureAtlas) battleActivity.getPartyTextureAtlas(), battleActivity,
                    LoadedSave.getGuy().getWeapon1().getBattleImage(), 657, 385
            );
            // The weapon region comes from Guy's first weapon image at atlas position 657, 385;
            // the weak, magic and debuffshow regions are shared from the activity's character
            // texture map.
            ally.initializeSubSprites(-1, false, weaponTextureGuy,
                    battleActivity.getCharacterTextureMap().get("weak"),
                    battleActivity.getCharacterTextureMap().get("magic"),
                    battleActivity.getCharacterTextureMap().get("debuffshow"),
                    battleActivity);

            // Starts on the stand animation, not facing left.
            ally.setCurrentSprite("stand");
            ally.setFacingLeft(false);

            // Then we show her.
            IEntityModifier.IEntityModifierListener teleportListener = new IEntityModifier.IEntityModifierListener() {
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    SoundFxPlayer.playSound("magic_mind");
                }

                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    // Sorting once the fall ends applies the z index set above against the other
                    // scene children.
                    battleActivity.getBattleScene().sortChildren();
                }
            };

            // this is the move down from the sky
            beckySprite.registerEntityModifier(new MoveYModifier(1.5f, beckySprite.getY(), beckySprite.getY() + 350, teleportListener, EaseCubicOut.getInstance()));
        }
    }

    // Fading only deactivates the buff; the summoned ally stays.
    @Override
    public void fade(BattleCharacter character) {
        this.setIsActive(false);
    }
}

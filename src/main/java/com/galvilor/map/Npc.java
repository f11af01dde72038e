/*
 * Npc holds an overworld character's tile position, its sprite animations and its dialogue list.
 * prepareAnimations turns eight colon-separated specs into AnimationData keyed by direction, and
 * the face and move methods play those entries on the sprite, so both prepareAnimations and
 * setSprite must be called before any of them. getCurrentSkit walks listTexts with skitCounter,
 * wraps back to the loop index, and skips skits whose LoadedSave difficulty or progress conditions
 * fail; knight and grailSwitch NPCs override that walk. getRandomPosition picks a battle position
 * that no NPC on the loaded map stands on, and getSaveString serializes the position and remaining
 * moves.
 */
package com.galvilor.map;

import com.galvilor.attack.BattlePosition;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.OverworldActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;

public class Npc {

    /**
     * Left and right defaults use the same frames (2 and 3). Facing left differs only because
     * faceLeft and moveLeft mirror the sprite when flipable is true. Moving specs alternate two
     * frames, e.g. up shows frame 5 then frame 4, 533 ms each.
     */
    public static final String DEFAULT_FACING_UP = "533:533:4:4";
    public static final String DEFAULT_FACING_DOWN = "533:533:0:0";
    public static final String DEFAULT_FACING_LEFT = "533:533:2:2";
    public static final String DEFAULT_FACING_RIGHT = "533:533:2:2";
    public static final String DEFAULT_MOVING_UP = "533:533:5:4";
    public static final String DEFAULT_MOVING_DOWN = "533:533:1:0";
    public static final String DEFAULT_MOVING_LEFT = "533:533:3:2";
    public static final String DEFAULT_MOVING_RIGHT = "533:533:3:2";

    private String id;
    private String name;
    private String image;
    private List<BattlePosition> positions;
    /**
     * face() treats any value other than "down", "up" or "right" as left.
     */
    private String facing = "down";
    private AnimatedSprite sprite;
    private Integer xCoord;
    private Integer yCoord;
    /**
     * Index in listTexts of the next skit getCurrentSkit returns; it wraps to loop rather than to
     * 0.
     */
    private Integer skitCounter;
    /**
     * Index where the dialogue cycle restarts once the end of listTexts is reached, so skits
     * before it play only once. It must be below listTexts.size() for the wrap to land on a real
     * entry.
     */
    private Integer loop = 0;
    private List<NpcTexts> listTexts;

    private Integer speed = 533;
    private Integer time = 150;
    /**
     * Computed once with the initial time of 150, giving nextInt(120) + 30, a value from 30 to
     * 149; a later setTime does not recompute it.
     */
    private Integer currentTime = new Random().nextInt(time - 30) + 30;
    private Map<String, AnimationData> data;
    private boolean moveable = false;

    private String customAction;
    /**
     * Tile where customAction() reports true; both default to tile 0,0.
     */
    private Integer customAtXCoord = 0;
    private Integer customAtYCoord = 0;
    private boolean talking = false;
    private int talkCount = 0;
    private Integer movesRemaining = 0;
    private Integer maxFrames = 6;

    private boolean flipable = true;
    private boolean stationary = false;
    private String minotaur;
    private boolean runner = false;
    private boolean knight = false;
    private boolean visible = true;
    /**
     * -1 means no knight skit pair has been chosen yet; getCurrentSkit draws one on the first
     * talk.
     */
    private Integer knightCounter = -1;
    private boolean grailSwitch = false;
    private boolean freeRange = false;

    public Npc() {
        xCoord = 0;
        yCoord = 0;
        skitCounter = 0;

    }

    public void prepareAnimations(String up, String down, String left, String right,
                                  String movingUp, String movingDown, String movingLeft, String movingRight) {
        // A fresh map is built on every call, replacing any earlier table, including one passed to
        // setData.
        data = new HashMap<>();

        // each spec is "duration1:duration2:frame1:frame2"
        String[] dataParts = up.split(":");
        // Facing entries loop 9999 times and moving entries only 10. A spec with fewer than four
        // parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        data.put("up",
                new AnimationData(new long[]{Integer.parseInt(dataParts[0]), Integer.parseInt(dataParts[1])},
                        new int[]{Integer.parseInt(dataParts[2]), Integer.parseInt(dataParts[3])}, 9999));

        dataParts = down.split(":");
        data.put("down",
                new AnimationData(new long[]{Integer.parseInt(dataParts[0]), Integer.parseInt(dataParts[1])},
                        new int[]{Integer.parseInt(dataParts[2]), Integer.parseInt(dataParts[3])}, 9999));

        dataParts = left.split(":");
        data.put("left",
                new AnimationData(new long[]{Integer.parseInt(dataParts[0]), Integer.parseInt(dataParts[1])},
                        new int[]{Integer.parseInt(dataParts[2]), Integer.parseInt(dataParts[3])}, 9999));

        dataParts = right.split(":");
        data.put("right",
                new AnimationData(new long[]{Integer.parseInt(dataParts[0]), Integer.parseInt(dataParts[1])},
                        new int[]{Integer.parseInt(dataParts[2]), Integer.parseInt(dataParts[3])}, 9999));

        dataParts = movingUp.split(":");
        data.put("movingup",
                new AnimationData(new long[]{Integer.parseInt(dataParts[0]), Integer.parseInt(dataParts[1])},
                        new int[]{Integer.parseInt(dataParts[2]), Integer.parseInt(dataParts[3])}, 10));

        dataParts = movingDown.split(":");
        data.put("movingdown",
                new AnimationData(new long[]{Integer.parseInt(dataParts[0]), Integer.parseInt(dataParts[1])},
                        new int[]{Integer.parseInt(dataParts[2]), Integer.parseInt(dataParts[3])}, 10));

        dataParts = movingLeft.split(":");
        data.put("movingleft",
                new AnimationData(new long[]{Integer.parseInt(dataParts[0]), Integer.parseInt(dataParts[1])},
                        new int[]{Integer.parseInt(dataParts[2]), Integer.parseInt(dataParts[3])}, 10));

        dataParts = movingRight.split(":");
        data.put("movingright",
                new AnimationData(new long[]{Integer.parseInt(dataParts[0]), Integer.parseInt(dataParts[1])},
                        new int[]{Integer.parseInt(dataParts[2]), Integer.parseInt(dataParts[3])}, 10));

    }

    public String getSaveString() {
        // Tilde-separated, e.g. x 4, y 7 and 2 moves remaining give "4~7~2".
        return xCoord + "~" + yCoord + "~" + movesRemaining;
    }

    public boolean customAction() {
        // True only when an action is set and the NPC stands exactly on the trigger tile. equals
        // compares the Integer values, where == would compare references.
        return customAction != null && xCoord.equals(customAtXCoord) && yCoord.equals(customAtYCoord);
    }

    public boolean isMinotaur() {
        return minotaur != null;
    }

    public BattlePosition getLowestPosition() {
        // Keeps the position with the greatest battle Y, and on ties the first one met. A Y below
        // 0 is never chosen, and an empty list returns null.
        int largest = -1;
        BattlePosition position = null;

        for (BattlePosition pos : positions)
            if (pos.getBattleCoordY() > largest) {
                largest = pos.getBattleCoordY();
                position = pos;
            }

        return position;
    }

    public BattlePosition getRandomPosition() {
        // Shuffling a copy leaves the stored positions list in its original order.
        List<BattlePosition> temp = new ArrayList<>(positions);

        Collections.shuffle(temp);

        // retry if another npc already stands on the chosen position
        boolean same = false;
        // Only the first shuffled candidate is checked. If the map's NPC list includes this NPC,
        // its own tile also counts as taken.
        for (Npc npc : LoadedSave.getMap().getNpcs()) {
            if (npc.getxCoord().equals(temp.get(0).getBattleCoordX())
                    && npc.getyCoord().equals(temp.get(0).getBattleCoordY())) {
                same = true;
                break;
            }
        }

        if (same) {
            // Recurses with a fresh shuffle until the first candidate is free, so at least one
            // unoccupied position must exist for this to return. An empty positions list throws on
            // temp.get(0).
            return getRandomPosition();
        } else {
            return temp.get(0);
        }
    }

    private NpcTexts getDefaultSkit() {
        NpcTexts skit = new NpcTexts();
        NpcText text = new NpcText(name, "...");
        skit.getListNpcTexts().add(text);
        return skit;
    }

    /**
     * An empty field means no constraint. The difficulty must match the save's, the untilProgress
     * flag hides the skit once it is set, and the afterProgress flag hides it until it is set. All
     * three checks must pass.
     */
    private boolean canViewSkit(NpcTexts skit) {
        boolean valid = true;
        if (!"".equals(skit.getDifficulty()) && !LoadedSave.getDifficulty().equals(skit.getDifficulty()))
            valid = false;
        if (!"".equals(skit.getUntilProgress()) && LoadedSave.hasProgress(skit.getUntilProgress()))
            valid = false;
        if (!"".equals(skit.getAfterProgress()) && !LoadedSave.hasProgress(skit.getAfterProgress()))
            valid = false;
        return valid;
    }

    public List<NpcText> getCurrentSkit(OverworldActivity activity) {
        // Counts every call, including knight and grailSwitch replies.
        talkCount++;

        // Fires on the 12th talk with the NPC whose id is "tv1" and on every talk after it.
        if (talkCount >= 12 && "tv1".equals(id))
            LoadedSave.achievementGet("Check Out My Doubles", activity);

        // Overrides everything else and leaves skitCounter unchanged.
        if (grailSwitch)
            return new NpcTexts(NpcCustomActions.GRAIL_SWITCH).getListNpcTexts();

        if (knight) {
            if (knightCounter == -1) {
                // nextInt(5) * 2 yields 0, 2, 4, 6 or 8, the first index of a skit pair. With the
                // "fairenoone" progress flag, 2 becomes 0. A knight NPC therefore needs at least
                // ten skits.
                knightCounter = new Random().nextInt(5) * 2;
                if (LoadedSave.hasProgress("fairenoone") && knightCounter == 2)
                    knightCounter = 0;
                return listTexts.get(knightCounter).getListNpcTexts();
            } else {
                // Later talks return the second skit of the pair, e.g. counter 4 gives
                // listTexts[4] first and listTexts[5] afterwards, unless the
                // "perdewslairswitch7map" flag swaps in the GRAIL_WISE dialogue.
                if (LoadedSave.hasProgress("perdewslairswitch7map"))
                    return new NpcTexts(NpcCustomActions.GRAIL_WISE).getListNpcTexts();
                else
                    return listTexts.get(knightCounter + 1).getListNpcTexts();
            }
        }

        // The counter advances before the skit is checked, so a rejected skit is already passed
        // over when the search below starts. An empty listTexts throws here.
        NpcTexts skit = listTexts.get(skitCounter);
        skitCounter++;
        if (skitCounter == listTexts.size())
            skitCounter = loop;

        if (!canViewSkit(skit)) {
            // The counter is still in the play-once prefix. The forward scan runs to the end of
            // the list, so it can also reach the looping skits.
            if (skitCounter < loop) {
                // still before the looping skits: look forward for a viewable one
                for (int i = skitCounter; i < listTexts.size(); i++) {
                    if (canViewSkit(listTexts.get(i))) {
                        skitCounter = i;
                        skitCounter++;
                        if (skitCounter == listTexts.size())
                            skitCounter = loop;
                        return listTexts.get(i).getListNpcTexts();
                    }
                }
                // fall back to the default skit if none can be viewed
                skitCounter = loop;
                return getDefaultSkit().getListNpcTexts();

            } else {
                // inside the looping skits: look forward, then wrap around to the loop start
                int here = skitCounter;
                for (int i = skitCounter; i < listTexts.size(); i++) {
                    if (canViewSkit(listTexts.get(i))) {
                        skitCounter = i;
                        skitCounter++;
                        if (skitCounter == listTexts.size())
                            skitCounter = loop;
                        return listTexts.get(i).getListNpcTexts();
                    }
                }
                skitCounter = loop;
                for (int i = skitCounter; i < here - 1; i++) {
                    if (canViewSkit(listTexts.get(i))) {
                        skitCounter = i;
                        skitCounter++;
                        if (skitCounter == listTexts.size())
                            skitCounter = loop;
                        return listTexts.get(i).getListNpcTexts();
                    }
                }
                // On this fallback skitCounter is left at loop.
                return getDefaultSkit().getListNpcTexts();
            }
        } else {
            return skit.getListNpcTexts();
        }
    }

    /**
     * A null direction also falls through to faceLeft, because the equals calls are made on the
     * literals.
     */
    public void face(String direction) {
        if ("down".equals(direction))
            faceDown();
        else if ("up".equals(direction))
            faceUp();
        else if ("right".equals(direction))
            faceRight();
        else
            faceLeft();
    }

    private void faceDown() {
        // The flip is reset because an earlier left animation may have left the sprite mirrored.
        sprite.setFlippedHorizontal(false);
        sprite.animate(data.get("down"));
    }

    private void faceUp() {
        sprite.setFlippedHorizontal(false);
        sprite.animate(data.get("up"));
    }

    private void faceLeft() {
        // When flipable is false, the left frames are shown unmirrored.
        sprite.setFlippedHorizontal(flipable);
        sprite.animate(data.get("left"));
    }

    private void faceRight() {
        sprite.setFlippedHorizontal(false);
        sprite.animate(data.get("right"));
    }

    /**
     * The moving animations follow the same flip rules as their facing counterparts.
     */
    public void moveDown() {
        sprite.setFlippedHorizontal(false);
        sprite.animate(data.get("movingdown"));
    }

    public void moveUp() {
        sprite.setFlippedHorizontal(false);
        sprite.animate(data.get("movingup"));
    }

    public void moveLeft() {
        sprite.setFlippedHorizontal(flipable);
        sprite.animate(data.get("movingleft"));
    }

    public void moveRight() {
        sprite.setFlippedHorizontal(false);
        sprite.animate(data.get("movingright"));
    }

    public void showSprite() {
        sprite.setVisible(true);
        // Tile coordinates become pixels at 32 per tile, e.g. tile 3,5 gives 96,160.
        sprite.setX(xCoord * 32);
        sprite.setY(yCoord * 32);
    }

    public void hideSprite() {
        // The NPC is parked at tile 0,0 and marked stationary. A later showSprite places it at 0,0
        // unless the coordinates are set first. The visible field is not changed here.
        stationary = true;
        xCoord = 0;
        yCoord = 0;
        sprite.setVisible(false);
        sprite.setX(0);
        sprite.setY(0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<BattlePosition> getPositions() {
        return positions;
    }

    public void setPositions(List<BattlePosition> positions) {
        // The list is stored as given. getRandomPosition shuffles only a copy of it.
        this.positions = positions;
    }

    public String getFacing() {
        return facing;
    }

    public void setFacing(String facing) {
        this.facing = facing;
    }

    public AnimatedSprite getSprite() {
        return sprite;
    }

    public void setSprite(AnimatedSprite sprite) {
        this.sprite = sprite;
    }

    public Integer getxCoord() {
        return this.xCoord;
    }

    public void setxCoord(Integer xCoord) {
        this.xCoord = xCoord;
    }

    public Integer getyCoord() {
        return this.yCoord;
    }

    public void setyCoord(Integer yCoord) {
        this.yCoord = yCoord;
    }

    public Integer getSkitCounter() {
        return skitCounter;
    }

    public void setSkitCounter(Integer skitCounter) {
        // Should stay within 0 to listTexts.size() - 1, since getCurrentSkit indexes with it
        // directly.
        this.skitCounter = skitCounter;
    }

    public List<NpcTexts> getListTexts() {
        return listTexts;
    }

    public void setListTexts(List<NpcTexts> listTexts) {
        this.listTexts = listTexts;
    }

    public Integer getLoop() {
        return loop;
    }

    public void setLoop(Integer loop) {
        this.loop = loop;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Integer currentTime) {
        this.currentTime = currentTime;
    }

    public boolean getTalking() {
        return this.talking;
    }

    public void setTalking(boolean talking) {
        this.talking = talking;
    }

    public boolean getMoveable() {
        return moveable;
    }

    public void setMoveable(boolean moveable) {
        this.moveable = moveable;
    }

    public Integer getCustomAtXCoord() {
        return customAtXCoord;
    }

    public void setCustomAtXCoord(Integer customAtXCoord) {
        this.customAtXCoord = customAtXCoord;
    }

    public Integer getCustomAtYCoord() {
        return customAtYCoord;
    }

    public void setCustomAtYCoord(Integer customAtYCoord) {
        this.customAtYCoord = customAtYCoord;
    }

    public String getCustomAction() {
        return customAction;
    }

    public void setCustomAction(String customAction) {
        this.customAction = customAction;
    }

    public Integer getMovesRemaining() {
        return this.movesRemaining;
    }

    public void setMovesRemaining(Integer movesRemaining) {
        this.movesRemaining = movesRemaining;
    }

    public Map<String, AnimationData> getData() {
        return data;
    }

    /**
     * Replaces the table that face and move read. It needs the keys "up", "down", "left", "right"
     * and their "moving" forms.
     */
    public void setData(Map<String, AnimationData> data) {
        this.data = data;
    }

    public Integer getMaxFrames() {
        return maxFrames;
    }

    public void setMaxFrames(Integer maxFrames) {
        this.maxFrames = maxFrames;
    }

    public boolean getFlipable() {
        return flipable;
    }

    public void setFlipable(boolean flipable) {
        this.flipable = flipable;
    }

    public boolean getStationary() {
        return stationary;
    }

    public void setStationary(boolean stationary) {
        this.stationary = stationary;
    }

    public String getMinotaur() {
        return minotaur;
    }

    public void setMinotaur(String minotaur) {
        this.minotaur = minotaur;
    }

    public boolean getRunner() {
        return runner;
    }

    public void setRunner(boolean runner) {
        this.runner = runner;
    }

    public boolean getKnight() {
        return knight;
    }

    public void setKnight(boolean knight) {
        this.knight = knight;
    }

    public boolean getVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getGrailSwitch() {
        return grailSwitch;
    }

    public void setGrailSwitch(boolean grailSwitch) {
        this.grailSwitch = grailSwitch;
    }

    public Integer getKnightCounter() {
        return knightCounter;
    }

    /**
     * Setting -1 makes the next talk draw a new random knight pair.
     */
    public void setKnightCounter(Integer knightCounter) {
        this.knightCounter = knightCounter;
    }

    public boolean getFreeRange() {
        return this.freeRange;
    }

    public void setFreeRange(boolean freeRange) {
        this.freeRange = freeRange;
    }

}

/*
 * Holds one queued battle action, either an attack or a move action, together with its user,
 * target, target tile and selection time, and turns it into a position and a label on a timeline
 * bar. getTotalTime feeds both getX and getBarText, and getTextOffset is built on getX. When an
 * attack is set, the user and timeOfSelection must be set before any of these are called, because
 * getTotalTime reads both.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleCharacter;

public class SelectedAttack {

    private Attack selectedAttack;

    private MoveAction moveAction;

    private BattleCharacter user;

    private Integer targetXCoord;

    private Integer targetYCoord;

    private Double timeOfSelection;

    private BattleCharacter target;

    /**
     * Attack-based action: moveAction stays null, so getNumberOfMoves returns 0 and the move term
     * adds nothing to the total time.
     */
    public SelectedAttack(Attack selectedAttack) {
        super();
        this.selectedAttack = selectedAttack;
    }

    /**
     * Move-based action: selectedAttack stays null, so getX and getBarText take their move-only
     * branches and never call getTotalTime.
     */
    public SelectedAttack(MoveAction selectedAttack) {
        super();
        this.moveAction = selectedAttack;
    }

    public float getTextOffset() {
        // Negates the bar position, adds 10, then adds 25 per move. For example, with no attack
        // and 2 moves, getX is 50 - 384 = -334, so the offset is 334 + 10 + 50 = 394.
        return -1.0f * getX() + 10.0f + (moveAction == null ? 0 : 25 * moveAction.getMoves().size());
    }

    public Double getTotalTime() {
        // Adds three parts: the attack's calculated time for the user, parsed from its string
        // form, then 0.1 per move, then the selection time divided by 100. For example, 1.5 + 0.1
        // * 0 + 20 / 100 gives 1.7.
        return Double.parseDouble(selectedAttack.getCalculatedTime(user).toString()) + 0.1 * getNumberOfMoves().floatValue() + timeOfSelection / 100.0;
    }

    public String getBarText() {
        if (selectedAttack != null) {
            String totalTimeDisplay = getTotalTime().toString();
            // Pad with zeros so the time can always be cut to six characters
            while (true) {
                // A short value such as "1.7" gains zeros until it reads "1.7000". A long value
                // such as 1.7000000000000002 is cut to its first six characters, "1.7000".
                if (totalTimeDisplay.length() >= 6) {
                    return user.getName() + " - " + selectedAttack.getName() + " (" + totalTimeDisplay.substring(0, 6) + ")";
                }
                totalTimeDisplay += "0";
            }
        } else {
            return user.getName();
        }
    }

    public Integer getNumberOfMoves() {
        // A null move action, a null move list or an empty move list all count as 0 moves.
        return moveAction == null || moveAction.getMoves() == null || moveAction.getMoves().isEmpty() ? 0 : moveAction.getMoves().size();
    }

    public float getX() {
        if (selectedAttack != null) {
            // Each unit of total time maps to 256 units, offset by -384. For example, a total time
            // of 1.7 gives 435.2 - 384 = 51.2.
            return getTotalTime().floatValue() * 256.0f - 256.0f - 128.0f;
        } else {
            // Without an attack, the position grows by 25 per move from -384, so 2 moves sit at
            // -334.
            return getNumberOfMoves() * 25 - 256 - 128;
        }
    }

    public Attack getSelectedAttack() {
        return selectedAttack;
    }

    public void setSelectedAttack(Attack selectedAttack) {
        this.selectedAttack = selectedAttack;
    }

    public MoveAction getMoveAction() {
        return moveAction;
    }

    public void setMoveAction(MoveAction action) {
        this.moveAction = action;
    }

    public BattleCharacter getUser() {
        return user;
    }

    public void setUser(BattleCharacter user) {
        this.user = user;
    }

    public Integer getTargetXCoord() {
        return targetXCoord;
    }

    public void setTargetXCoord(Integer targetXCoord) {
        this.targetXCoord = targetXCoord;
    }

    public Integer getTargetYCoord() {
        return targetYCoord;
    }

    public void setTargetYCoord(Integer targetYCoord) {
        this.targetYCoord = targetYCoord;
    }

    public Double getTimeOfSelection() {
        return timeOfSelection;
    }

    public void setTimeOfSelection(Double timeOfSelection) {
        this.timeOfSelection = timeOfSelection;
    }

    public BattleCharacter getTarget() {
        return target;
    }

    public void setTarget(BattleCharacter target) {
        this.target = target;
    }
}

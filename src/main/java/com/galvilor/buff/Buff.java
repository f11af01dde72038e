/*
 * Base state and event hooks for a status effect carried by a battle character. Each resolveOn
 * method returns false here; subclasses switch one on to choose which event calls resolve.
 * fadeAfterTime and fadeAfterResolution choose when the effect ends, while fade only marks it
 * inactive. Remaining time and readiness to fade are measured against the turn number of the
 * battle held by LoadedSave, so that battle must exist when they are called.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public abstract class Buff {

	protected String name;
	protected String shortName;
	protected String description;
	protected String id;
	protected Integer startingTurn;
	/**
	 * A negative remaining time, such as the one an endingTurn of -1 gives once the battle is
	 * under way, is shown as "-" by getRemainingDisplay.
	 */
	protected Integer endingTurn;
	protected int sortOrder = 0;
	/**
	 * Cleared by fade. Callers can use this flag to tell a spent buff from a live one.
	 */
	protected boolean isActive = true;
	protected boolean fadedAnimation = false;
	protected boolean curable = false;
	protected boolean silent = false;
	protected boolean persists = false;
	protected boolean purgeable = true;

	public Integer getDisplayFrame() {
		return 0;
	}

	public Integer getRemaining() {
		// Turns left until endingTurn. For example, endingTurn 5 at turn 3 gives 2. A null
		// endingTurn would fail when unboxed.
		return endingTurn - LoadedSave.getBattle().getTurnNumber();
	}

	public String getRemainingDisplay() {
		// For example, endingTurn -1 at turn 4 gives -5, so "-" is shown instead of a count.
		if (endingTurn - LoadedSave.getBattle().getTurnNumber() < 0) return "-";
		else return getRemaining().toString();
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getStartingTurn() {
		return startingTurn;
	}

	public void setStartingTurn(Integer startingTurn) {
		this.startingTurn = startingTurn;
	}

	public Integer getEndingTurn() {
		return endingTurn;
	}

	public void setEndingTurn(Integer endingTurn) {
		this.endingTurn = endingTurn;
	}

	public boolean isBuff() {
		return false;
	}

	public boolean isStun() {
		return false;
	}

	public boolean isRoot() {
		return false;
	}

	public boolean resolveOnGainBuff() {
		return false;
	}

	public boolean resolveOnStartOfTurn() {
		return false;
	}

	public boolean resolveOnTakeDamage() {
		return false;
	}

	public boolean resolveOnDealDamage() {
		return false;
	}

	public boolean resolveOnTakeHeal() {
		return false;
	}

	public boolean resolveOnCastHeal() {
		return false;
	}

	public boolean resolveOnDeath() {
		return false;
	}

	public boolean resolveOnEndOfTurn() {
		return false;
	}

	public boolean fadeAfterResolution() {
		return false;
	}

	public boolean fadeAfterTime() {
		return false;
	}

	public boolean readyToFade() {
		// True only for time-limited buffs once the current turn reaches endingTurn. For example,
		// a buff ending at turn 6 is ready at turns 6, 7 and later, but only if fadeAfterTime
		// returns true.
		return (fadeAfterTime() && LoadedSave.getBattle().getTurnNumber() >= endingTurn);
	}

	/**
	 * Called for the events whose resolveOn hook returns true. attackBeingUsed and recipient
	 * describe the action that triggered it.
	 */
	public void resolve(BattleCharacter buffCarrier, BattleActivity bat, Attack attackBeingUsed, BattleCharacter recipient) {
		// For classes extending this buff - do nothing
	}

	public void fade(BattleCharacter buffCarrier) {
		// Only clears the active flag; the buff object is not removed from its carrier here.
		this.setIsActive(false);
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean getFadedAnimation() {
		return fadedAnimation;
	}

	public void setFadedAnimation(boolean fadedAnimation) {
		this.fadedAnimation = fadedAnimation;
	}

	public boolean getCurable() {
		return curable;
	}

	public void setCurable(boolean curable) {
		this.curable = curable;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public static BuffComparator getBuffComparatorInstance() {
		// Returns a new comparator on each call.
		return new BuffComparator();
	}

	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public boolean getPersists() {
		return persists;
	}

	public void setPersists(boolean persists) {
		this.persists = persists;
	}

	public boolean getPurgeable() {
		return purgeable;
	}

	public void setPurgeable(boolean purgeable) {
		this.purgeable = purgeable;
	}

}

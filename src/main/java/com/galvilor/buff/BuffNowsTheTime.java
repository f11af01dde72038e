/*
 * A one-turn buff that, when gained, grants one extra attack this turn, refills MP to max, and
 * lifts each of seven stats to twice its base, recording each amount added. fade subtracts exactly
 * those recorded amounts, so the stat boost relies on resolve having run on the same instance.
 * fade does not undo the extra attack or the restored MP.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffNowsTheTime extends Buff {
	
	/**
	 * Per-stat amounts added by resolve; they stay 0 until then, so fading earlier removes
	 * nothing.
	 */
	private Integer atkGained = 0;
	private Integer defGained = 0;
	private Integer intlGained = 0;
	private Integer mdefGained = 0;
	private Integer spdGained = 0;
	private Integer agiGained = 0;
	private Integer lckGained = 0;

	public BuffNowsTheTime() {
		id = "buff_nows_the_time";
		name = "Now's The Time!";
		shortName = "NOW";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
	}
	
	@Override
	public Integer getDisplayFrame() {
		return 12;
	}
	
	@Override
	public boolean isBuff() {
		return true;
	}
	
	@Override
	public boolean resolveOnGainBuff() {
		return true;
	}
	
	@Override
	public boolean fadeAfterTime() {
		return true;
	}
	
	@Override
	public String getDescription() {
		return "All stats maximized, MP fully restored, and an additional skill can be selected this turn.";
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity tempBattle, Attack attack, BattleCharacter target) {
		self.setNumberOfAttacksThisTurn(self.getNumberOfAttacksThisTurn()+1);
		self.setCurrentMP(self.getMaxMP());
		self.updateHPMPText();
		
		// The target is double the base. For example, base 30 with current 45 adds 60 - 45 = 15,
		// while a stat already above double its base gains 0 and stays as it is.
		Float toGain = (self.getBaseAtk() * 2f) - self.getAtk();
		if(toGain < 0) toGain = 0f;
		atkGained = toGain.intValue();
		self.setAtk(self.getAtk() + atkGained);
		
		toGain = (self.getBaseDef() * 2f) - self.getDef();
		if(toGain < 0) toGain = 0f;
		defGained = toGain.intValue();
		self.setDef(self.getDef() + defGained);
		
		toGain = (self.getBaseIntl() * 2f) - self.getIntl();
		if(toGain < 0) toGain = 0f;
		intlGained = toGain.intValue();
		self.setIntl(self.getIntl() + intlGained);
		
		toGain = (self.getBaseMdef() * 2f) - self.getMdef();
		if(toGain < 0) toGain = 0f;
		mdefGained = toGain.intValue();
		self.setMdef(self.getMdef() + mdefGained);
		
		toGain = (self.getBaseSpd() * 2f) - self.getSpd();
		if(toGain < 0) toGain = 0f;
		spdGained = toGain.intValue();
		self.setSpd(self.getSpd() + spdGained);
		
		toGain = (self.getBaseAgi() * 2f) - self.getAgi();
		if(toGain < 0) toGain = 0f;
		agiGained = toGain.intValue();
		self.setAgi(self.getAgi() + agiGained);
		
		toGain = (self.getBaseLck() * 2f) - self.getLck();
		if(toGain < 0) toGain = 0f;
		lckGained = toGain.intValue();
		self.setLck(self.getLck() + lckGained);
	}
	
	@Override
	public void fade(BattleCharacter self) {
		// Subtracting the recorded gains instead of resetting to base keeps any other changes made
		// to these stats while the buff was active.
		self.setAtk(self.getAtk() - atkGained);
		self.setDef(self.getDef() - defGained);
		self.setIntl(self.getIntl() - intlGained);
		self.setMdef(self.getMdef() - mdefGained);
		self.setSpd(self.getSpd() - spdGained);
		self.setAgi(self.getAgi() - agiGained);
		self.setLck(self.getLck() - lckGained);
		setIsActive(false);
	}

}

/*
 * Records who last damaged the wearer and with what. Each damage resolution overwrites the stored
 * attack id, attacker id and attacker battle coordinates, and the getters expose these values. The
 * buff lasts from the current turn to the next, cannot be purged and fades after time.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffReturnToSender extends Buff{

	/**
	 * All four fields stay null until the first resolve, so anything that reads them before the
	 * wearer is hit gets null.
	 */
	private String attackId;
	private String senderId;
	private Integer senderX;
	private Integer senderY;
	public BuffReturnToSender() {
		super();
		this.id = "buff_return_to_sender";
		this.name = "Return To Sender";
		this.shortName = "RETURN";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.sortOrder = 20;
		this.purgeable = false;
	}
	public Integer getDisplayFrame(){
		return 11;
	}
	public boolean isBuff(){
		return true;
	}
	public boolean resolveOnTakeDamage(){
		return true;
	}
	public boolean fadeAfterTime(){
		return true;
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter attacker){
		// Each hit replaces the previous record, so only the most recent attacker and attack are
		// kept.
		attackId = triggeringAtk.getId();
		senderId = attacker.getId();
		senderX = attacker.getBattleCoordX();
		senderY = attacker.getBattleCoordY();

	}
	public String getAttackId() {
		return attackId;
	}
	public void setAttackId(String attackId) {
		this.attackId = attackId;
	}
	public String getSenderId() {
		return senderId;
	}
	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}
	public Integer getSenderX() {
		return senderX;
	}
	public void setSenderX(Integer senderX) {
		this.senderX = senderX;
	}
	public Integer getSenderY() {
		return senderY;
	}
	public void setSenderY(Integer senderY) {
		this.senderY = senderY;
	}

}

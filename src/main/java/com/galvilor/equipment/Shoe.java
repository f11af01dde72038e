/*
 * Shoe equipment type that carries an MP-per-step regen amount and a hazard-protection flag. Both
 * descriptions splice these into the base text just above its level-up section.
 */
package com.galvilor.equipment;

import com.galvilor.guyquest.R;
import com.galvilor.main.Constants;

public class Shoe extends Equipment {
	/**
	 * MP restored per step; zero adds no line to the description.
	 */
	private Integer regen = 0;
	private Boolean spikeProtect = false;
	
	@Override
	public String getInventoryObjectType() {
		return "shoe";
	}

	@Override
	public int getInventorySort() {
		return Constants.Items.INV_SORT_SHOE;
	}
	
	public Boolean getSpikeProtect() {
		return spikeProtect;
	}
	
	public void setSpikeProtect(Boolean spikeProtect) {
		this.spikeProtect = spikeProtect;
	}
	
	public Integer getRegen() {
		return regen;
	}

	public void setRegen(Integer regen) {
		this.regen = regen;
	}
	@Override
	public int getMenuIcon(boolean invertColor) {
		if (invertColor) return R.drawable.item_shoe_inv;
		return R.drawable.item_shoe;
	}
	
	@Override
public String getDescription() {
	String desc = super.getDescription(false);

	if (regen != 0) {
		// Inserts the regen line before the "On level up grants:" marker, so text without that
		// marker is unchanged. With regen 2 the text gains a tabbed "+2 MP/step" line.
		desc = desc.replaceAll("On level up grants:\n", "	+" + regen + " MP/step\nOn level up grants:\n");				
	}
	
	// Runs after the regen step, so the hazard line lands below the regen line and above the
	// marker.
	if (spikeProtect!=null && spikeProtect) {
		desc = desc.replaceAll("On level up grants:\n", "	Hazard Protect\nOn level up grants:\n");				
	}
	
	return desc;
	}
	
	@Override
	public String getDescription(boolean full) {
		String desc = super.getDescription(full);
		
		if (regen != 0) {
			desc = desc.replaceAll("On level up grants:\n", "	+" + regen + " MP/step\nOn level up grants:\n");				
		}
		
		if (spikeProtect!=null && spikeProtect) {
			desc = desc.replaceAll("On level up grants:\n", "	Hazard Protection\nOn level up grants:\n");				
		}
		
		return desc.toString();
	}
	
}

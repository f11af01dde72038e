/*
 * Holds one chest's data: id, item, hint, sprite and one mimic value per difficulty. isMimic and
 * getMimic pick the field by the same chain of LoadedSave difficulty checks, so they agree except
 * in debug mode. A value of "-" means no mimic on that difficulty. getAnimation picks the opened
 * or closed frame from the save's record of the chest id.
 */
package com.galvilor.map;

import com.galvilor.main.LoadedSave;

import org.andengine.entity.sprite.AnimatedSprite;

public class Chest {
	private String id;
	private String item;
	private String normal;
	private String hard;
	private String guymustdie;
	private String veryhard;
	private AnimatedSprite sprite;
	private String hint;
	
	/**
	 * A null difficulty field counts as a mimic here, since "-".equals(null) is false.
	 */
	public boolean isMimic(){
		boolean mimic = false;
		
		// Ignore mimics on Debug mode
		if (LoadedSave.getDebug()) {
			return mimic;
		}
		
		if(LoadedSave.normal()){
			if(!"-".equals(normal))
				mimic = true;
		} else if(LoadedSave.hard() && !LoadedSave.newGamePlus()){
			if(!"-".equals(hard))
				mimic = true;
		} else if(LoadedSave.veryHard() || (LoadedSave.hard() && LoadedSave.newGamePlus())){
			if(!"-".equals(veryhard))
				mimic = true;
		} else 
			if(!"-".equals(guymustdie))
				mimic = true;
		
		return mimic;
	}
	
	/**
	 * Unlike isMimic, this has no debug check and returns the raw field, "-" included.
	 */
	public String getMimic(){
		return (LoadedSave.normal()) ? normal : 
			((LoadedSave.hard() && !LoadedSave.newGamePlus()) ? hard : 
				((LoadedSave.veryHard() || (LoadedSave.hard() && LoadedSave.newGamePlus())) ? veryhard : guymustdie));
	}
	
	/**
	 * Returns a single frame index: {2} once the save records this chest id, else {0}, the default
	 * value in new int[1].
	 */
	public int[] getAnimation(){
		if(LoadedSave.hasChest(id))
			return new int[]{2};
			
		return new int[1];
	}
	
	/**
	 * Loops frame 1 every 500 ms; the sprite must have been set first.
	 */
	public void mimicSprite(){
		sprite.animate(new long[]{500}, new int[]{1}, true);
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getNormal() {
		return normal;
	}
	public void setNormal(String normal) {
		this.normal = normal;
	}
	public String getHard() {
		return hard;
	}
	public void setHard(String hard) {
		this.hard = hard;
	}
	public String getGuymustdie() {
		return guymustdie;
	}
	public void setGuymustdie(String guymustdie) {
		this.guymustdie = guymustdie;
	}
	public String getVeryhard() {
		return veryhard;
	}
	public void setVeryhard(String veryhard) {
		this.veryhard = veryhard;
	}
	public AnimatedSprite getSprite() {
		return sprite;
	}
	public void setSprite(AnimatedSprite sprite) {
		this.sprite = sprite;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}
}

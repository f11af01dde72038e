package com.galvilor.enemy;

import java.util.Map;

/**
 * The battle sprite of an enemy: image is its sheet of 8 by 2 frames, and enemyImages holds one
 * animation per type ("stand", "move", "attack", "hurt", "dodge", "die", and optionally "cast",
 * "melee", "ranged", "shield").
 */
public class EnemyImages {

	private String image;
	private Map<String, EnemyImage> enemyImages;
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public Map<String, EnemyImage> getEnemyImages() {
		return enemyImages;
	}
	public void setEnemyImages(Map<String, EnemyImage> enemyImages) {
		this.enemyImages = enemyImages;
	}

}

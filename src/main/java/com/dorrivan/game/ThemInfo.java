package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;

/**
 * One theme: its price in coins, its background and whether the player owns it.
 */
public class ThemInfo {
	public int cost;
	public Texture bgTexture;
	public boolean active;

	/**
	 * The third texture is not stored. active starts false until the theme is bought or its saved
	 * flag is loaded.
	 */
	public ThemInfo(int cost, Texture bgTexture, Texture unused) {
		this.cost = cost;
		this.bgTexture = bgTexture;
	}
}

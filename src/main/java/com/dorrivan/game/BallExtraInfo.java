package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;

/**
 * One ball skin: its price in coins, its preview, the three ball textures and whether the player
 * owns it.
 */
public class BallExtraInfo {
	public int cost;
	public Texture bgTexture;
	public Texture ballRed;
	public Texture ballGreen;
	public Texture ballBlue;
	public boolean active;

	/**
	 * The second argument is not stored. active starts false until the skin is bought or its saved
	 * flag is loaded.
	 */
	public BallExtraInfo(int cost, int unused, Texture bgTexture, Texture ballRed, Texture ballGreen, Texture ballBlue) {
		this.cost = cost;
		this.bgTexture = bgTexture;
		this.ballRed = ballRed;
		this.ballGreen = ballGreen;
		this.ballBlue = ballBlue;
	}
}

package com.dorrivan.game;

import com.badlogic.gdx.math.Rectangle;

/**
 * A falling ball: its bounds and the index of its colour in Assets.ballTexture.
 */
public class RectBall extends Rectangle {
	public int colorIdx;

	/**
	 * Builds a new Rectangle on each call. Edges that only touch do not count as overlapping.
	 */
	public boolean overlaps(float x, float y, float width, float height) {
		return overlaps(new Rectangle(x, y, width, height));
	}
}

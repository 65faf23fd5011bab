package com.dorrivan.game;

import com.badlogic.gdx.math.Vector2;

/**
 * A twinkling star on the menu: its place and how long its animation has run.
 */
public class Star {
	public final Vector2 position;
	public float stateTime;

	/**
	 * A new star starts at the first frame of its animation.
	 */
	public Star(float x, float y) {
		position = new Vector2(x, y);
		stateTime = 0;
	}

	public void update(float delta) {
		stateTime += delta;
	}
}

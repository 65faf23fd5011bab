package com.dorrivan.game;

public class LevelInfo {
	public int idx; // level index
	public boolean passed; // level passed by player
	public int maxScore; // maximum score for this level
	public boolean isTimerEnabled; // game timer set on
	/**
	 * Set to true by the three-argument constructor; isTimerEnabled and maxBuckets are left at
	 * their Java defaults.
	 */
	public boolean scoreMayBeDecreased;
	public int maxBuckets;
	public LevelInfo(int idx, boolean passed, int maxScore) {
		this.idx = idx;
		this.passed = passed;
		this.maxScore = maxScore;
		scoreMayBeDecreased = true;
	}
	public LevelInfo(int idx, boolean passed, int maxScore, boolean scoreMayBeDecreased) {
		this.idx = idx;
		this.passed = passed;
		this.maxScore = maxScore;
		this.scoreMayBeDecreased = scoreMayBeDecreased;
	}
}

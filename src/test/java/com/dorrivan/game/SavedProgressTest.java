/*
 * Checks that progress saved to preferences comes back through load and loadDB, and what
 * resetLevelInfoDB clears. The first test saves passed levels, coins, score, high scores,
 * purchases, sound and lives, then reloads, then resets and reloads. The other tests cover the
 * lives rule on load, how maxLevelPassed follows passed levels, and how the high-score table takes
 * a new score.
 */
package com.dorrivan.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class SavedProgressTest {
	private static GameHarness harness;

	@BeforeClass
	public static void startGame() {
		harness = GameHarness.start("SavedProgressTest");
	}

	@Test
	public void progressComesBackOnTheNextStartAndResetClearsThePurchases() {
		harness.run(() -> {
			Assets.levelInfo[2].passed = true;
			// Recording level 2 as passed is what lets the reload set maxLevelPassed to 3.
			Assets.updatePassedLevelInfo(Assets.levelInfo[2]);
			Assets.coins = 321;
			Assets.totalScore = 654;
			Assets.highscores = new int[] {90, 77, 40, 0, 0};
			Assets.themInfo[3].active = true;
			Assets.activeThemIdx = 3;
			Assets.ballExtraInfo[4].active = true;
			Assets.activeBallsIdx = 4;
			Assets.soundEnabled = 1;
			// One saved life comes back as two, since loading adds one.
			Assets.lifesCnt = 1;
			Assets.saveDB();
			// already_rated is set here so the later reset can be seen clearing it.
			Assets.prefs.putInteger("already_rated", 1);
			Assets.load();
		});
		assertTrue(Assets.levelInfo[2].passed);
		assertEquals(3, Assets.maxLevelPassed);
		assertEquals(321, Assets.coins);
		assertEquals(654, Assets.totalScore);
		assertArrayEquals(new int[] {90, 77, 40, 0, 0}, Assets.highscores);
		assertTrue(Assets.themInfo[3].active);
		assertEquals(3, Assets.activeThemIdx);
		assertTrue(Assets.ballExtraInfo[4].active);
		assertEquals(4, Assets.activeBallsIdx);
		// lastPurchasedExtrBallIdx comes back as 4, the skin marked owned.
		assertEquals(4, Assets.lastPurchasedExtrBallIdx);
		assertEquals(1, (int) Assets.soundEnabled);
		assertEquals(2, Assets.lifesCnt);

		harness.run(() -> {
			// The reset takes back passed levels, themes other than 0, ball skins and the rated
			// flag, but leaves coins.
			Assets.resetLevelInfoDB();
			Assets.load();
		});
		assertFalse(Assets.levelInfo[2].passed);
		assertEquals(0, Assets.maxLevelPassed);
		assertTrue(Assets.themInfo[0].active);
		assertFalse(Assets.themInfo[3].active);
		assertFalse(Assets.ballExtraInfo[4].active);
		assertEquals(0, Assets.lastPurchasedExtrBallIdx);
		assertEquals(0, Assets.prefs.getInteger("already_rated"));
		assertEquals(321, Assets.coins);
	}

	@Test
	public void livesComeBackOneHigherAtMostThree() {
		harness.run(() -> {
			// Loading adds one life and caps the count at three: 0 gives 1, 5 gives 3.
			Assets.prefs.putInteger("lifesCnt", 0);
			Assets.loadDB();
		});
		assertEquals(1, Assets.lifesCnt);
		harness.run(() -> {
			Assets.prefs.putInteger("lifesCnt", 5);
			Assets.loadDB();
		});
		assertEquals(3, Assets.lifesCnt);
	}

	@Test
	public void maxLevelPassedIsOnePastTheHighestPassedLevelAndNeverDrops() {
		harness.run(() -> {
			// Passing level 3 sets maxLevelPassed to 4, one past it; passing level 1 afterwards
			// leaves it at 4.
			Assets.maxLevelPassed = 2;
			Assets.updatePassedLevelInfo(Assets.levelInfo[3]);
		});
		assertEquals(4, Assets.maxLevelPassed);
		harness.run(() -> Assets.updatePassedLevelInfo(Assets.levelInfo[1]));
		assertEquals(4, Assets.maxLevelPassed);

		harness.run(() -> {
			// After a reset with only level 5 passed, loadDB derives 6 from the stored levels.
			Assets.resetLevelInfoDB();
			Assets.updatePassedLevelInfo(Assets.levelInfo[5]);
			Assets.loadDB();
		});
		assertEquals(6, Assets.maxLevelPassed);
	}

	@Test
	public void highScoresKeepFiveInDescendingOrder() {
		// Runs on the test thread with a fixed table: 60 goes in at its place and pushes 10 out, a
		// second 80 joins the first, and 50 leaves the table as it was.
		Assets.highscores = new int[] {100, 80, 50, 30, 10};
		Assets.addScore(60);
		assertArrayEquals(new int[] {100, 80, 60, 50, 30}, Assets.highscores);
		Assets.addScore(80);
		assertArrayEquals(new int[] {100, 80, 80, 60, 50}, Assets.highscores);
		Assets.addScore(50);
		assertArrayEquals(new int[] {100, 80, 80, 60, 50}, Assets.highscores);
	}
}

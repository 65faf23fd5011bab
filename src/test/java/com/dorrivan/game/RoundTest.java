/*
 * Plays levels on one game. Before each test, every level is set unpassed, the game is marked
 * rated and the level grid is opened. Helpers tap grid cells, wait for a level to run, and replace
 * the falling balls on the render thread, so a drop lands on the bucket or below it at a chosen
 * moment. The tests cover the locked grid, bucket moves, turning the socks, scoring by colour,
 * winning, losing with the video offer, and pausing.
 */
package com.dorrivan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class RoundTest {
	/**
	 * Indices into the ball colours, as stored in RectBall.colorIdx.
	 */
	private static final int RED = 0, GREEN = 1, BLUE = 2;
	private static GameHarness harness;
	private GameScreen screen;

	@BeforeClass
	public static void startGame() {
		harness = GameHarness.start("RoundTest");
	}

	@Before
	public void levelGrid() {
		harness.run(() -> {
			for (LevelInfo info : Assets.levelInfo) info.passed = false;
			Assets.maxLevelPassed = 0;
			Assets.prefs.putInteger("already_rated", 1);
			harness.game.showGame();
		});
		screen = harness.game.gameScreen;
	}

	private void tapLevel(int idx) {
		// Six columns 800/6 wide and rows 120 apart from the top: idx 0 taps (66.7, 420) and idx 7
		// taps (200, 300).
		harness.tap(800 / 12f * (2 * (idx % 6) + 1), 60 * (7 - 2 * (idx / 6)));
	}

	private void startLevel(int idx) {
		tapLevel(idx);
		// The level starts some frames after the tap, so this polls up to 120 frames.
		assertTrue(harness.until(() -> screen.state == GameScreen.GAME_RUNNING, 120));
	}

	/** Replaces the falling balls with balls of one colour on the bucket, or under it when missed. */
	private void drop(int colorIdx, int count, boolean missed) {
		harness.run(() -> {
			// Clearing first makes each drop an exact count of balls of one colour.
			screen.balls.clear();
			for (int i = 0; i < count; i++) {
				RectBall ball = new RectBall();
				// A ball 10 pixels above the bucket's y counts as caught; one at y 100, below the
				// bucket, counts as missed.
				ball.set(screen.bucket.getX(), missed ? 100 : screen.bucket.getY() + 10, 64, 64);
				ball.colorIdx = colorIdx;
				screen.balls.add(ball);
			}
		});
	}

	private void rotate(boolean right) {
		harness.frames(40); // the socks take taps again after half a second
		// x 225 turns the socks right and x 75 turns them left.
		harness.tap(right ? 225 : 75, 50);
	}

	@Test
	public void levelGridOpensLevelZeroAndStartsALevelHalfASecondLater() {
		// Level 1 stays locked while maxLevelPassed is 0, so the tap leaves the grid in
		// GAME_READY.
		tapLevel(1);
		harness.frames(60);
		assertEquals(GameScreen.GAME_READY, screen.state);

		tapLevel(0);
		// Right after the tap the level is still READY; it switches to RUNNING only later.
		assertEquals(GameScreen.GAME_READY, screen.state);
		assertTrue(harness.until(() -> screen.state == GameScreen.GAME_RUNNING, 120));
		assertEquals(GameInfo.GAME_SCREEN_GAME, GameInfo.gameScreen);
	}

	@Test
	public void roundMovesTheBucketTurnsTheSocksAndScoresByColour() {
		startLevel(0);
		drop(GREEN, 0, false);
		// A ball placed high must fall within ten frames, showing balls move down while running.
		RectBall falling = new RectBall();
		falling.set(700, 400, 64, 64);
		harness.run(() -> screen.balls.add(falling));
		harness.frames(10);
		assertTrue(falling.y < 400);

		// The bucket lands 32 pixels left of the tapped x: 500 - 32 = 468.
		harness.tap(500, 300);
		assertEquals(468, screen.bucket.getX(), 0);

		// After one right turn the socks take blue: the blue ball scores 1 and raises
		// itemSpeedFactor by one step, while a red or a green ball then leaves lastScore at 0.
		rotate(true);
		drop(BLUE, 1, false);
		assertEquals(1, screen.lastScore);
		assertEquals(GameScreen.ITEM_SPEED_INIT_FACTOR + GameScreen.ITEM_SPEED_FACTOR, screen.itemSpeedFactor, 0.001);

		drop(RED, 1, false);
		assertEquals(0, screen.lastScore);
		drop(GREEN, 1, false);
		assertEquals(0, screen.lastScore);

		// A missed ball costs one life.
		int lifes = Assets.lifesCnt;
		drop(BLUE, 1, true);
		assertEquals(lifes - 1, Assets.lifesCnt);
	}

	@Test
	public void socksTurnRoundBothWays() {
		// Red, green and blue wrap both ways: from the starting green, left gives red, left again
		// blue, right red, and two rights green then blue, so all four catches score.
		startLevel(0);
		rotate(false);
		drop(RED, 1, false);
		rotate(false);
		drop(BLUE, 1, false);
		rotate(true);
		drop(RED, 1, false);
		rotate(true);
		rotate(true);
		drop(BLUE, 1, false);
		assertEquals(4, screen.lastScore);
	}

	@Test
	public void winningALevelSavesItGivesALifeAndOpensTheNext() {
		// Starting with two lives shows a win adding one, and the second win shows the count stays
		// at three.
		harness.run(() -> Assets.lifesCnt = 2);
		int coins = Assets.coins, total = Assets.totalScore;
		startLevel(0);
		// Ten green catches win level 0 with score 10, which reaches the high scores, the
		// leaderboard, coins and total score, with no achievement yet.
		drop(GREEN, 10, false);
		assertTrue(harness.until(() -> screen.state == GameScreen.GAME_WIN, 120));
		assertEquals(GameInfo.GAME_SCREEN_GAME_WIN, GameInfo.gameScreen);
		assertTrue(Assets.levelInfo[0].passed);
		assertTrue(Assets.prefs.getBoolean("levelPassed0"));
		assertTrue(Arrays.stream(Assets.highscores).anyMatch(s -> s == 10));
		verify(harness.services).setGlobalScore(BucketBall.GameMode.MODE_NORMAL, 10);
		verify(harness.services, never()).unlockAchievements(anyInt());
		assertEquals(coins + 10, Assets.prefs.getInteger("coins"));
		assertEquals(total + 10, Assets.prefs.getInteger("totalScore"));
		assertEquals(3, Assets.prefs.getInteger("lifesCnt"));

		harness.tap(400, 240);
		assertEquals(GameScreen.GAME_READY, screen.state);
		// With maxLevelPassed at 11, winning level 1 with 20 catches unlocks achievement 2 while
		// lives stay at 3.
		harness.run(() -> Assets.maxLevelPassed = 11);
		startLevel(1);
		drop(GREEN, 20, false);
		assertTrue(harness.until(() -> screen.state == GameScreen.GAME_WIN, 120));
		assertEquals(3, Assets.lifesCnt);
		verify(harness.services).unlockAchievements(2);
	}

	@Test
	public void losingOffersAVideoLifeThenEndsInGameOver() {
		startLevel(0);
		// Three catches give the score 3 that game over records; with no lives left, the miss
		// opens the life offer instead of ending the round.
		drop(GREEN, 3, false);
		harness.run(() -> Assets.lifesCnt = 0);
		drop(RED, 1, true);
		assertEquals(GameScreen.GAME_OFFER_LIFE, screen.state);
		// Accepting at (295, 125) asks for the lives video, and the round goes on with one life.
		harness.tap(295, 125);
		verify(harness.services).showRewardedVideoAd(Assets.VIDEO_AD_LIVES);
		assertEquals(GameScreen.GAME_RUNNING, screen.state);
		assertEquals(1, Assets.lifesCnt);

		int coins = Assets.coins, total = Assets.totalScore;
		drop(RED, 1, true);
		drop(RED, 1, true);
		assertEquals(GameScreen.GAME_OFFER_LIFE, screen.state);
		// Declining at (465, 125) ends the round in GAME_OVER.
		harness.tap(465, 125);
		assertTrue(harness.until(() -> screen.state == GameScreen.GAME_OVER, 120));
		assertTrue(Arrays.stream(Assets.highscores).anyMatch(s -> s == 3));
		assertEquals(coins + 3, Assets.prefs.getInteger("coins"));
		assertEquals(total + 3, Assets.prefs.getInteger("totalScore"));

		// The game-over screen ignores an early tap; after 130 frames a tap returns to the menu
		// and, with adCnt at 2, shows one interstitial.
		harness.tap(400, 240);
		assertEquals(GameScreen.GAME_OVER, screen.state);
		harness.frames(130);
		harness.run(() -> Assets.adCnt = 2);
		clearInvocations(harness.services);
		harness.tap(400, 240);
		assertTrue(harness.game.getScreen() instanceof MenuScreen);
		verify(harness.services, times(1)).showInterstitialAd();
	}

	@Test
	public void pauseShowsTheOverlayWithResumeSoundAndQuit() {
		startLevel(0);
		// (50, 440) pauses; in the overlay, x 400 flips sound, x 133 resumes and x 667 quits to a
		// new menu.
		harness.tap(50, 440);
		assertEquals(GameScreen.GAME_PAUSED, screen.state);
		assertEquals(GameInfo.GAME_SCREEN_GAME_PAUSE, GameInfo.gameScreen);
		int sound = Assets.soundEnabled;
		harness.tap(400, 240);
		assertEquals(1 - sound, (int) Assets.soundEnabled);
		assertEquals(1 - sound, Assets.prefs.getInteger("sound_state"));
		harness.tap(133, 240);
		assertEquals(GameScreen.GAME_RUNNING, screen.state);

		// The lifecycle pause callback pauses a running round too.
		harness.run(harness.game::pause);
		assertEquals(GameScreen.GAME_PAUSED, screen.state);
		harness.tap(667, 240);
		assertTrue(harness.game.getScreen() instanceof MenuScreen);
		assertFalse(harness.game.getScreen() == screen);
	}
}

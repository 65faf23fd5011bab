/*
 * Checks the hooks that BucketBall and GameInfo expose to the platform, on one game with the
 * rating prompt off. A phone call mutes sound and then restores it. gameScreenPause pauses a
 * running round. The menu exit and ExitGameScreen hooks act on the menu shown after a round.
 * Vibration obeys its setting. The Market and GameMode number maps round-trip.
 */
package com.dorrivan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.verify;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlatformTest {
	private static GameHarness harness;

	@BeforeClass
	public static void startGame() {
		harness = GameHarness.start("PlatformTest");
		// Marking the game rated keeps the rating prompt from taking over a start tap.
		harness.run(() -> Assets.prefs.putInteger("already_rated", 1));
	}

	@Test
	public void phoneCallSilencesTheRoundUntilItEndsAndThePlatformCanPauseIt() {
		harness.run(() -> {
			Assets.soundEnabled = 0;
			harness.game.showGame();
		});
		// Taps the first cell of the level grid, the same point as RoundTest's tapLevel(0).
		harness.tap(800 / 12f, 420);
		GameScreen screen = harness.game.gameScreen;
		assertTrue(harness.until(() -> screen.state == GameScreen.GAME_RUNNING, 120));

		// setInCall runs on the test thread, while the sound state changes inside playSound on the
		// render thread: during the call soundEnabled reads 1, and the first playSound after the
		// call puts back the 0 set before the round.
		harness.services.setInCall(true);
		harness.run(() -> Assets.playSound(Assets.clickSound));
		assertEquals(1, (int) Assets.soundEnabled);
		harness.run(() -> Assets.playSound(Assets.clickSound));
		harness.services.setInCall(false);
		harness.run(() -> Assets.playSound(Assets.clickSound));
		assertEquals(0, (int) Assets.soundEnabled);

		harness.run(harness.game::gameScreenPause);
		assertEquals(GameScreen.GAME_PAUSED, screen.state);
	}

	@Test
	public void afterARoundTheExitAndTheMenuHooksReachTheNewestMenu() {
		// Stubbing exitGame keeps the application alive after menuExitGame.
		doNothing().when(harness.services).exitGame();
		harness.run(harness.game::showMenu);
		harness.tap(140, 295);
		assertTrue(harness.game.getScreen() instanceof GameScreen);
		harness.run(harness.game::showMenu);

		harness.run(harness.game::menuExitGame);
		verify(harness.services).showAppBrainOnExitAdd();
		verify(harness.services).exitGame();

		harness.run(harness.game::ExitGameScreen);
		assertTrue(harness.game.getScreen() instanceof MenuScreen);
		// After a round and a new menu, the input stage is that menu's, with three top-level
		// actors.
		assertEquals(3, harness.inputStage().getActors().size);
	}

	@Test
	public void vibrationFollowsItsSetting() {
		GameInfo info = GameInfo.getInstance();
		// updateVibroState vibrates once even when switching to SOUND_OFF; vibro then does nothing
		// until the setting is on again, after which both calls vibrate, taking the count from 1
		// to 3.
		info.updateVibroState(GameInfo.SOUND_OFF);
		assertEquals(1, harness.vibrations);
		info.vibro();
		assertEquals(1, harness.vibrations);
		info.updateVibroState(GameInfo.SOUND_ON);
		info.vibro();
		assertEquals(3, harness.vibrations);
	}

	@Test
	public void marketsAndGameModesMapToNumbersAndBack() {
		for (GameInfo.Market market : GameInfo.Market.values()) {
			assertSame(market, GameInfo.Market.fromInteger(GameInfo.Market.toInt(market)));
		}
		// Numbers outside the maps give null: 5 for markets and 3 for game modes, while MODE_NUM
		// maps to 4.
		assertNull(GameInfo.Market.fromInteger(5));
		for (BucketBall.GameMode mode : BucketBall.GameMode.values()) {
			assertSame(mode, BucketBall.GameMode.fromInteger(BucketBall.GameMode.toInt(mode)));
		}
		assertEquals(4, BucketBall.GameMode.toInt(BucketBall.GameMode.MODE_NUM));
		assertNull(BucketBall.GameMode.fromInteger(3));
	}
}

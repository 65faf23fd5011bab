/*
 * Checks when the rating prompt takes over a start tap. Before each test, already_rated is
 * cleared, the start count removed and the menu shown. The first four starts open the level grid
 * and the fifth opens RateScreen. After remind later, five starts pass before the prompt shows
 * again. No thanks stores already_rated as 1 and freezes game_start_count, and rate now calls
 * rateApp.
 */
package com.dorrivan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class RateTest {
	private static GameHarness harness;

	@BeforeClass
	public static void startGame() {
		harness = GameHarness.start("RateTest");
	}

	@Before
	public void notRated() {
		harness.run(() -> {
			Assets.prefs.putInteger("already_rated", 0);
			// Removing the key makes the count start again from the preference's default.
			Assets.prefs.remove("game_start_count");
			harness.game.showMenu();
		});
	}

	private void startFromMenu() {
		harness.run(harness.game::showMenu);
		// (140, 295) is the menu's start tap; it leads to the level grid or to the prompt.
		harness.tap(140, 295);
	}

	@Test
	public void startOpensTheLevelGridAndEveryFifthStartThePrompt() {
		for (int start = 1; start <= 4; start++) {
			startFromMenu();
			assertTrue(harness.game.getScreen() instanceof GameScreen);
			assertEquals(GameScreen.GAME_READY, harness.game.gameScreen.state);
			assertEquals(GameInfo.GAME_SCREEN_GAME_SELECT, GameInfo.gameScreen);
		}
		startFromMenu();
		assertTrue(harness.game.getScreen() instanceof RateScreen);
		assertEquals(GameInfo.GAME_SCREEN_RATE, GameInfo.gameScreen);

		harness.tap(400, 115); // remind later
		assertTrue(harness.game.getScreen() instanceof GameScreen);
		assertEquals(0, Assets.prefs.getInteger("already_rated"));
		// After remind later, five starts pass and the sixth brings the prompt back.
		for (int start = 1; start <= 5; start++) {
			startFromMenu();
			assertTrue(harness.game.getScreen() instanceof GameScreen);
		}
		startFromMenu();
		assertTrue(harness.game.getScreen() instanceof RateScreen);

		harness.tap(650, 115); // no thanks, on the prompt's second showing
		assertTrue(harness.game.getScreen() instanceof GameScreen);
		assertEquals(1, Assets.prefs.getInteger("already_rated"));
		int count = Assets.prefs.getInteger("game_start_count");
		for (int start = 1; start <= 6; start++) {
			startFromMenu();
			assertTrue(harness.game.getScreen() instanceof GameScreen);
		}
		assertEquals(count, Assets.prefs.getInteger("game_start_count"));
	}

	@Test
	public void rateNowMarksTheGameRatedAndAsksTheStore() {
		// With the count already at 5, a single start brings up the prompt.
		harness.run(() -> Assets.prefs.putInteger("game_start_count", 5));
		startFromMenu();
		assertTrue(harness.game.getScreen() instanceof RateScreen);
		harness.tap(150, 115);
		verify(harness.services).rateApp();
		assertEquals(1, Assets.prefs.getInteger("already_rated"));
	}
}

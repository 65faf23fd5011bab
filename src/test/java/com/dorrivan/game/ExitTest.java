/*
 * Taps the menu's exit point three times on one game: the exit ad appears on the first and third
 * taps only, exit_count reads 0 then 1, and the real exitGame finally disposes the game.
 */
package com.dorrivan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doCallRealMethod;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.Test;

public class ExitTest {

	@Test
	public void exitShowsTheExitAdEverySecondTimeAndEndsTheGame() {
		GameHarness harness = GameHarness.start("ExitTest");
		// Stubbing exitGame keeps the application running through the first two taps.
		doNothing().when(harness.services).exitGame();
		harness.tap(410, 85);
		verify(harness.services).showAppBrainOnExitAdd();
		verify(harness.services).exitGame();
		assertEquals(0, Assets.prefs.getInteger("exit_count"));

		harness.tap(410, 85);
		verify(harness.services).showAppBrainOnExitAdd();
		verify(harness.services, times(2)).exitGame();
		assertEquals(1, Assets.prefs.getInteger("exit_count"));

		// exitGame now runs for real, so the third tap has to end in dispose.
		doCallRealMethod().when(harness.services).exitGame();
		harness.tap(410, 85);
		verify(harness.services, times(2)).showAppBrainOnExitAdd();
		assertTrue(harness.awaitDisposed());
	}
}

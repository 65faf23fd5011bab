/*
 * Checks the menu's buttons on one game started for the whole class; before each test the menu is
 * shown again on the render thread. One test reads the stars and hit-tests two buttons. Another
 * flips sound twice and checks the saved value, the services call, the picture and the music. The
 * rest follow the help, scores, more-games and new-game taps.
 */
package com.dorrivan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
	private static GameHarness harness;

	@BeforeClass
	public static void startGame() {
		harness = GameHarness.start("MenuTest");
	}

	@Before
	public void backToMenu() {
		// showMenu runs on the render thread so the screen switch never races a frame.
		harness.run(harness.game::showMenu);
	}

	@Test
	public void startShowsTheMenuWithItsButtonsAndTwelveStars() {
		MenuScreen menu = (MenuScreen) harness.game.getScreen();
		assertEquals(GameInfo.GAME_SCREEN_MENU, GameInfo.gameScreen);
		assertEquals(12, menu.stars.size());
		assertTrue(harness.inputStage().hit(747, 427, true) instanceof SoundButtonActor);
		assertTrue(harness.inputStage().hit(60, 100, true) instanceof TextureActor);
	}

	@Test
	public void soundButtonFlipsTheSoundSavesItAndChangesItsPicture() {
		Music music = mock(Music.class);
		// A mocked Music in Assets lets the test see the music paused and played across the two
		// flips.
		Assets.bgMusic = music;
		Actor button = harness.inputStage().hit(747, 427, true);
		int before = Assets.soundEnabled;

		harness.tap(747, 427);
		// 1 - before flips between 0 and 1, so the test works from either saved starting state.
		assertEquals(1 - before, (int) Assets.soundEnabled);
		assertEquals(1 - before, Assets.prefs.getInteger("sound_state"));
		verify(harness.services).setVolumeState(1 - before);
		Batch batch = mock(Batch.class);
		button.draw(batch, 1);
		// Drawing directly with a mock Batch checks the picture the flipped value selects and the
		// button's bounds, 96 pixels square at (699, 379), which hold the tapped point.
		verify(batch).draw(before == 0 ? Assets.btnVolumeOff : Assets.btnVolumeOn, 699f, 379f, 96f, 96f);

		harness.tap(747, 427);
		assertEquals(before, (int) Assets.soundEnabled);
		verify(music).pause();
		verify(music).play();
	}

	@Test
	public void helpShowsThePictureAndATapReturnsToTheMenu() {
		harness.tap(300, 150);
		assertTrue(harness.game.getScreen() instanceof HelpScreen);
		assertEquals(GameInfo.GAME_SCREEN_HELP, GameInfo.gameScreen);
		harness.tap(400, 240);
		assertTrue(harness.game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void scoresAskTheLeaderboardAndShowTheTableWithABackButton() {
		harness.tap(375, 367);
		verify(harness.services).showGlobalScores(BucketBall.GameMode.MODE_NORMAL);
		assertTrue(harness.game.getScreen() instanceof HighscoresScreen);
		assertEquals(GameInfo.GAME_SCREEN_SCORES, GameInfo.gameScreen);
		harness.tap(400, 240);
		// A tap in the middle of the table leaves the scores screen open; only the tap at (30, 30)
		// returns to the menu.
		assertTrue(harness.game.getScreen() instanceof HighscoresScreen);
		harness.tap(30, 30);
		assertTrue(harness.game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void moreGamesAndNewGameReachTheStore() {
		harness.tap(685, 85);
		verify(harness.services).showMoreGames();
		harness.tap(60, 100);
		verify(harness.services).showNewGame();
	}
}

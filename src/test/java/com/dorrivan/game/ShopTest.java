/*
 * Walks the theme shop and the ball-skin shop from the menu with the rating prompt off. Each test
 * sets the coins, then browses with the arrows, buys and chooses with the middle button, and runs
 * the coins video from the not-enough-coins offer. The last steps check that a chosen theme's
 * background is drawn in the round and a chosen skin's textures become the falling balls.
 */
package com.dorrivan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.Texture;

import org.junit.BeforeClass;
import org.junit.Test;

public class ShopTest {
	private static GameHarness harness;

	@BeforeClass
	public static void startGame() {
		harness = GameHarness.start("ShopTest");
		// Marking the game rated keeps the prompt out of the path into a round.
		harness.run(() -> Assets.prefs.putInteger("already_rated", 1));
	}

	private void taps(float x, float y, int count) {
		for (int i = 0; i < count; i++) harness.tap(x, y);
	}

	@Test
	public void themesAreBrowsedBoughtChosenAndShownInTheRound() {
		harness.run(() -> {
			Assets.coins = 600;
			harness.game.showMenu();
		});
		harness.tap(455, 195);
		ThemScreen screen = harness.game.themScreen;
		assertSame(screen, harness.game.getScreen());
		// (125, 67) steps back and (705, 67) forward; the index stops at 0 and at
		// MAX_THEM_SUPPORTED - 1, and eleven steps back from the last theme land on theme 1.
		harness.tap(125, 67);
		assertEquals(0, screen.currentThemIdx);
		taps(705, 67, 15);
		assertEquals(Assets.MAX_THEM_SUPPORTED - 1, screen.currentThemIdx);
		taps(125, 67, 11);

		// Buying theme 1 at (370, 67) costs 500 of the 600 coins, chooses it and stays in the
		// shop.
		harness.tap(370, 67);
		assertEquals(100, Assets.coins);
		assertTrue(Assets.themInfo[1].active);
		assertEquals(1, Assets.activeThemIdx);
		assertTrue(Assets.prefs.getBoolean("themActive1"));
		assertEquals(1, Assets.prefs.getInteger("themIndex"));
		assertSame(screen, harness.game.getScreen());

		harness.tap(705, 67);
		// Theme 2 costs more than the 100 coins left, so the offer opens with notEnoughCoins set.
		harness.tap(370, 67);
		assertTrue(screen.drawOfferMoreCoins && screen.notEnoughCoins);
		assertEquals(100, Assets.coins);
		// (310, 110) takes the coins video, which adds 100 coins, saved at once, and closes the
		// offer.
		harness.tap(310, 110);
		verify(harness.services).showRewardedVideoAd(Assets.VIDEO_AD_COINS);
		assertFalse(screen.drawOfferMoreCoins);
		assertEquals(200, Assets.prefs.getInteger("coins"));

		// (61, 444) opens the offer without the not-enough flag, (475, 110) closes it, and (756,
		// 444) returns to the menu.
		harness.tap(61, 444);
		assertTrue(screen.drawOfferMoreCoins && !screen.notEnoughCoins);
		harness.tap(475, 110);
		assertFalse(screen.drawOfferMoreCoins);
		harness.tap(756, 444);
		assertTrue(harness.game.getScreen() instanceof MenuScreen);

		harness.tap(455, 195);
		Texture background = mock(Texture.class);
		// Theme 0's background is swapped for a mock before it is chosen; choosing the owned theme
		// costs nothing and starts a round.
		harness.run(() -> Assets.themInfo[0].bgTexture = background);
		taps(125, 67, 2);
		harness.tap(370, 67);
		assertEquals(0, Assets.activeThemIdx);
		assertEquals(0, Assets.prefs.getInteger("themIndex"));
		assertEquals(200, Assets.coins);
		assertTrue(harness.game.getScreen() instanceof GameScreen);
		clearInvocations(background);
		harness.frames(2);
		// SpriteBatch binds a texture when it flushes draws with it, so a bind shows the round
		// drew the background.
		verify(background, atLeastOnce()).bind();
	}

	@Test
	public void ballSkinsAreBoughtAndFallInTheRound() {
		harness.run(() -> {
			Assets.coins = 1100;
			harness.game.showMenu();
		});
		harness.tap(570, 350);
		BallExtraScreen screen = harness.game.ballExtraScreen;
		assertSame(screen, harness.game.getScreen());
		Texture preview = mock(Texture.class);
		when(preview.getWidth()).thenReturn(800);
		when(preview.getHeight()).thenReturn(480);
		// The preview is set on the render thread before the forward tap shows skin 1, so the
		// screen builds ballRegion from it.
		harness.run(() -> Assets.ballExtraInfo[1].bgTexture = preview);
		harness.tap(705, 67);
		assertEquals(710, screen.ballRegion.getRegionWidth());
		assertEquals(280, screen.ballRegion.getRegionHeight());
		// Skin 1 costs 1000 of the 1100 coins.
		harness.tap(370, 67);
		assertEquals(100, Assets.coins);
		assertTrue(Assets.ballExtraInfo[1].active);
		assertEquals(1, Assets.activeBallsIdx);
		assertTrue(Assets.prefs.getBoolean("extraBallActive1"));
		assertEquals(1, Assets.prefs.getInteger("ballsIndex"));

		harness.tap(705, 67);
		harness.tap(370, 67);
		assertTrue(screen.drawOfferMoreCoins && screen.notEnoughCoins);
		harness.tap(310, 110);
		assertFalse(screen.drawOfferMoreCoins);
		assertEquals(200, Assets.coins);

		// Stepping back from the unaffordable skin 2 returns to skin 1 and its region; choosing it
		// starts a round whose ball colours are skin 1's textures.
		harness.tap(125, 67);
		assertEquals(280, screen.ballRegion.getRegionHeight());
		harness.tap(370, 67);
		assertTrue(harness.game.getScreen() instanceof GameScreen);
		BallExtraInfo skin = Assets.ballExtraInfo[1];
		assertSame(skin.ballRed, Assets.ballTexture[0]);
		assertSame(skin.ballGreen, Assets.ballTexture[1]);
		assertSame(skin.ballBlue, Assets.ballTexture[2]);
	}
}

package com.dorrivan.christmassocks.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dorrivan.game.BucketBall;

/**
 * Starts the game on the desktop, with the desktop stand-in for the phone's services. Audio is
 * off: the menu music is MIDI, which the desktop backend cannot load.
 */
public class DesktopLauncher {
	public static void main(String[] arg) {
		// BucketBall is a single shared instance; the one DesktopServices object serves it as both
		// controllers.
		BucketBall game = BucketBall.getInstance();
		DesktopServices services = new DesktopServices();
		// Controllers are set before the application is built, because the Lwjgl3Application
		// constructor calls create and then runs the loop until the window closes.
		game.setGameController(services);
		game.setAdsController(services);

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Christmas Socks");
		config.setWindowedMode(800, 480);
		config.disableAudio(true);
		new Lwjgl3Application(game, config);
	}
}

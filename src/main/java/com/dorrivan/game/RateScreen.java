/*
 * Asks the player to rate the app with three buttons, each handled by a click listener on one
 * stage over a separate background stage. Rate now and No thanks store already_rated = 1, which
 * makes MenuScreen.startGame skip its prompt counter from then on. Remind later goes straight to
 * the game without touching preferences, so the counter keeps cycling and the prompt returns.
 */
package com.dorrivan.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class RateScreen extends ApplicationAdapter implements Screen {

	final BucketBall game;

	OrthographicCamera camera;
	SpriteBatch batch;
	Vector3 touchPos;

	private GameController gameController;

	private TextureActor btnRate;
	private TextureActor btnRemindLater;
	private TextureActor btnNoThanks;

	private Stage bgStage;
	private BackTextureActor bkTexture;
	
	private Stage stage;
	
	public RateScreen(final BucketBall gam, final GameController gameController, final SpriteBatch batch) {
		
		this.game = gam;
		
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Assets.scrW, Assets.scrH);

		this.batch = batch;
		touchPos = new Vector3();

		this.gameController = gameController;
		
		btnRate = new TextureActor(Assets.btnRate);
		// The three buttons share y = 75: rate sits 50 pixels from the left edge, remind later is
		// centred, and no thanks sits 50 pixels from the right.
		btnRate.setPosition(50, 75);
		btnRate.setSize(Assets.btnRate.getWidth(), Assets.btnRate.getHeight());
		btnRate.addListener(new RateNowListener(gameController));
		
		btnRemindLater = new TextureActor(Assets.btnRemindLater);
		// With scrW 800 and a 200-pixel-wide texture, x = 400 - 100 = 300.
		btnRemindLater.setPosition(Assets.scrW / 2.0f - Assets.btnRemindLater.getWidth() / 2, 75);
		btnRemindLater.setSize(Assets.btnRemindLater.getWidth(), Assets.btnRemindLater.getHeight());
		btnRemindLater.addListener(new RemindLaterListener(gameController));
		
		btnNoThanks = new TextureActor(Assets.menuExit);
		btnNoThanks.setPosition(Assets.scrW - 50 - Assets.menuExit.getWidth(), 75);
		btnNoThanks.setSize(Assets.menuExit.getWidth(), Assets.menuExit.getHeight());
		btnNoThanks.addListener(new NoThanksListener(gameController));
		
		// Created before the button stage and drawn before it in render, so the background stays
		// underneath.
		bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
		bkTexture = new BackTextureActor(Assets.bgRateTexture);
		bgStage.addActor(bkTexture);
		
		stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
		
		stage.addActor(btnRate);
		stage.addActor(btnRemindLater);
		stage.addActor(btnNoThanks);
		
	}

	private class RateNowListener extends ClickListener {

		private GameController gameController;
		
		RateNowListener(GameController gameController) {
			this.gameController = gameController;
		}
			
		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("Rate now - clicked");
			// Flushed at once so the choice survives even if rating leaves the app.
			Assets.prefs.putInteger("already_rated", 1);
			Assets.prefs.flush();
			gameController.rateApp();
		}
	}

	class RemindLaterListener extends ClickListener {

		private GameController gameController;
		
		RemindLaterListener(GameController gameController) {
			this.gameController = gameController;
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("Rate - RemindLaterListener - clicked");
			// Leaves already_rated unset, so MenuScreen will prompt again later.
			BucketBall.getInstance().showGame();
		}
	}

	class NoThanksListener extends ClickListener {

		private GameController gameController;
		
		NoThanksListener(GameController gameController) {
			this.gameController = gameController;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("Rate - NoThanksListener - clicked");
			
			Assets.prefs.putInteger("already_rated", 1);
			Assets.prefs.flush();
			BucketBall.getInstance().showGame();
		}
	}

	@Override
	public void render(float delta) {

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch.setProjectionMatrix(camera.combined);

		bgStage.act(delta);
		bgStage.draw();
		
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// Buttons get no clicks until this screen's stage becomes the input processor.
		Gdx.input.setInputProcessor(stage);
		GameInfo.gameScreen = GameInfo.GAME_SCREEN_RATE;
	}

	@Override
	public void hide() {
		// Hiding disposes both stages, so a fresh RateScreen must be built to show it again.
		dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		stage.dispose();
		bgStage.dispose();
	}
}

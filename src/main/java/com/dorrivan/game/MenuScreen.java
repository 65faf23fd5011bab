/*
 * Runs the main menu. A background stage, a button stage and twinkling stars all draw through the
 * batch passed in. Two buttons, the sound toggle and new game, react through stage listeners.
 * Every other menu item is a fixed rectangle on the background, hit-tested in render after the
 * touch is unprojected into camera space. Most navigation methods dispose both stages before
 * switching screens. Preference counters decide when a game start becomes a rate prompt and when
 * exiting shows an ad. isExitPressed lets resume finish an exit that is already under way.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.List;

public class MenuScreen implements Screen {

	final BucketBall game;

	OrthographicCamera camera;
	SpriteBatch batch;
	Vector3 touchPos;

	private GameController gameController;
	
	/**
	 * Hit areas in camera coordinates with the origin at the bottom left, matching
	 * setToOrtho(false, ...) in the constructor.
	 */
	Rectangle startGameBounds;
	Rectangle helpBounds;
	Rectangle showScoresBounds;
	Rectangle exitGameBounds;
	Rectangle moreGamesBounds;
	Rectangle getThemsBounds;
	Rectangle getBallsBounds;

    private SoundButtonActor btnSound;
    private TextureActor btnNewGame;
    private TextureActor imgNewIcon;

	private boolean isExitPressed;

	private Stage stage;
	private Stage bgStage;

	private BackTextureActor bkTextureActor;

	public final List<Star> stars;
	
	/**
	 * Only this button and the sound toggle go through the stage; the other menu items use the
	 * rectangles.
	 */
	private class NewGameListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("More Games - clicked");
			Assets.playSound(Assets.clickSound);
			gameController.showNewGame();
		}
	}

	void moreGames() {
		System.out.println("More Games - clicked");
		Assets.playSound(Assets.clickSound);
	    gameController.showMoreGames();
    }

	void helpGame() {
		System.out.println("Help - clicked");
	    dispose();
		Assets.playSound(Assets.clickSound);
        game.setScreen(new HelpScreen(game));
	}


	void HighScoreScreen() {
		System.out.println("HighScoreScreen - clicked");
	    dispose();
		Assets.playSound(Assets.clickSound);
		game.setScreen(new HighscoresScreen(game));
	}

	void themScreenGame() {
		System.out.println("themScreenGame - clicked");
		dispose();
		Assets.playSound(Assets.clickSound);
		BucketBall.getInstance().showThemScreen();
	}

	void extraBallsScreenGame() {
		System.out.println("extraBallsScreenGame - clicked");
		dispose();
		Assets.playSound(Assets.clickSound);
		BucketBall.getInstance().showBallExtraScreen();
	}

	void startGame() {

		Gdx.app.log("Menu", "Show Game");
	    	
	    // The counter defaults to 1, so a fresh install saves 2 on its first start.
	    Integer cnt = Assets.prefs.getInteger("game_start_count", 1);
	
		Integer rated = Assets.prefs.getInteger("already_rated", 0);
		Gdx.app.log("Menu", "Show Game cnt " + cnt + " rated " + rated);
		System.out.println("RateScreen StartGame already rated:" + rated + " cnt:" + cnt);	
		
		Assets.playSound(Assets.clickSound);
		// Once the player has rated or declined on the rate screen, the counter is no longer read
		// or written.
		if(rated == 1) {
			BucketBall.getInstance().showGame(); 
		}
		else {				
			// Traced from a fresh install, the saved values run 2, 3, 4, 5 and then 0. The rate
			// screen therefore first appears on the fifth start, and after that whenever 5 rolls
			// over to 0.
			cnt++;
			// every sixth start shows the rate screen
			if(cnt == 6) cnt = 0;
			Assets.prefs.putInteger("game_start_count", cnt);
			Assets.prefs.flush();	
			dispose();
			if(cnt == 0)
			    BucketBall.getInstance().showRateScreen();
			else
				BucketBall.getInstance().showGame();

	    }
	}

	void exitGame() {

		// The value flips between 0 and 1 on each exit. A stored 1 becomes 2, then 0; a stored 0
		// becomes 1.
		Integer exitCount = Assets.prefs.getInteger("exit_count", 1);
		Gdx.app.log("Menu", "ExitGameListener cnt " + exitCount);
		Assets.playSound(Assets.clickSound);
		exitCount++;
		if(exitCount == 2) 
			exitCount = 0;
		Assets.prefs.putInteger("exit_count", exitCount);
		Assets.prefs.flush();	
		System.out.println("ExitGameListener cnt:" + exitCount);

		ExitGame(exitCount);
	}

	class VolumeInputListener extends InputListener {
		@Override
	    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	        System.out.println("VolumeInputListener touchdown");
	        
			Assets.playSound(Assets.clickSound);
		    Assets.soundEnabled = (Assets.soundEnabled == GameInfo.SOUND_ON ? GameInfo.SOUND_OFF : GameInfo.SOUND_ON);
		    Assets.saveDB();

		    if(Assets.soundEnabled == GameInfo.SOUND_ON) {
			    Assets.bgMusic.play();
		    } else {
			    Assets.bgMusic.pause();
		    }

	        return true;
	    }
	}
	
	public void ExitGame(Integer exitCount) {

		// Set before handing off, so resume can end the app when control comes back to this
		// screen.
		isExitPressed = true;

		// && binds before ||. On Google Play the ad shows only when exitCount is 0, which is every
		// other exit. Otherwise it shows on every exit.
		if(GameInfo.GOOGLE_PLAY == 1 && exitCount == 0 || GameInfo.GOOGLE_PLAY == 0)
			gameController.showAppBrainOnExitAdd();
		else
			gameController.exitGame();
    }

	public MenuScreen(final BucketBall gam, final GameController gameController, final SpriteBatch batch) {
		
		this.game = gam;
		
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Assets.scrW, Assets.scrH);

		this.batch = batch;
		touchPos = new Vector3();

		this.gameController = gameController;
		this.isExitPressed = false;

		// Checked in declaration order in render, so overlaps go to the earlier rectangle. The
		// point (230, 220) lies in both start and help, and it starts the game.
		startGameBounds = new Rectangle(35, 200, 210, 190);
		helpBounds = new Rectangle(225, 130, 115, 110);
		showScoresBounds = new Rectangle(300, 310, 150, 115);
		exitGameBounds = new Rectangle(350, 35, 120, 100);
		moreGamesBounds = new Rectangle(640, 35, 90, 100);
		getThemsBounds = new Rectangle(390, 150, 130, 90);
		getBallsBounds = new Rectangle(500, 300, 140, 100);

        btnSound = new SoundButtonActor();
        btnSound.setSize(96, 96);
        // Top-right corner with a 5-pixel margin.
        btnSound.setPosition(Assets.scrW - btnSound.getWidth() - 5, Assets.scrH - btnSound.getHeight() - 5);
		btnSound.addListener(new VolumeInputListener());

		btnNewGame = new TextureActor(Assets.menuNewGame);
		btnNewGame.setPosition(35, 40);
		btnNewGame.setSize(96, 96);
        btnNewGame.addListener(new NewGameListener());

        imgNewIcon = new TextureActor(Assets.menuNewIcon);
        imgNewIcon.setPosition(99, 8);
        imgNewIcon.setSize(64, 64);

		// Both stages stretch the same virtual size over the window and share the caller's batch.
		// The background stage is drawn first so it stays beneath the buttons.
		stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);

		bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);

		bkTextureActor = new BackTextureActor(Assets.bgMenuTexture);
		bkTextureActor.toBack();
		bgStage.addActor(bkTextureActor);

		stage.addActor(btnSound);
		stage.addActor(btnNewGame);
		stage.addActor(imgNewIcon);
		
        stars = new ArrayList<Star>();
        
        // Screen positions of the twelve animated stars, mostly around the edges of the menu.
        float[][] starsArr = {{30, 40},
        					  {160, 80},
        					  {400, 35},
        					  {510, 30},
        					  {620, 90},
        					  {710, 65},
        					  {715, 290},
        					  {600, 360},
        					  {560, 390},
        					  {310, 395},
        					  {40, 395},
        					  {10, 200},};
        
		// The bound matches the twelve rows of starsArr.
		for(int i = 0; i < 12; i++) {
		    stars.add(new Star(starsArr[i][0], starsArr[i][1]));
        }
	}
	
    /**
     * Advances each star's own state time and draws the matching animation frame. It must run
     * between batch.begin and batch.end, as render does.
     */
    private void renderStars(float delta) {
        int len = stars.size();
        
        for(int i = 0; i < len; i++) {
            Star star = stars.get(i);
            star.update(delta);
            TextureRegion keyFrame = Assets.animStar.getKeyFrame(star.stateTime, 0);
            batch.draw(keyFrame, star.position.x, star.position.y);
        }
    }
	
	@Override
	public void render(float delta) {

       Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
       camera.update();
       // The stars are drawn with this camera projection, not with a stage viewport.
       batch.setProjectionMatrix(camera.combined);

	   if(bgStage != null) {
		bgStage.act(delta);
		bgStage.draw();
	   } else {
	       System.out.println("zhopa ");
       }

		stage.act(delta);
		stage.draw();

		batch.begin();
		// Stars are drawn after both stages, so they appear above the buttons.
		renderStars(delta);
		batch.end();

		// Reset every frame so the stage keeps receiving input. The rectangles below are polled
		// separately through justTouched.
		Gdx.input.setInputProcessor(stage);
		if (Gdx.input.justTouched()) {
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			// Converts window pixels, with y pointing down, into camera coordinates so they can be
			// compared with the rectangles.
			camera.unproject(touchPos);

			System.out.println("touch: x:" + touchPos.x + " y:" + touchPos.y);

			if (startGameBounds.contains(touchPos.x, touchPos.y)) {
				System.out.println("touch: start Game");
				startGame();
			} else if (helpBounds.contains(touchPos.x, touchPos.y)) {
				System.out.println("touch: Help");
				helpGame();
			} else if (showScoresBounds.contains(touchPos.x, touchPos.y)) {
				// With GOOGLE_PLAY set to 1, the controller shows global scores; otherwise the
				// local high-score screen opens.
				dispose();
				Assets.playSound(Assets.clickSound);
				if (GameInfo.GOOGLE_PLAY == 1)
					gameController.showGlobalScores(BucketBall.GameMode.MODE_NORMAL);
				else
					game.setScreen(new HighscoresScreen(game));
			}

			else if (exitGameBounds.contains(touchPos.x, touchPos.y)) {
				System.out.println("touch: Exit");
				exitGame();
			} else if (moreGamesBounds.contains(touchPos.x, touchPos.y)) {
				System.out.println("touch: More Games");
				moreGames();
			} else if (getThemsBounds.contains(touchPos.x, touchPos.y)) {
				System.out.println("touch: New Themes");
				themScreenGame();
			} else if (getBallsBounds.contains(touchPos.x, touchPos.y)) {
				System.out.println("touch: New Balls");
				extraBallsScreenGame();
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Gdx.app.log("Menu", "MenuScreen show");
		// Records which screen is active in shared GameInfo state.
		GameInfo.gameScreen = GameInfo.GAME_SCREEN_MENU;

		Gdx.input.setInputProcessor(stage);

	}

	@Override
	public void hide() {
        dispose();
		Gdx.app.log("Menu", "MenuScreen hide");
	}

	@Override
	public void pause() {
		Gdx.app.log("Menu", "MenuScreen pause");


	}

	@Override
	public void resume() {
		Gdx.app.log("Menu", "MenuScreen resume");

		// Reached when the app returns after ExitGame handed off to an ad or an exit request; the
		// exit is completed here.
		if (this.isExitPressed == true) {
			Gdx.app.log("Menu", "MenuScreen resume - Exit was pressed");
			this.gameController.exitGame();
		}
	}

	@Override
	public void dispose() {

		Gdx.app.log("Menu", "MenuScreen dispose");

		// The batch passed to the constructor is not owned by the stages, so disposing them leaves
		// it usable for other screens.
		stage.dispose();
		bgStage.dispose();
	}
}

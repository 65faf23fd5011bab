/*
 * Runs one play session of a falling-ball catching game as an integer state machine, from level
 * selection through play, pause, the extra-life offer, and the win or game-over screens. Each
 * render call draws the background and actor stages and hands input to the level grid only while
 * in GAME_READY. It then draws the current state's overlay with the shared batch and advances the
 * state through a matching update method. The balls array, score, timers and bucket indices are
 * fields shared by these methods, while lives, totals, coins and level progress live in static
 * Assets fields saved through Assets.saveDB. Picking a level schedules UpdateLevelInfo, which
 * switches to GAME_RUNNING, and winning a level rebuilds the grid so newly opened levels become
 * tappable.
 */
package com.dorrivan.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Iterator;

public class GameScreen implements Screen, ApplicationListener, InputProcessor {

	/**
	 * Added to itemSpeedFactor on each correctly colored catch, so balls fall 0.2 pixels per
	 * second faster per point.
	 */
	public static final float ITEM_SPEED_FACTOR = 0.2f;
	/**
	 * Starting fall speed in pixels per second; updateRunning multiplies it by the frame time.
	 */
	public static final float ITEM_SPEED_INIT_FACTOR = 100;

	/**
	 * Only index 0 is read, as the starting scrTimer.
	 */
	public final static float startTimer[] = { 3f, 2f, 3f };
	/**
	 * Only index 1 is read: scrTimer drops by 0.02 on each correct catch.
	 */
	public final static float decTimer[] = { 0.0f, 0.02f, 0.02f };

	/**
	 * Current fall speed in pixels per second; it also scales how much each catch shortens
	 * deltaTimeBetweenItems.
	 */
	public float itemSpeedFactor;

	/**
	 * A quarter of this value is the swap animation length in seconds: 3 / 4 gives 0.75 s at the
	 * start, and after ten correct catches 2.8 / 4 gives 0.7 s.
	 */
	public float scrTimer;
	/**
	 * Gap between spawns in nanoseconds, compared with TimeUtils.nanoTime differences; it starts
	 * at two seconds and loses itemSpeedFactor * 100000 ns per correct catch.
	 */
	public float deltaTimeBetweenItems;
	/**
	 * Seconds accumulated in GAME_BEFORE_WIN or GAME_BEFORE_OVER; reset to 0 on entering either
	 * and compared with 0.6.
	 */
	private float preWinStartTime;

	/**
	 * nanoTime of the last spawn or level reset; the spawn check measures from it.
	 */
	long lastItemTime;


	int lastScore;
	String scoreString;
	String strScoreFinal;

	GlyphLayout glyphLayout;


	/**
	 * Values held in state; render dispatches both drawing and updating on it.
	 */
	static final int GAME_READY = 0;
	static final int GAME_RUNNING = 1;
	static final int GAME_PAUSED = 2;
	static final int GAME_BEFORE_OVER = 3;
	static final int GAME_OVER = 4;
	static final int GAME_BEFORE_WIN = 5;
	static final int GAME_WIN = 6;
	static final int GAME_OFFER_LIFE = 7;

	/**
	 * Seconds the swap buttons stay locked after a press, independent of the animation length
	 * scrTimer / 4.
	 */
	private static final float BACKT_MOVE_TIME = 0.5f;

	/**
	 * nanoTime when gameOver ran; updateGameOver ignores touches for two seconds after it.
	 */
	long gameOverStartTime;

	final BucketBall game;

	OrthographicCamera camera;

	SpriteBatch batch;

	int state;

	/**
	 * Reused touch vector: filled with screen coordinates, then unprojected in place into camera
	 * coordinates.
	 */
	Vector3 touchPos;

	int cntItems;

	/**
	 * All three stages share batch: bgStage holds the backgrounds and life icons, stage holds the
	 * HUD balls, buckets, swap buttons and overlay, and levelsStage holds the level grid drawn
	 * only in GAME_READY.
	 */
	private Stage stage;
	private Stage bgStage;
	private Stage levelsStage;

	Rectangle boundsSwapLeft;
	TextureActor swapBucketLeft;

	Rectangle boundsSwapRight;
	TextureActor swapBucketRight;


	Rectangle gameOverBounds;
	Rectangle winLevelBounds;
	Rectangle pauseBounds;
	private LevelBallActor levelBallActor;
	private ScoreBallActor scoreBallActor;

	/**
	 * Indices into bucketActors of the actors now in the upper-left, bottom-center and upper-right
	 * pyramid slots; they start equal to each actor's color and rotate with every swap.
	 */
	int bucketIdxRed;
	int bucketIdxGreen;
	int bucketIdxBlue;

	/**
	 * Indexed by color, 0 red, 1 green, 2 blue, the same range as a generated ball's colorIdx.
	 */
	private BucketActor[] bucketActors;
	/**
	 * The catching bucket the player drags; it shows the texture of
	 * bucketActors[centerBucketColor].
	 */
	TextureActor bucket;

	/**
	 * Pyramid slots: one bottom slot centered in the left panel and two slots 120 pixels higher,
	 * 64 pixels to each side.
	 */
	float floor1CenterX;
	float floor1CenterY;

	float floor2LeftX;
	float floor2LeftY;
	float floor2RightX;
	float floor2RightY;

	/**
	 * Color a ball must have to score; it changes the moment a swap starts, before the texture of
	 * bucket catches up.
	 */
	private int centerBucketColor;
	/**
	 * True while swaps are locked; a timer clears it BACKT_MOVE_TIME seconds after the press.
	 */
	private boolean bucketsMoves;

	private LevelInfo levelInfo;

	/**
	 * Read by resumeSound: the saved sound state is restored only while this is false.
	 */
	private boolean isHidden = true;

	private BackTextureActor bkTextureActor;
	private ThemeActor bkThemeActor;

	/**
	 * One icon per life, up to three; the first lifesCnt icons are the visible ones.
	 */
	private LifeActor[] lifes;

	Rectangle resumeBounds;
	Rectangle soundBounds;
	Rectangle quitBounds;

	/**
	 * Makes drawOfferExtraLife pick the more-lifes picture; set when a life offer is made.
	 */
	boolean notEnoughLifes = false;

	/**
	 * Overlay shown behind the pause, win and game-over screens and brought to the front when they
	 * draw.
	 */
	private BackTextureActor bkTrans;

	private LevelActor[] levelActors;
	private GameController gameController;
	private int cntActiveItems;

	Rectangle yesBounds;
	Rectangle noBounds;

	/**
	 * Balls in play; emptied on each level reset.
	 */
	Array<RectBall> balls;

	/**
	 * Starts play on the given level: loads its info into the HUD ball, shows a zero score and
	 * enters GAME_RUNNING. LevelListener calls it half a second after a tile touch.
	 */
	public void UpdateLevelInfo(int levelIdx){
		levelInfo = Assets.levelInfo[levelIdx];

		levelBallActor.updateLevelInfo(levelInfo);

		scoreBallActor.updateScore(0);

		state = GAME_RUNNING;
		GameInfo.gameScreen = GameInfo.GAME_SCREEN_GAME;
	}



	/**
	 * Shows the first lifesCnt icons without hiding the rest, which is why ExtraLifeReached clears
	 * all three first.
	 */
	private void printLifes(){
		System.out.println("lifes: printLifes: "+Assets.lifesCnt);
		for (int i = 0; i < Assets.lifesCnt; i++) {
			lifes[i].setVisible(true);
			System.out.println("lifes: life:"+Assets.lifesCnt+" set visible");
		}
	}

	/**
	 * Hides all three icons whatever lifesCnt is.
	 */
	private void clearLifes(){
		System.out.println("lifes: clear lifes");
		for (int i = 0; i < 3; i++) {
			lifes[i].setVisible(false);
			System.out.println("lifes: life:"+Assets.lifesCnt+" set visible false");
		}
	}


	/**
	 * Counts down first and then hides the icon at the new count, so going from 3 to 2 hides
	 * lifes[2], the highest one shown. The >= 0 check skips the array access if the count was
	 * already 0.
	 */
	public void decreaseLifes(){
		Assets.playSound(Assets.gameOverSound);
		Assets.lifesCnt--;
		System.out.println("lifes: decreaseLifes: "+Assets.lifesCnt);
		if(Assets.lifesCnt>=0) {
			lifes[Assets.lifesCnt].setVisible(false);
			System.out.println("lifes: life:"+Assets.lifesCnt+" set visible false");
		}
	}


	/**
	 * Restores starting difficulty: swap timer 3, fall speed 100 pixels per second and a
	 * two-second spawn gap.
	 */
	private void speedTimersInit(){
		scrTimer = startTimer[0];
		itemSpeedFactor = ITEM_SPEED_INIT_FACTOR;
		deltaTimeBetweenItems = 2000000000.0f;
	}

	/**
	 * Zeroes lastScore and the score texts, then shows icons for the current lifesCnt.
	 */
	private void ScoreInfoInit(){
		lastScore = 0;
		scoreString = "Score:" + lastScore;
		scoreBallActor.updateScore(0);
		strScoreFinal = "" + 0;
		printLifes();
	}

	/**
	 * Returns to a fresh grid after a win: empties the grid stage and ball list, restores starting
	 * speed and spawn timing, and rebuilds every tile so passed flags set by preLevelWin take
	 * effect. levelsStage must be cleared before LevelInfoActorsInit, or the old tiles would stay
	 * under the new ones.
	 */
	private void LevelInfoActorsReInit(){
		levelsStage.clear();

		balls.clear();

		speedTimersInit();
		lastItemTime = TimeUtils.nanoTime();

		ScoreInfoInit();
		LevelInfoActorsInit();
	}


	/**
	 * Builds one tile per level, numLevelsX * numLevelsY in all. Only open tiles get a
	 * LevelListener, so locked tiles ignore touches, and tile 0 is always open.
	 */
	private void LevelInfoActorsInit(){
		for (int i = 0; i < Assets.numLevelsX* Assets.numLevelsY; i++) {
			if( i == 0 ){
				levelActors[i] = new LevelActor(Assets.levelInfo[i], true);
				levelActors[i].addListener(new LevelListener(Assets.levelInfo[i].idx));
			}else{
				// a level is open once the previous one is passed
				levelActors[i] = new LevelActor(Assets.levelInfo[i], Assets.levelInfo[i-1].passed);
				if( Assets.levelInfo[i-1].passed ){
					levelActors[i].addListener(new LevelListener(Assets.levelInfo[i].idx));
				}
			}
			levelsStage.addActor(levelActors[i]);
		}
	}


	/**
	 * Saves the current sound setting before muting so resumeSound can restore it.
	 */
	public void suspendSound(){
		System.out.println("suspendSound");
		Assets.soundStateBeforeCall = Assets.soundEnabled;
		Assets.soundEnabled = GameInfo.SOUND_OFF;
	}

	/**
	 * Restores the setting saved by suspendSound only when the screen is not hidden; otherwise
	 * sound stays off.
	 */
	public void resumeSound(){
		System.out.println("resumeSound");
		if(!isHidden) {
			Assets.soundEnabled = Assets.soundStateBeforeCall;
		}
	}

	/**
	 * Builds everything once: camera and stages sized to Assets.scrW by Assets.scrH, touch areas,
	 * HUD and bucket actors, life icons and the level grid, and finally the ball textures of the
	 * active ball set. It starts in GAME_READY with level selection showing.
	 */
	public GameScreen(final BucketBall game, GameController gameController) {
		this.gameController = gameController;
		this.game = game;
		state = GAME_READY;
		GameInfo.gameScreen = GameInfo.GAME_SCREEN_GAME_SELECT;


		camera = new OrthographicCamera();
		camera.setToOrtho(false, Assets.scrW, Assets.scrH);

		batch = new SpriteBatch();

		touchPos = new Vector3();

		glyphLayout	         	 = new GlyphLayout();

		isHidden = false;
		cntItems = 0;

		// Each stage stretches the same virtual screen size to the window and draws with the
		// shared batch.
		stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
		bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
		levelsStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);



		speedTimersInit();

		////////////////////////////////////////////////////////////////////////////////////////////////

		Texture pt = Assets.rotateLeft;
		// Rectangle(a,b,c,d) a & b -> left/low corner, c & d - > width/height
		boundsSwapLeft = new Rectangle(Assets.leftDelta / 4.0f - pt.getWidth() / 2, 20, pt.getWidth(), pt.getHeight());
		// The left swap button is centered at one quarter of the left panel width and the right
		// one at three quarters, both 20 pixels up; each bounds rectangle matches its actor's
		// corner and size.
		swapBucketLeft = new TextureActor(pt);
		swapBucketLeft.setPosition(Assets.leftDelta / 4.0f - pt.getWidth() / 2, 20);
		swapBucketLeft.setSize( pt.getWidth(),  pt.getHeight());


		pt = Assets.rotateRight;
		// Rectangle(a,b,c,d) a & b -> left/low corner, c & d - > width/height
		boundsSwapRight = new Rectangle(Assets.leftDelta / 4.0f * 3.0f - pt.getWidth() / 2, 20, pt.getWidth(), pt.getHeight());
		swapBucketRight = new TextureActor(Assets.rotateRight);
		swapBucketRight.setPosition(Assets.leftDelta / 4.0f * 3.0f - pt.getWidth() / 2,20);
		swapBucketRight.setSize(pt.getWidth(), pt.getHeight());

		pt = Assets.gameOver;
		gameOverBounds = new Rectangle(Assets.scrW / 2.0f - pt.getWidth() / 2, 50, pt.getWidth(), pt.getHeight());

		pt = Assets.levelTextureWin;
		winLevelBounds = new Rectangle(Assets.scrW / 2.0f - pt.getWidth() / 2, 10, pt.getWidth(), pt.getHeight());

		pt = Assets.pause.getTexture();
		// Pause touch area in the top-left corner, 18 pixels in from the left and 3 below the top.
		pauseBounds = new Rectangle(18, Assets.scrH - pt.getHeight() - 3, pt.getWidth(), pt.getHeight());


		levelBallActor = new LevelBallActor(Assets.levelInfo[0]);
		stage.addActor(levelBallActor);

		scoreBallActor = new ScoreBallActor();
		stage.addActor(scoreBallActor);

		bucketIdxRed = 0;
		bucketIdxGreen = 1;
		bucketIdxBlue = 2;

		bucketActors = new BucketActor[3];
		for (int i = 0; i<3; i++){
			bucketActors[i]= null;
		}

		// Each actor's index equals its color, so bucketActors[centerBucketColor] gives the
		// texture for the current center color.
		bucketActors[bucketIdxRed] = new BucketActor(new Texture("bucket/sockRed.gif"), bucketIdxRed);
		bucketActors[bucketIdxGreen] = new BucketActor(new Texture("bucket/sockGreen.gif"), bucketIdxGreen);
		bucketActors[bucketIdxBlue] = new BucketActor(new Texture("bucket/sockBlue.gif"), bucketIdxBlue);

		Texture btTexture = bucketActors[bucketIdxGreen].getTexture();  // center bucket
		bucket = new TextureActor(btTexture);
		// Centers the 64-pixel catching bucket in the play area right of the panel: leftDelta +
		// (scrW - leftDelta) / 2 - 32.
		bucket.setPosition (Assets.leftDelta + (Assets.scrW - Assets.leftDelta) / 2.0f - 32, Assets.bottomDelta + 20);
		bucket.setSize (64, 64);

		// Subtracting 32 centers a 64-pixel image on the panel's midline; the upper slots sit one
		// bucket width to each side.
		floor1CenterX = Assets.leftDelta / 2.0f - 32;
		floor1CenterY = Assets.bottomDelta + 20;

		floor2LeftX = Assets.leftDelta / 2.0f - 32 - 64;
		floor2LeftY = Assets.bottomDelta + 20 + 120;

		floor2RightX = Assets.leftDelta / 2.0f - 32 + 64;
		floor2RightY = Assets.bottomDelta + 20 + 120;

		// Red starts upper-left, green at the bottom and blue upper-right, matching
		// centerBucketColor = green below.
		bucketActors[bucketIdxRed].setPosition(floor2LeftX, floor2LeftY);
		bucketActors[bucketIdxGreen].setPosition(floor1CenterX, floor1CenterY);
		bucketActors[bucketIdxBlue].setPosition(floor2RightX, floor2RightY);


		// Adding order sets drawing order: the pyramid first, then the catching bucket and the
		// swap buttons on top.
		stage.addActor(bucketActors[bucketIdxRed]);
		stage.addActor(bucketActors[bucketIdxGreen]);
		stage.addActor(bucketActors[bucketIdxBlue]);

		stage.addActor(bucket);
		stage.addActor(swapBucketLeft);
		stage.addActor(swapBucketRight);

		centerBucketColor = bucketIdxGreen;
		bucketsMoves = false;

		balls = new Array<RectBall>();


		bkTextureActor = new BackTextureActor(Assets.bgGameTexture);

		// The active theme backdrop draws over the fixed game background in bgStage.
		bkThemeActor = new ThemeActor(Assets.themInfo[Assets.activeThemIdx].bgTexture);

		bgStage.addActor(bkTextureActor);
		bgStage.addActor(bkThemeActor);

		lifes = new LifeActor[3];
		for (int i = 0; i < 3; i++) {
			lifes[i] = null;
		}

		// Icons start hidden; ScoreInfoInit below shows lifesCnt of them.
		for (int i = 0; i < 3; i++) {
			lifes[i] = new LifeActor(i);
			bgStage.addActor(lifes[i]);
			lifes[i].setVisible(false);
		}


		pt = Assets.btnResumePlay;
		// The pause buttons are centered vertically at one sixth, one half and five sixths of the
		// width, where drawGamePaused draws them; the sound area takes the size of whichever
		// volume texture matches the setting at construction.
		resumeBounds = new Rectangle(Assets.scrW/6.0f - pt.getWidth()/2,Assets.scrH/2.0f - pt.getHeight()/2, pt.getWidth(), pt.getHeight());

		if( Assets.soundEnabled==GameInfo.SOUND_ON){
			pt = Assets.btnVolumeOn;
		}else {
			pt = Assets.btnVolumeOff;
		}
		soundBounds = new Rectangle(Assets.scrW/2.0f - pt.getWidth()/2,Assets.scrH/2.0f - pt.getHeight()/2, pt.getWidth(), pt.getHeight());

		pt = Assets.btnExitToMenu;
		quitBounds = new Rectangle(Assets.scrW/6.0f*5.0f - pt.getWidth()/2,Assets.scrH/2.0f - pt.getHeight()/2, pt.getWidth(), pt.getHeight());

		ScoreInfoInit();

		bkTrans = new BackTextureActor(Assets.bgTrans);

		// bkTrans is added last so it covers the other actors of stage.
		stage.addActor(bkTrans);


		int levelNumb = Assets.numLevelsX * Assets.numLevelsY;
		levelActors = new LevelActor[levelNumb];

		for (int i = 0; i < levelNumb; i++) {
			levelActors[i] = null;
		}

		LevelInfoActorsInit();

		cntActiveItems = 0;

		// Fixed touch areas of the yes and no choices on the life offer picture.
		yesBounds = new Rectangle(230, 100, 130, 50);
		noBounds = new Rectangle(400, 100, 130, 50);


		// Fills the shared ball textures by color from the active ball set, so drawGameRunning can
		// index them by colorIdx.
		Assets.ballTexture[0] = Assets.ballExtraInfo[Assets.activeBallsIdx].ballRed;
		Assets.ballTexture[1] = Assets.ballExtraInfo[Assets.activeBallsIdx].ballGreen;
		Assets.ballTexture[2] = Assets.ballExtraInfo[Assets.activeBallsIdx].ballBlue;

	}




	/**
	 * Empty; setup happens in the constructor.
	 */
	@Override
	public void create() {

	}

	@Override
	public void resize(int width, int height) {

	}

	/**
	 * Spawns a 64-by-64 ball at the top edge, with a random x from leftDelta + 64 to scrW - 64 and
	 * a random color from 0 to 2 inclusive, then restarts the spawn clock.
	 */
	private void GenerateNewItem()
	{
		// generate a new item and add it to the items array
		RectBall ball = new RectBall();
		ball.x = MathUtils.random(Assets.leftDelta + 64.0f, Assets.scrW - 64.0f);
		ball.y = Assets.scrH;
		ball.width = 64;
		ball.height = 64;
		ball.colorIdx = MathUtils.random(0,2);
		balls.add(ball);
		lastItemTime = TimeUtils.nanoTime();
	}




	/**
	 * Elapsed time is divided into 0.1 ms units, so dt > 20000 accepts a touch only after two
	 * seconds. The touch then returns to GAME_READY, shows an interstitial on every third count
	 * and opens the menu.
	 */
	private void updateGameOver() {
		long dt = (TimeUtils.nanoTime() - gameOverStartTime)/100000;
		if( dt > 20000 && Gdx.input.justTouched()) {
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			camera.unproject(touchPos);

			state = GAME_READY;

			Assets.adCnt++;
			System.out.println("Quit cnt:" + Assets.adCnt);
			if (Assets.adCnt % 3 == 0) {
				BucketBall.getInstance().adsController.showInterstitialAd();
			}

			System.out.println("Before ShowMenu 3");
			BucketBall.getInstance().showMenu();
		}
	}


	/**
	 * Any touch leaves the win screen: it counts toward the every-third ad, rebuilds the grid and
	 * returns to level selection. The unprojected point is only logged.
	 */
	private void updateLevelWin() {
		if ( Gdx.input.justTouched()) {
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			camera.unproject(touchPos);

			System.out.println("preWin: updateLevelWin touched");
			System.out.println("preWin: updateLevelWin touched x:"+touchPos.x+" y:"+touchPos.y);

			Assets.adCnt++;
			System.out.println("Quit cnt:" + Assets.adCnt);
			if (Assets.adCnt % 3 == 0) {
				BucketBall.getInstance().adsController.showInterstitialAd();
			}

			LevelInfoActorsReInit();
			state = GAME_READY;

			GameInfo.gameScreen = GameInfo.GAME_SCREEN_GAME_SELECT;
		}

	}

	/**
	 * Called for each active pointer while running. A pause hit returns at once, so the same touch
	 * cannot also swap, and because the left swap sets bucketsMoves before the right one is
	 * checked, at most one swap starts per lock period even with two fingers.
	 */
	private void checkTouchButtons(){
		if (pauseBounds.contains(touchPos.x, touchPos.y)) {
			Assets.playSound(Assets.clickSound);
			state = GAME_PAUSED;
			GameInfo.gameScreen = GameInfo.GAME_SCREEN_GAME_PAUSE;
			bkTrans.setVisible(true);
			return;
		}

		if( boundsSwapLeft.contains(touchPos.x, touchPos.y) && !bucketsMoves) {
			Assets.playSound(Assets.moveBucketSound);
			UpdateBucketsLeft();
			bucketsMoves = true;

			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					bucketsMoves = false;
				}
			}, BACKT_MOVE_TIME);
		}

		if( boundsSwapRight.contains(touchPos.x, touchPos.y) && !bucketsMoves){
			Assets.playSound(Assets.moveBucketSound);
			UpdateBucketsRight();
			bucketsMoves = true;

			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					bucketsMoves = false;
				}
			}, BACKT_MOVE_TIME);
		}
	}

	/**
	 * Runs when the life offer is declined: plays the sound, records the score with
	 * Assets.addScore, saves, then waits 0.6 s in GAME_BEFORE_OVER.
	 */
	private void preGameOver() {

		state = GAME_BEFORE_OVER;
		Assets.playSound(Assets.gameOverSound);

		preWinStartTime = 0;
		Assets.addScore(lastScore);
		Assets.saveDB();
	}

	/**
	 * Adds the run's score to totalScore and coins, saves, and stamps the time updateGameOver
	 * measures from.
	 */
	private void gameOver() {

		state = GAME_OVER;
		Assets.totalScore += lastScore;
		Assets.coins += lastScore;

		Assets.saveDB();

		gameOverStartTime = TimeUtils.nanoTime();

	}

	/**
	 * Credits the score to totalScore and coins and gives back one life, up to three; the second
	 * check also pulls any larger count down to 3.
	 */
	private void levelWin() {
		state = GAME_WIN;
		GameInfo.gameScreen = GameInfo.GAME_SCREEN_GAME_WIN;

		Assets.totalScore += lastScore;
		Assets.coins += lastScore;
		System.out.println("preWin: state=GAME_WIN, TotalScore:"+Assets.totalScore+" coins:" +Assets.coins);

		if( Assets.lifesCnt < 3 )
		{
			Assets.lifesCnt++;
		}
		if(Assets.lifesCnt >= 3 )
		{
			Assets.lifesCnt = 3;
		}

		System.out.println("preWin: lifes: levelWin, cnt:" + Assets.lifesCnt);

		Assets.saveDB();
	}

	/**
	 * Entered once the score reaches the level goal: records the score, reports it through
	 * gameController when GOOGLE_PLAY is 1, marks the level passed, and unlocks achievement 2 once
	 * maxLevelPassed exceeds 10.
	 */
	private void preLevelWin() {

		state = GAME_BEFORE_WIN;
		preWinStartTime = 0;
		System.out.println("preWin: preLevelWin state = GAME_BEFORE_WIN");

		Assets.playSound(Assets.applauseSound);
		Assets.addScore(lastScore);

		if (GameInfo.GOOGLE_PLAY == 1){
			gameController.setGlobalScore(BucketBall.GameMode.MODE_NORMAL, lastScore);
		}

		//добавим галочку прохождения уровня

		Assets.levelInfo[levelInfo.idx].passed = true;
		Assets.updatePassedLevelInfo(levelInfo);

		if( GameInfo.GOOGLE_PLAY == 1 && Assets.maxLevelPassed > 10){
			gameController.unlockAchievements(2);
		}

	}

	/**
	 * The += inside the test accumulates frame time, so after about 0.6 s, some 37 frames at 1/60
	 * s, gameOver runs once and moves the state on.
	 */
	private void updatePreGameOver(float delta) {
		System.out.println("updatePreGameOver: preWinStartTime:"+preWinStartTime);
		if ((preWinStartTime += delta) > 0.6f) {
			System.out.println("preWin: updatePreGameWin ->> gameWin");
			gameOver();
		}
	}


	/**
	 * Same 0.6 s wait before levelWin; the win picture is already drawn during it.
	 */
	private void updatePreLevelWin(float delta) {
		System.out.println("preWin: updatePreGameWin:"+delta);
		System.out.println("preWin: preWinStartTime:"+preWinStartTime);
		if ((preWinStartTime += delta) > 0.6f) {
			System.out.println("preWin: updatePreGameWin ->> gameWin");
			levelWin();
		}
	}

	/**
	 * Stops play on the yes/no picture asking for a life.
	 */
	private void OfferExtraLife(){
		state = GameScreen.GAME_OFFER_LIFE;
		notEnoughLifes = true;
	}

	/**
	 * Adds a life, redraws the icons from scratch and resumes play; balls still in the list carry
	 * on from where they were.
	 */
	public void ExtraLifeReached(){
		Assets.lifesCnt++;
		clearLifes();
		printLifes();

		state = GameScreen.GAME_RUNNING;
	}

	/**
	 * One frame of play. Pointer 0 both presses buttons and drags the bucket, pointer 1 only
	 * presses buttons, and newX stays -1 when no drag applies.
	 */
	private void updateRunning(float deltaTime) {
		float newX = - 1;
		boolean ballHitBottom = false;

		Input input = Gdx.input;

		if (input.isTouched(0)) {
			camera.unproject(touchPos.set(input.getX(0), input.getY(0), 0));

			checkTouchButtons();

			if (touchPos.x > Assets.leftDelta ) {
				// Subtracting 32 puts the bucket's middle under the finger; a touch at leftDelta +
				// 10 gives leftDelta - 22, which the next check raises to leftDelta.
				newX = (int) (touchPos.x - 32);
			}
		}


		if(Gdx.input.isTouched(1)){

			camera.unproject(touchPos.set(input.getX(1), input.getY(1), 0));

			checkTouchButtons();
		}

		if( newX!=-1 && newX < Assets.leftDelta)
		{
			newX = Assets.leftDelta;
		}

		if( newX!=-1 && newX > Assets.scrW-64)
		{
			newX = Assets.scrW-64;
		}


		if (newX != -1) {
			bucket.setPosition(newX,Assets.bottomDelta + 20);
		}

		// check if we need to create a new ball
		if (TimeUtils.nanoTime() - lastItemTime > deltaTimeBetweenItems) {
			GenerateNewItem();
		}

		Iterator<RectBall> iter = balls.iterator();

		while (iter.hasNext()) {
			RectBall ball = iter.next();
			// Fall per frame is speed times frame time, e.g. 100 px/s at 1/60 s moves about 1.67
			// pixels.
			ball.y -= itemSpeedFactor * Gdx.graphics.getDeltaTime();

			// A ball below the floor line is a miss: with lives left it costs one, with none it
			// leads to the life offer. Either way the loop stops, so later balls in the list don't
			// move this frame.
			if (ball.y < Assets.bottomDelta + 20) {

				iter.remove();
				if(Assets.lifesCnt>0) {
					decreaseLifes();
					break;
				}
				ballHitBottom = true;
				break;
			}

			if (ball.overlaps(bucket.getX(), bucket.getY(), bucket.getWidth(), bucket.getHeight())) {

				iter.remove();

				// A match scores; reaching maxScore wins at once and returns before difficulty
				// rises, otherwise the swap timer, fall speed and spawn gap all tighten.
				if (centerBucketColor == ball.colorIdx) {

					Assets.playSound(Assets.dropSound);
					lastScore++;
					scoreString = "Score:" + lastScore;
					scoreBallActor.updateScore(lastScore);

					if (lastScore >= levelInfo.maxScore) {
						preLevelWin();
						return;
					}

					scrTimer -= decTimer[1];

					itemSpeedFactor += ITEM_SPEED_FACTOR;
					// Uses the already raised speed: at 100.2 the gap shrinks by 100.2 * 100000 =
					// 10,020,000 ns, about 10 ms.
					deltaTimeBetweenItems -= itemSpeedFactor * 100000;
				} else {
					// A wrong color costs a point, floored at 0, on levels that allow it;
					// elsewhere it is handled like a miss.
					if(levelInfo.scoreMayBeDecreased){
						Assets.playSound(Assets.wrongBallSound);
						if (--lastScore < 0) lastScore = 0;
						scoreString = "Score:" + lastScore;
						scoreBallActor.updateScore(lastScore);
					}else{
						if(Assets.lifesCnt>0) {
							decreaseLifes();
							break;
						}
						ballHitBottom = true;
						break;
					}
				}
			}

		}

		// Set only when a ball is lost with lifesCnt at 0.
		if(ballHitBottom){
			OfferExtraLife();
		}

	}

	/**
	 * Yes starts a rewarded video only if one is loaded and leaves the state unchanged;
	 * ExtraLifeReached is what resumes play. No ends the run through preGameOver.
	 */
	private void updateOfferExtraLife() {
		if (Gdx.input.justTouched()) {
			camera.unproject(touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0));

			System.out.println("BallExtraScreen: touch point x:"+touchPos.x+" y:"+touchPos.y);

			if( yesBounds.contains(touchPos.x, touchPos.y) )
			{
				System.out.println("BallExtraScreen: yesBounds pressed");
				Assets.playSound(Assets.clickSound);

				if (BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
					BucketBall.getInstance().adsController.showRewardedVideoAd(Assets.VIDEO_AD_LIVES);
				}
			}

			if( noBounds.contains(touchPos.x, touchPos.y) )
			{
				System.out.println("BallExtraScreen: noBounds pressed");
				Assets.playSound(Assets.clickSound);

				preGameOver();

			}
		}
	}

	/**
	 * Resume hides the overlay and continues play, quit opens the menu, and the sound button flips
	 * the setting, saves it and plays or pauses the music to match. Each branch returns, so one
	 * touch triggers at most one button.
	 */
	private void updatePaused() {
		if (Gdx.input.justTouched()) {
			camera.unproject(touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0));



			if( resumeBounds.contains(touchPos.x, touchPos.y) )
			{
				Assets.playSound(Assets.clickSound);

				System.out.println("Update Level to RUNNING 222");

				state = GameScreen.GAME_RUNNING;

				bkTrans.setVisible(false);

				return;
			}

			if( quitBounds.contains(touchPos.x, touchPos.y) )
			{
				Assets.playSound(Assets.clickSound);
				System.out.println("Before ShowMenu 1");
				BucketBall.getInstance().showMenu();
				return;
			}


			if( soundBounds.contains(touchPos.x, touchPos.y) ){
				Assets.playSound(Assets.clickSound);
				Assets.soundEnabled = Assets.soundEnabled==GameInfo.SOUND_ON?GameInfo.SOUND_OFF:GameInfo.SOUND_ON;
				Assets.saveDB();

				if (Assets.soundEnabled==GameInfo.SOUND_ON){
					Assets.bgMusic.play();
				} else{
					Assets.bgMusic.pause();
				}
				return;
			}


		}
	}

	private void drawGameRunning() {
		// Drawn at the corner of pauseBounds with a fixed 64 by 66 size.
		batch.draw(Assets.pause, 18, Assets.scrH - 66 - 3, 64, 66);


		for (RectBall ball : balls) {
			batch.draw(Assets.ballTexture[ball.colorIdx], ball.x, ball.y);
		}
	}


	/**
	 * bkTrans is moved forward within stage, and the buttons drawn afterwards with batch land on
	 * top of it.
	 */
	private void drawGamePaused() {

		bkTrans.toFront();

		Texture pt;
		pt = Assets.btnResumePlay;
		batch.draw(pt, Assets.scrW / 6.0f - pt.getWidth() / 2, Assets.scrH / 2.0f - pt.getHeight() / 2);

		if( Assets.soundEnabled==GameInfo.SOUND_ON){
			pt = Assets.btnVolumeOn;
		}else {
			pt = Assets.btnVolumeOff;
		}
		batch.draw(pt, Assets.scrW / 6.0f*3.0f - pt.getWidth() / 2, Assets.scrH / 2.0f - pt.getHeight() / 2);

		pt = Assets.btnExitToMenu;
		batch.draw(pt, Assets.scrW / 6.0f*5.0f - pt.getWidth() / 2, Assets.scrH / 2.0f - pt.getHeight() / 2);
	}

	private void drawOfferExtraLife() {

		TextureRegion pt;

		if (notEnoughLifes) {
			pt = Assets.offerMoreLifesRegion;
		}else{
			pt = Assets.offerMoreCoinsRegion2;
		}

		// Whichever region is chosen, it is centered using offerMoreCoinsRegion's width and
		// height.
		batch.draw(pt, Assets.scrW / 2.0f - Assets.offerMoreCoinsRegion.getRegionWidth() / 2, Assets.scrH / 2.0f - Assets.offerMoreCoinsRegion.getRegionHeight() / 2);

	}

	/**
	 * Draws the result picture, then three rows of numbers prefixed with a colon: this run's score
	 * beside Assets.kubok at half size, total score beside it at three-quarter size, and coins
	 * beside Assets.sunduk.
	 */
	private void drawGameOver() {

		bkTrans.setVisible(true);
		bkTrans.toFront();
		Texture pt = Assets.gameOver;
		batch.draw(pt, 30, Assets.scrH / 2.0f - pt.getHeight() / 2);

		pt = Assets.kubok;
		batch.draw(pt,  Assets.scrW / 2.0f - pt.getWidth()+70, 380, pt.getWidth()/2, pt.getHeight()/2);
		String scoreFinalStr;
		scoreFinalStr = ":" + lastScore;
		Assets.fontScorePassed.draw(batch, scoreFinalStr, Assets.scrW / 2.0f + 50, 450);
		pt = Assets.kubok;
		batch.draw(pt,  Assets.scrW / 2.0f - pt.getWidth()+60, 220, pt.getWidth()/4*3, pt.getHeight()/4*3);
		scoreFinalStr = ":" + Assets.totalScore;
		Assets.fontScorePassed.draw(batch, scoreFinalStr, Assets.scrW / 2.0f + 50, 310);

		pt = Assets.sunduk;
		batch.draw(pt,  Assets.scrW / 2.0f - pt.getWidth()+70, 30);
		scoreFinalStr = ":" + Assets.coins;

		Assets.fontScorePassed.draw(batch, scoreFinalStr, Assets.scrW / 2.0f + 50, 130);
	}

	/**
	 * Same layout as drawGameOver with the win picture; used for both GAME_BEFORE_WIN and
	 * GAME_WIN.
	 */
	private void drawGameWin() {
		bkTrans.setVisible(true);
		bkTrans.toFront();
		Texture pt = Assets.levelTextureWin;
		batch.draw(pt, 30, Assets.scrH / 2.0f - pt.getHeight() / 2);

		pt = Assets.kubok;
		batch.draw(pt,  Assets.scrW / 2.0f - pt.getWidth()+70, 380, pt.getWidth()/2, pt.getHeight()/2);
		String scoreFinalStr;
		scoreFinalStr = ":" + lastScore;
		Assets.fontScorePassed.draw(batch, scoreFinalStr, Assets.scrW / 2.0f + 50, 450);

		pt = Assets.kubok;
		batch.draw(pt,  Assets.scrW / 2.0f - pt.getWidth()+60, 220, pt.getWidth()/4*3, pt.getHeight()/4*3);

		scoreFinalStr = ":" + Assets.totalScore;
		Assets.fontScorePassed.draw(batch, scoreFinalStr, Assets.scrW / 2.0f + 50, 310);

		pt = Assets.sunduk;
		batch.draw(pt,  Assets.scrW / 2.0f - pt.getWidth()+70, 30);
		scoreFinalStr = ":" + Assets.coins;
		Assets.fontScorePassed.draw(batch, scoreFinalStr, Assets.scrW / 2.0f + 50, 130);
	}

	/**
	 * Drawing comes before updating, so a state change made in this frame first shows in the next.
	 * The input processor is set every frame: levelsStage receives touches only in GAME_READY,
	 * this screen otherwise.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0.2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();

		// bgStage isn't acted, so only stage's actors run actions such as the bucket moves.
		bgStage.draw();
		stage.act(delta);
		stage.draw();

		if( this.state == GAME_READY ) {
			Gdx.input.setInputProcessor(levelsStage);
			levelsStage.draw();
		}else{
			Gdx.input.setInputProcessor(this);
		}


		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		
		switch (this.state) {
			case GAME_READY:
				break;
			case GAME_RUNNING:
				drawGameRunning();
				break;
			case GAME_PAUSED:
				drawGamePaused();
				break;
			case GAME_BEFORE_OVER:
				break;
			case GAME_OVER:
				drawGameOver();
				break;
			case GAME_BEFORE_WIN:
			case GAME_WIN:
				drawGameWin();
				break;
			case GAME_OFFER_LIFE:
				drawOfferExtraLife();
				break;
			default:
				break;
		}


		batch.end();

		
		switch (this.state) {
			case GAME_READY:
				break;
			case GAME_RUNNING:
				updateRunning(delta);
				break;
			case GAME_PAUSED:
				updatePaused();
				break;
			case GAME_BEFORE_OVER:
				updatePreGameOver(delta);
				break;
			case GAME_OVER:
				updateGameOver();
				break;
			case GAME_BEFORE_WIN:
				updatePreLevelWin(delta);
				break;
			case GAME_WIN:
				updateLevelWin();
				break;
			case GAME_OFFER_LIFE:
				updateOfferExtraLife();
			default:
				break;
		}
	}

	/**
	 * Leaving the app during play switches to the pause screen with the overlay, while other
	 * states are kept; isHidden makes resumeSound keep sound off.
	 */
	@Override
	public void pause() {
		isHidden = true;
		System.out.println("gameScreen pause: state: " + state);
		if( state == GAME_RUNNING) {
			System.out.println("gameScreen set state GAME_PAUSED");
			Assets.playSound(Assets.clickSound);
			bkTrans.setVisible(true);
			state = GAME_PAUSED;
		}

	}

	@Override
	public void resume() {
		isHidden = false;
	}

	@Override
	public void hide() {

		System.out.println(">>> GameScreen hide");
		isHidden = true;
	}

	/**
	 * Releases the three bucket textures created in the constructor, the shared batch, the three
	 * stages, and the drop sound and music held in Assets.
	 */
	@Override
	public void dispose() {
		Assets.dropSound.dispose();
		Assets.bgMusic.dispose();
		batch.dispose();
		for (int i = 0; i < 3; i++) {
			bucketActors[i].getTexture().dispose();
		}
		stage.dispose();
		bgStage.dispose();
		levelsStage.dispose();
	}

	/**
	 * Returning false leaves events unconsumed; play reads touches by polling Gdx.input in render.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		System.out.println("GameScreen touchDragged x:" + screenX + " y:" + screenY);
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Empty; frames are drawn by render(float).
	 */
	@Override
	public void render() {

	}


	/**
	 * Tile listener holding a level index: a touch counts toward the every-third interstitial,
	 * hides the overlay and starts the level half a second later. Returning true claims the touch.
	 */
	class LevelListener extends InputListener {
		private int level;
		public LevelListener(int lev){
			level = lev;
		}

		@Override
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			Assets.adCnt++;

			System.out.println("touchDown Level : " + level + " adCnt:" + Assets.adCnt);
			if (Assets.adCnt % 3 == 0) {
				BucketBall.getInstance().adsController.showInterstitialAd();
			}
			Assets.playSound(Assets.clickSound);

			bkTrans.setVisible(false);

			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					UpdateLevelInfo(level);
				}
			}, 0.5f);

			return true;
		}
	}

	/**
	 * On touch plays the click and returns to the menu.
	 */
	class btnBackInputListener extends InputListener {
		@Override
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			System.out.println("btnBackInputListener touchdown");
			Assets.playSound(Assets.clickSound);
			BucketBall.getInstance().showMenu();
			return true;
		}
	}


	/**
	 * Steps an index forward, wrapping from MAX_BALLS_SUPPORTED - 1 back to 0.
	 */
	public int IncrementBucketIdx(int i) {
		i++;
		if (i == Assets.MAX_BALLS_SUPPORTED) i = 0;
		return i;
	}

	/**
	 * Steps an index backward, wrapping from 0 to MAX_BALLS_SUPPORTED - 1.
	 */
	public int DecrementBucketIdx(int i) {
		i--;
		if (i < 0) i = Assets.MAX_BALLS_SUPPORTED - 1;
		return i;
	}

	/**
	 * Slot indices stay consecutive (upper-left i, center i + 1, upper-right i + 2, wrapped), so
	 * adding one to each matches a right rotation, where the center actor went upper-left and the
	 * upper-right one came down. The catching bucket then takes the new center color's texture.
	 */
	public void MoveBucketsIdxRight() {
		bucketIdxRed = IncrementBucketIdx(bucketIdxRed);
		bucketIdxGreen = IncrementBucketIdx(bucketIdxGreen);
		bucketIdxBlue = IncrementBucketIdx(bucketIdxBlue);

		bucket.SetTexture(bucketActors[centerBucketColor].getTexture());
	}

	/**
	 * Mirror of MoveBucketsIdxRight: subtracting one from each matches a left rotation, where the
	 * upper-left actor came down to the center.
	 */
	public void MoveBucketsIdxLeft() {
		bucketIdxRed = DecrementBucketIdx(bucketIdxRed);
		bucketIdxGreen = DecrementBucketIdx(bucketIdxGreen);
		bucketIdxBlue = DecrementBucketIdx(bucketIdxBlue);

		bucket.SetTexture(bucketActors[centerBucketColor].getTexture());
	}


	/**
	 * Rotates right: the upper-right actor slides to the bottom, the center goes upper-left and
	 * the upper-left goes upper-right behind the others, over scrTimer / 4 seconds.
	 * centerBucketColor changes at once, but the indices and texture update at speed / 2, e.g.
	 * 0.375 s at the start.
	 */
	public void UpdateBucketsRight(){
		float speed = (scrTimer)/4;

		centerBucketColor = IncrementBucketIdx(centerBucketColor);

		bucketActors[bucketIdxBlue].toFront();
		bucketActors[bucketIdxBlue].addAction(Actions.moveTo(floor1CenterX, floor1CenterY, speed));

		bucketActors[bucketIdxGreen].toFront();
		bucketActors[bucketIdxGreen].addAction(Actions.moveTo(floor2LeftX, floor2LeftY, speed));

		bucketActors[bucketIdxRed].toBack();
		bucketActors[bucketIdxRed].addAction(Actions.moveTo(floor2RightX, floor2RightY, speed));

		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				MoveBucketsIdxRight();
			}
		}, speed/2);


	}

	/**
	 * Mirror of UpdateBucketsRight: the upper-left actor comes down, the center goes upper-right
	 * and the upper-right goes upper-left behind the others.
	 */
	public void UpdateBucketsLeft(){
		float speed = (scrTimer)/4;

		centerBucketColor = DecrementBucketIdx(centerBucketColor);

		bucketActors[bucketIdxRed].toFront();
		bucketActors[bucketIdxRed].addAction(Actions.moveTo(floor1CenterX, floor1CenterY, speed));

		bucketActors[bucketIdxGreen].toFront();
		bucketActors[bucketIdxGreen].addAction(Actions.moveTo(floor2RightX, floor2RightY, speed));

		bucketActors[bucketIdxBlue].toBack();
		bucketActors[bucketIdxBlue].addAction(Actions.moveTo(floor2LeftX, floor2LeftY, speed));

		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				MoveBucketsIdxLeft();
			}
		}, speed/2);

	}



	/**
	 * Empty; the screen is fully built in the constructor.
	 */
	@Override
	public void show() {

	}

}

/*
 * Holds the game's shared resources and saved progress as static fields. load() builds the level,
 * theme and extra-ball tables, then reads saved state through loadDB(), then loads textures,
 * sounds, music, fonts and dialog regions. loadDB() copies values from a libGDX Preferences store
 * into these fields; saveDB() and the update methods write them back and flush after each write.
 * loadDB() must run after the three tables exist, because it sets their passed and active flags.
 * playSound() and playMusic() check soundEnabled, and dispose() frees the music and the sound
 * effects.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Assets {

		public static float scrW = 800;
		public static float scrH = 480;
		
		public static final int BANNER_AD_HEIGHT = 320;
		public static final int BANNER_AD_WIDTH = 50;		
		public static final int MED_BANNER_HEIGHT = 480;
		public static final int MED_BANNER_WIDTH = 60;
		public static final int IAB_LEADERBOARD_HEIGHT = 720;
		public static final int IAB_LEADERBOARD_WIDTH = 90;
		
		public static int VIDEO_AD_COINS = 1;
		public static int VIDEO_AD_LIVES = 2;
		
		public static Sound dropSound;
		public static Sound wrongBallSound;
		public static Sound moveBucketSound;
		public static Sound gameOverSound;
		public static Sound applauseSound;
		public static Sound clickSound;
		public static Music bgMusic;
		public static Texture ballTexture[];
		public static Texture snowFlakeTexture;
		public static Texture rotateLeft;
		public static Texture rotateRight;
		public static Texture scoreFaceNormal;
		public static Texture scoreFaceExpert;
		public static Texture bgGameTexture;
		public static Texture bgMenuTexture;
		public static Texture bgRateTexture;
		public static Texture menuExit;
		public static Texture menuNewGame;
		public static Texture menuNewIcon;
		public static Texture btnVolumeOn;
		public static Texture btnVolumeOff;
		public static Texture btnResumePlay;
		public static Texture btnExitToMenu;
		public static Texture gameOver;
		public static Texture kubok;
		public static Texture sunduk;
		public static Texture btnRate;
		public static Texture btnRemindLater;
		/**
		 * Set by load() to 192 wide and 37 high; zero until load() runs.
		 */
		public static float btnW ;
		public static float btnH ;

		public static Texture bgTexture;
		public static Texture bgTrans;
		public static Texture bgScores;
		public static BitmapFont font;
		public static BitmapFont fontScore;
		public static BitmapFont fontLevelInfo;
		public static BitmapFont fontLevelInfoPassed;
		public static BitmapFont fontLevelBallActor;
		public static BitmapFont fontScorePassed;
		public static Label.LabelStyle style;
		public static Color  fntColor;
		public static BitmapFont themFont;
		public static ThemInfo themInfo[];
		public static BallExtraInfo ballExtraInfo[];
		/**
		 * Set by load() to 300 and 120; zero until load() runs.
		 */
		public static float leftDelta;
		public static float bottomDelta;
		
		public static Texture level1Texture;
		public static Texture level1TextureDis;
		public static Texture level2Texture;
		public static Texture level2TextureDis;		
		public static Texture scoreTexture;
		public static Texture levelTexturePass;
		public static Texture levelTextureWin;
		
		public static Texture	starTexture;
		public static Animation	animStar;
		
		public static Texture	btnLeftTexture;
		public static Texture	btnRightTexture;
		public static Preferences prefs;
		/**
		 * Boxed value, replaced by loadDB() with the stored "sound_state" value. The stored value
		 * defaults to GameInfo.SOUND_ON when the key is missing. playSound(), playMusic() and the
		 * music start in load() all compare against SOUND_ON.
		 */
		public static Integer soundEnabled = GameInfo.SOUND_ON;
		/**
		 * Gets the value of soundEnabled at class initialisation, and loadDB() sets it again to
		 * the freshly loaded sound state.
		 */
		public static Integer soundStateBeforeCall = soundEnabled; 
		
		public static int	numLevelsX;
		public static int 	numLevelsY;
		/**
		 * Holds numLevelsX*numLevelsY entries. loadDB() and resetLevelInfoDB() loop over that same
		 * product, so every slot must be filled before they run.
		 */
		public static LevelInfo levelInfo[];
		public static TextureRegion helpRegion;
		/**
		 * One past the highest passed level index, or 0 when no level is passed;
		 * updateMaxLevelpassed() only ever raises it.
		 */
		public static int	maxLevelPassed;
		public static int	totalScore;
		/**
		 * loadDB() leaves this at no more than 3, adding one to the stored count each time it
		 * runs.
		 */
		public static int lifesCnt;
		public static int lastPurchasedExtrBallIdx;
		public static int adCnt;
		public static int coins;
		
		public static int MAX_BALLS_SUPPORTED = 3;
		public static int MAX_BALLS_EXTRA_SUPPORTED = 8;
		public static int MAX_THEM_SUPPORTED = 13;
		/**
		 * Kept in descending order by addScore(). loadDB() overwrites these five seed values with
		 * the stored scores, or with 0 when a key is missing.
		 */
		public static int 	highscores[] = new int[]{100,80,50,30,10};
		public static int activeThemIdx;
		public static int activeBallsIdx;
		/**
		 * Highest index of an active extra ball found by loadDB(). It stays 0 when none is active,
		 * so 0 cannot tell "none" from "only the first".
		 */
		public static int	extraBallMax = 0;
		public static TextureRegion offerMoreCoinsRegion;
		public static TextureRegion offerMoreCoinsRegion2;
		public static TextureRegion offerMoreLifesRegion;
		public static TextureRegion pause;
		
		/**
		 * Preference key names shared by loadDB(), saveDB() and resetLevelInfoDB(). The theme and
		 * extra-ball flag keys append the index, so theme 3 uses "themActive3".
		 */
		public static String STR_ACTIVE_THEM_INDEX = "themIndex";
		public static String STR_ACTIVE_BALLS_INDEX = "ballsIndex";
		public static String STR_THEM_ACTIVE = "themActive";
		public static String STR_EXTRA_BALL_INDEX = "extraBallIndex";
		public static String STR_EXTRA_BALL_ACTIVE = "extraBallActive";
		
	/**
	 * Creates a new Texture from the internal assets each call, so two calls with the same path
	 * give two separate textures.
	 */
	public static Texture loadTexture(String file) { 
		return new Texture(Gdx.files.internal(file)); 
	} 
	
	/**
	 * Order matters here: the level, theme and extra-ball tables are built first, then loadDB()
	 * fills their flags and the sound state. The music check below then uses the sound state just
	 * loaded. Calling it twice creates every resource again without freeing the previous ones.
	 */
	public static void load() {
			
		bottomDelta =  120f; 
		leftDelta = 300f;
		
			// LEVELS
			numLevelsX = 6;
			numLevelsY = 4;
			// 6 by 4 gives 24 slots, filled one by one below.
			levelInfo = new LevelInfo[numLevelsX*numLevelsY];
			
			// Each entry is stored at the index equal to its first constructor argument, so slot i
			// holds the level whose first argument is i.
			levelInfo[0] = new LevelInfo(0, false, 10, true);
			levelInfo[1] = new LevelInfo(1, false, 20, true);
			levelInfo[2] = new LevelInfo(2, false, 40, true);
			levelInfo[3] = new LevelInfo(3, false, 60, true);
			levelInfo[4] = new LevelInfo(4, false, 80, true);
			levelInfo[5] = new LevelInfo(5, false, 100, true);
			levelInfo[6] = new LevelInfo(6, false, 110, true);
			levelInfo[7] = new LevelInfo(7, false, 120, true);
			levelInfo[8] = new LevelInfo(8, false, 140, true);
			levelInfo[9] = new LevelInfo(9, false, 160, true);
			levelInfo[10] = new LevelInfo(10, false, 180, true);
			levelInfo[11] = new LevelInfo(11, false, 200, true);
			levelInfo[12] = new LevelInfo(12, false, 210, true);
			levelInfo[13] = new LevelInfo(13, false, 220, true);
			levelInfo[14] = new LevelInfo(14, false, 240, true);
			levelInfo[15] = new LevelInfo(15, false, 260, true);
			levelInfo[16] = new LevelInfo(16, false, 280, true);
			levelInfo[17] = new LevelInfo(17, false, 300, true);
			levelInfo[18] = new LevelInfo(18, false, 320, true);
			levelInfo[19] = new LevelInfo(19, false, 350, true);
			levelInfo[20] = new LevelInfo(20, false, 400, true);
			levelInfo[21] = new LevelInfo(21, false, 450, true);
			levelInfo[22] = new LevelInfo(22, false, 500, true);
			levelInfo[23] = new LevelInfo(23, false, 800, true);
			
			level1Texture = loadTexture("bucket/level1.gif");
			level1TextureDis = loadTexture("bucket/level1Dis.png");
			level2Texture = loadTexture("bucket/level2.gif");
			level2TextureDis = loadTexture("bucket/level2Dis.png");
			scoreTexture = loadTexture("bucket/ballScore01.gif");
			levelTexturePass = loadTexture("bucket/pass.png");
			levelTextureWin = loadTexture("bucket/btnWin.gif");
			
			
			// THEMS
			themInfo = new ThemInfo[MAX_THEM_SUPPORTED];
			
			// Thirteen entries fill MAX_THEM_SUPPORTED slots. loadDB() later forces entry 0 active
			// whatever the preferences say.
			themInfo[ 0] = new ThemInfo(     0,  loadTexture("bg/bg01.png"), null);
			themInfo[ 1] = new ThemInfo(   500,  loadTexture("bg/bg02.jpg"), null);
			themInfo[ 2] = new ThemInfo(  1000,  loadTexture("bg/bg03.png"), null);
			themInfo[ 3] = new ThemInfo(  1500,  loadTexture("bg/bg04.png"), null);
			themInfo[ 4] = new ThemInfo(  2000,  loadTexture("bg/bg05.png"), null);
			themInfo[ 5] = new ThemInfo(  2500,  loadTexture("bg/bg06.jpg"), null);
			themInfo[ 6] = new ThemInfo(  3000,  loadTexture("bg/bg07.png"), null);
			themInfo[ 7] = new ThemInfo(  3500,  loadTexture("bg/bg08.png"), null);
			themInfo[ 8] = new ThemInfo(  4000,  loadTexture("bg/bg09.png"), null);
			themInfo[ 9] = new ThemInfo(  4200,  loadTexture("bg/bg10.png"), null);
			themInfo[10] = new ThemInfo(  4500,  loadTexture("bg/bg11.png"), null);
			themInfo[11] = new ThemInfo(  4700,  loadTexture("bg/bg12.png"), null);
			themInfo[12] = new ThemInfo(  5000,  loadTexture("bg/bg13.png"), null);
			
			ballExtraInfo = new BallExtraInfo[MAX_BALLS_EXTRA_SUPPORTED];

			// Eight entries fill MAX_BALLS_EXTRA_SUPPORTED slots, each with one preview texture
			// followed by a red, a green and a blue ball texture. loadDB() and saveDB() read the
			// active flag of every one of them.
			ballExtraInfo[0] = new BallExtraInfo(  500, 11,loadTexture("ballons/balls01.png"),loadTexture("ballons/ballRed.gif"), loadTexture("ballons/ballGreen.gif"), loadTexture("ballons/ballBlue.gif"));
			ballExtraInfo[1] = new BallExtraInfo( 1000, 12,loadTexture("ballons/balls02.jpg"),loadTexture("ballons/ballSnowRed1.png"), loadTexture("ballons/ballSnowGreen1.png"), loadTexture("ballons/ballSnowBlue1.png"));
			ballExtraInfo[2] = new BallExtraInfo( 1200, 13,loadTexture("ballons/balls03.png"),loadTexture("ballons/ball03Red.png"), loadTexture("ballons/ball03Green.png"), loadTexture("ballons/ball03Blue.png"));
			ballExtraInfo[3] = new BallExtraInfo( 1500, 14,loadTexture("ballons/balls04.png"),loadTexture("ballons/ball04Red.png"), loadTexture("ballons/ball04Green.png"), loadTexture("ballons/ball04Blue.png"));
			ballExtraInfo[4] = new BallExtraInfo( 2000, 15,loadTexture("ballons/balls05.png"),loadTexture("ballons/ball05Red.png"), loadTexture("ballons/ball05Green.png"), loadTexture("ballons/ball05Blue.png"));
			ballExtraInfo[5] = new BallExtraInfo( 2200, 16,loadTexture("ballons/balls06.jpg"),loadTexture("ballons/ballStekloRed1.png"), loadTexture("ballons/ballStekloGreen1.png"), loadTexture("ballons/ballStekloBlue1.png"));
			ballExtraInfo[6] = new BallExtraInfo( 2300, 16,loadTexture("ballons/balls07.png"),loadTexture("ballons/ball07Red.png"), loadTexture("ballons/ball07Green.png"), loadTexture("ballons/ball07Blue.png"));
			ballExtraInfo[7] = new BallExtraInfo( 2500, 16,loadTexture("ballons/balls08.png"),loadTexture("ballons/ball08Red.png"), loadTexture("ballons/ball08Green.png"), loadTexture("ballons/ball08Blue.png"));
			
			// Must come after the three tables above, since it writes their flags. Any
			// NullPointerException from an unfilled slot is caught inside loadDB(), so the later
			// settings would silently keep their old values.
			loadDB();       
			
			// Sized to MAX_BALLS_SUPPORTED, which is 3; no texture is assigned to it in this
			// method.
			ballTexture = new Texture[MAX_BALLS_SUPPORTED];
			
			snowFlakeTexture = loadTexture("bucket/snowFlake66.gif");
			rotateLeft = loadTexture("bucket/ballGreenLeft.gif");
			rotateRight = loadTexture("bucket/ballGreenRight.gif");
			scoreFaceNormal = loadTexture("bucket/faceYellow.gif"); 
			scoreFaceExpert = loadTexture("bucket/facePurple.gif");
			
			dropSound = Gdx.audio.newSound(Gdx.files.internal("bucket/drop.mp3"));
			wrongBallSound = Gdx.audio.newSound(Gdx.files.internal("bucket/hit.wav"));
			moveBucketSound = Gdx.audio.newSound(Gdx.files.internal("bucket/moveBucket.wav"));
			bgMusic = Gdx.audio.newMusic(Gdx.files.internal("bucket/jingle.mid"));
			
			// Looping is set before play so the track repeats from its first start.
			bgMusic.setLooping(true);
			// The music starts only if the sound state read by loadDB() is on; otherwise it stays
			// loaded but silent until playMusic() is called.
			if (soundEnabled ==  GameInfo.SOUND_ON) { // music on
				bgMusic.play();                                                                                                                         
			}

			bgGameTexture = loadTexture("bucket/bg002.gif");
			bgMenuTexture = loadTexture("bucket/bgMenu.jpg");
			bgRateTexture = loadTexture("bucket/rateScreen.jpg");
			
			menuExit = loadTexture("bucket/btnExit.gif");
			menuNewGame = loadTexture("bucket/FruitBall-128.gif");
			menuNewIcon = loadTexture("bucket/new_64.gif");			
			btnVolumeOn = loadTexture("bucket/btnVolumeOn.gif");
			btnVolumeOff = loadTexture("bucket/btnVolumeOff.gif");
			btnResumePlay = loadTexture("bucket/btnResumePlay.gif");
			btnExitToMenu = loadTexture("bucket/btnExitMenu.gif"); 
			gameOver = loadTexture("bucket/gameOver250.gif"); 
			btnRate = loadTexture("bucket/btnRate.gif");
			btnRemindLater = loadTexture("bucket/btnRemindLater.gif"); 
			kubok = loadTexture("bucket/kubok.gif"); 
			sunduk = loadTexture("bucket/sunduk.gif"); 
			// Uses the 64 by 66 pixel area at the top-left corner of the pause image.
			pause = new TextureRegion(loadTexture("bucket/btnPause.gif"), 0, 0, 64, 66);

			gameOverSound = Gdx.audio.newSound(Gdx.files.internal("bucket/vistrel.mp3"));
			applauseSound = Gdx.audio.newSound(Gdx.files.internal("bucket/applause.mp3"));
			
			starTexture = loadTexture("bucket/zvezda64.png");
			
			// The star sheet is cut as a 3 by 3 grid of 64 pixel cells, taken row by row and left
			// to right. Frame 4, for example, is at x 64, y 64.
			TextureRegion[] starFrames = new TextureRegion[9];
			starFrames[0] = new TextureRegion(starTexture, 0, 0, 64, 64);
			starFrames[1] = new TextureRegion(starTexture, 64, 0, 64, 64);
			starFrames[2] = new TextureRegion(starTexture, 128, 0, 64, 64);
			starFrames[3] = new TextureRegion(starTexture, 0, 64, 64, 64);
			starFrames[4] = new TextureRegion(starTexture, 64, 64, 64, 64);
			starFrames[5] = new TextureRegion(starTexture, 128, 64, 64, 64);
			starFrames[6] = new TextureRegion(starTexture, 0, 128, 64, 64);
			starFrames[7] = new TextureRegion(starTexture, 64, 128, 64, 64);
			starFrames[8] = new TextureRegion(starTexture, 128, 128, 64, 64);
			
			animStar = new Animation(0.3f,
					starFrames[0], starFrames[1], starFrames[2], starFrames[3], starFrames[4],
					starFrames[5],starFrames[6],starFrames[7],starFrames[8]); 
			// Reset to 0 on every load(), so this counter does not survive a restart.
			adCnt = 0;		
			btnH = 37;
			btnW = 192;
			
			bgTexture = loadTexture("bucket/bgMenu-orig.jpg");
			bgTrans = loadTexture("bucket/bgMenuTrans.png");
			bgScores = loadTexture("bucket/bgScores2.jpg");
			
			// The label style shares this font instance with the bluish colour below, so changing
			// this font also changes every label using the style.
			font = new BitmapFont(Gdx.files.internal("font/test03.fnt"));
			fntColor = new Color(0.2f, 0.6f, 1.f, 1); // bluish
			style = new Label.LabelStyle( font, fntColor);

			fontScore = new BitmapFont(Gdx.files.internal("font/test03.fnt"));
			// BitmapFontData.scale adds to the current scale, so this font ends at 1 + 2 = 3 times
			// its native size.
			fontScore.getData().scale(2);
			
			themFont = new BitmapFont(Gdx.files.internal("font/test02.fnt"));
			// Adds 1 to the default scale of 1, giving 2.
			themFont.getData().scale(1.f);
			fontLevelInfo = new BitmapFont(Gdx.files.internal("font/aaaa.fnt"));
			// Adds 0.1, giving 1.1; the same holds for fontLevelInfoPassed below.
			fontLevelInfo.getData().scale(0.1f);
			fontLevelInfoPassed = new BitmapFont(Gdx.files.internal("font/levelDigitsGreen.fnt"));
			fontLevelInfoPassed.getData().scale(0.1f);
			fontLevelBallActor = new BitmapFont(Gdx.files.internal("font/levelDigitsGreen.fnt"));
			// setScale is absolute, unlike scale above, so this font is drawn at 0.9 regardless of
			// its starting scale.
			fontLevelBallActor.getData().setScale(0.9f);
			fontScorePassed = new BitmapFont(Gdx.files.internal("font/aaaa.fnt"));
			fontScorePassed.getData().setScale(0.9f);
			
			clickSound = Gdx.audio.newSound(Gdx.files.internal("bucket/click.wav"));
			
			btnLeftTexture = loadTexture("bucket/btnLeft.gif");
			btnRightTexture = loadTexture("bucket/btnRight.gif");
			// The three dialog regions each take the 380 by 376 pixel area at the top-left corner
			// of their own image.
			offerMoreCoinsRegion = new TextureRegion(loadTexture("bucket/NotEnoughCoinsDlg.png"), 0, 0, 380, 376);
			offerMoreCoinsRegion2 = new TextureRegion(loadTexture("bucket/MoreCoinsDlg.png"), 0, 0, 380, 376);
			offerMoreLifesRegion = new TextureRegion(loadTexture("bucket/MoreLifesDlg.png"), 0, 0, 380, 376);
			
			// Takes the top 800 by 406 pixels of the help image.
			helpRegion = new TextureRegion(loadTexture("bucket/help1.jpg"), 0, 0, 800, 406);
	}
	   
	/**
	 * Reads each saved setting into its static field, falling back to the given default when a key
	 * is missing. Any Throwable is caught and logged, so a failure part way through leaves the
	 * remaining fields at their earlier values. Writes the active theme, ball and extra-ball
	 * indices straight back, which stores their defaults when they were absent.
	 */
	public static void loadDB() {
			
			// + MAIN PREFERENCES AREA=============================================================
	        prefs = Gdx.app.getPreferences("PrefChristmasSocks");
	        
	                try {
	                		String key = "sound_state";
	                        soundEnabled = prefs.getInteger( key, GameInfo.SOUND_ON);
	                        System.out.println("Settings:load: soundEnabled: "+soundEnabled);
	                        // Both sound fields start equal after a load.
	                        soundStateBeforeCall = soundEnabled;
	                        
	                        // HIGH SCORES
	                        for(int i = 0; i < 5; i++){
	                        	// Keys run score0 to score4, matching the five highscores slots.
	                        	key = String.format("score%d", i);
	                        	highscores[i] =	Assets.prefs.getInteger(key, 0); 
	                        	System.out.println("Settings:load: highscore:: "+highscores[i]);
	                        }	
	                        
	                        // LEVEL INFO
	                        maxLevelPassed = 0;
	                        // Takes the last passed index plus one, even if earlier levels were
	                        // not passed. If levels 0, 1 and 3 are passed, maxLevelPassed becomes
	                        // 4.
	                        for(int i = 0; i < numLevelsX*numLevelsY; i++){
	                        	key = String.format("levelPassed%d", i);	                        	
	                        	levelInfo[i].passed = prefs.getBoolean(key, false); 
	                        	if(levelInfo[i].passed){
	                        		maxLevelPassed = i + 1;
	                        	}
	                        }
	                        System.out.println("Settings:load: maxLevelPassed:"+maxLevelPassed);
	                        
	                        // THEM INFO
	                        themInfo[0].active = true;
                        	System.out.println("Settings:load: themInfo[0] "+themInfo[0].active);
	                        for(int i = 1; i < MAX_THEM_SUPPORTED; i++){
	                        	key = String.format(STR_THEM_ACTIVE + "%d", i);	                        	
	                        	themInfo[i].active = prefs.getBoolean(key, false);
	                        	System.out.println("Settings:load: themInfo["+i+"] "+themInfo[i].active);
	                        }
	                        
	                        // EXTRA BALLS INFO
	                        for(int i = 0; i < MAX_BALLS_EXTRA_SUPPORTED; i++){
	                        	key = String.format(STR_EXTRA_BALL_ACTIVE + "%d", i);	                        	
	                        	ballExtraInfo[i].active = prefs.getBoolean(key, false);
	                        	System.out.println("Settings:load: ballExtraInfo["+i+"] "+ballExtraInfo[i].active);
	                        	// A later active entry overwrites an earlier one, so with entries
	                        	// 2 and 5 active extraBallMax ends at 5.
	                        	if(ballExtraInfo[i].active){
	                        		extraBallMax = i;
	                        	}
	                        }	                        
	                        System.out.println("Settings:load: extraBallMax:"+extraBallMax);
	                        
	                        
	                        lifesCnt = prefs.getInteger("lifesCnt", 0);
	                        System.out.println("Settings:load: lifesCnt: "+lifesCnt);
	                        // The stored count gains one each time loadDB() runs and is capped at
	                        // 3. A stored 0 becomes 1, a stored 2 becomes 3 and a stored 7 becomes
	                        // 3. The new value is not written back here.
	                        if(++lifesCnt >= 3){
	                        	lifesCnt = 3;
	                        }
	                        
	                        totalScore = prefs.getInteger("totalScore", 0);
	                        System.out.println("Settings:load: totalScore: "+totalScore);

	                        coins = prefs.getInteger("coins", 0);
	                        System.out.println("Settings:load: coins: "+coins);
	                        
	                        activeThemIdx = prefs.getInteger(STR_ACTIVE_THEM_INDEX, 0);
	                        // Writes the value just read back to the store, so a missing key is
	                        // saved as 0 and the file is flushed.
	                        updateDB(STR_ACTIVE_THEM_INDEX, activeThemIdx);
                        	System.out.println("Settings:load: "+STR_ACTIVE_THEM_INDEX+":"+activeThemIdx);
	                       
                        	activeBallsIdx = prefs.getInteger(STR_ACTIVE_BALLS_INDEX, 0);
                        	updateDB(STR_ACTIVE_BALLS_INDEX, activeBallsIdx);
                        	System.out.println("Settings:load: "+STR_ACTIVE_BALLS_INDEX+":"+activeBallsIdx);
                        	
                        	lastPurchasedExtrBallIdx = prefs.getInteger(STR_EXTRA_BALL_INDEX, 0);
                        	updateDB(STR_EXTRA_BALL_INDEX, lastPurchasedExtrBallIdx);
                        	System.out.println("Settings:load: "+STR_EXTRA_BALL_INDEX+":"+lastPurchasedExtrBallIdx);
	                } 
	                catch (Throwable e) {
	                        // :( It's ok to ignore. 
	                        System.out.println("Settings:load: Failed !!!: "+e.toString()) ;
	                }
	                // - MAIN PREFERENCES AREA=============================================================
			
	}
	
	/**
	 * Writes the in-memory settings back to the preferences, flushing after each key through
	 * updateDB(). Everything runs inside one try, so if any step throws, the later keys are not
	 * written and only a log line remains.
	 */
	public static void saveDB(){
		
			// + MAIN PREFERENCES AREA=============================================================
	        System.out.println("Settings:save: filehandle ok") ;
	        
	        try {
                // soundEnabled is an Integer, so this call resolves to the Integer overload of
                // updateDB().
                updateDB("sound_state", soundEnabled); 
                
                System.out.println("Settings:save: soundEnabled: "+soundEnabled);
                // Passes the current sound state to the game controller each time settings are
                // saved.
                BucketBall.getInstance().gameController.setVolumeState(soundEnabled);
                
                
                // HIGH SCORES
                for(int i = 0; i < 5; i++){
                        updateDB(String.format("score%d", i), highscores[i]);                        
                }	 
                
                updateDB("lifesCnt", lifesCnt);
                System.out.println("Settings:save: lifesCnt: "+lifesCnt);

                updateDB("totalScore", totalScore);
                System.out.println("Settings:save: totalScore: "+totalScore);

                updateDB("coins", coins);
                System.out.println("Settings:save: coins: "+coins);
                
                // THEM INFO
                for(int i = 0; i < MAX_THEM_SUPPORTED; i++){
                    	// Only active themes are written, as true; a theme that is inactive in
                    	// memory leaves its stored flag unchanged.
                    	if(themInfo[i].active){
                    		updateThemInfoActive(i);
                    	}
                }
                updateDB(STR_ACTIVE_THEM_INDEX, activeThemIdx);
                System.out.println("Settings:save: "+STR_ACTIVE_THEM_INDEX+":"+activeThemIdx);
                
                updateDB(STR_ACTIVE_BALLS_INDEX, activeBallsIdx);
                System.out.println("Settings:save: "+STR_ACTIVE_BALLS_INDEX+":"+activeBallsIdx);
                
                // Save last extra ball available
                int lastExtraIdx = 0;
                // Writes a true flag for each active extra ball and remembers the highest active
                // index. With entries 1 and 4 active, lastExtraIdx ends at 4; with none active it
                // stays 0.
                for(int i = 0; i < MAX_BALLS_EXTRA_SUPPORTED; i++){
            		if(ballExtraInfo[i].active){
            			updateExtraBallActive(i);
            			lastExtraIdx = i;
            		}
                }
                
                updateDB(STR_EXTRA_BALL_INDEX, lastExtraIdx);
                // Keeps the in-memory index equal to what was just stored.
                lastPurchasedExtrBallIdx = lastExtraIdx;
                System.out.println("Settings:save: LastPurchased:"+lastExtraIdx);
	        } 
	        catch (Throwable e) {
	                // :( It's ok to ignore. 
	                System.out.println("Settings:save: fail:! "+e.toString()) ;
	        }
	        
	        // - MAIN PREFERENCES AREA=============================================================
			
			
	}
	
	
	/**
	 * Clears stored progress: level passed flags, theme flags, extra-ball flags, the last
	 * extra-ball index and the rating flag. Only the preferences are changed, so levelInfo,
	 * themInfo and ballExtraInfo keep their current flags until loadDB() runs again. Theme 0 is
	 * cleared too, but loadDB() marks it active on every load.
	 */
	public static void  resetLevelInfoDB(){
		System.out.println("<<<< ====  RESET LEVEL INFO DB ===== >>>>>");
        for(int i = 0; i < numLevelsX*numLevelsY; i++){
        	String key = String.format("levelPassed%d", i);
    		prefs.putBoolean(key, false);
        }
        prefs.flush();
        
        System.out.println("<<<< ====  RESET BUYED THEMS DB ===== >>>>>");
        for(int i = 0; i < MAX_THEM_SUPPORTED; i++){
        	String key = String.format(STR_THEM_ACTIVE + "%d", i);
    		prefs.putBoolean(key, false);
        }
        prefs.flush();
        
        System.out.println("<<<< ====  RESET BUYED EXTRA BALL DB ===== >>>>>");
        for(int i = 0; i < MAX_BALLS_EXTRA_SUPPORTED; i++){
        	String key = String.format(STR_EXTRA_BALL_ACTIVE + "%d", i);
    		prefs.putBoolean(key, false);
        }
        prefs.flush();
        // Resets the stored last extra-ball index to 0 with its own flush.
        updateDB(STR_EXTRA_BALL_INDEX, 0);
        
        
        // Stores 0 under "already_rated".
        prefs.putInteger("already_rated", 0);
        prefs.flush();
        
	}
	
	/**
	 * Marks the level as passed in the store under the same "levelPassed" key that loadDB() reads,
	 * then raises maxLevelPassed if needed.
	 */
	public static void updatePassedLevelInfo(LevelInfo li){
		String key = String.format("levelPassed%d", li.idx);
		prefs.putBoolean(key, true);
        prefs.flush();
		
        updateMaxLevelpassed(li);
	}
	
	/**
	 * Stores a true flag for one theme and flushes at once; the matching themInfo entry is not
	 * changed here.
	 */
	public static void updateThemInfoActive(int themIdx){
	
		String key = String.format(STR_THEM_ACTIVE + "%d", themIdx);
		System.out.println("Settings:save: ThemInfo: "+themIdx+" active");
		prefs.putBoolean(key, true);
        prefs.flush();
        
	}
	
	/**
	 * Stores a true flag for one extra ball and flushes; the ballExtraInfo entry itself is left as
	 * it is.
	 */
	public static void updateExtraBallActive(int extraIdx){
		
		String key = String.format(STR_EXTRA_BALL_ACTIVE + "%d", extraIdx);
		System.out.println("Settings:save: ExtraBall: "+extraIdx+" active");
		prefs.putBoolean(key, true);
        prefs.flush();
        
	}
	
	
	
	/**
	 * Only raises the value. With maxLevelPassed at 3, passing level 5 sets it to 6, while passing
	 * level 1 leaves it at 3.
	 */
	public static void updateMaxLevelpassed(LevelInfo li){
		if(li.idx >= maxLevelPassed){
			maxLevelPassed = li.idx + 1;
		}
	}
	/**
	 * Inserts a score into the descending top-five list, shifting lower entries down and dropping
	 * the last. With {100, 80, 50, 30, 10} and a score of 60, the first smaller entry is at index
	 * 2. 30 moves to index 4 and 50 to index 3, giving {100, 80, 60, 50, 30}. A score not above
	 * any entry is discarded.
	 */
	public static void addScore(int score){
	
		for ( int i = 0; i < 5; ++i ) {
			// The comparison is strict, so a score equal to an existing entry goes below it.
			if ( Assets.highscores[i] < score ) {
				for ( int j = 4; j > i; j-- )
					Assets.highscores[j] = Assets.highscores[j-1];
				Assets.highscores[i] = score;
				break;
			}
		}
	}
	
	/**
	 * Plays the sound at full volume only when sound is on and the sound is not null.
	 */
	public static void playSound(Sound sound){
		if(soundEnabled ==  GameInfo.SOUND_ON){ //sound on
		if(sound != null) {
			sound.play(1);
		}}
		// Runs whether or not a sound was played.
		BucketBall.getInstance().gameController.checkPhoneState();
        
	}
	
	/**
	 * Starts the given music only when sound is on and it is not null; a muted call does nothing.
	 */
	public static void playMusic(Music music){
		if(soundEnabled ==  GameInfo.SOUND_ON){ // music 
		if(music != null) {
			music.play();
		}}

	}
	
	/**
	 * Stops every playing instance of the sound. A null sound is ignored, and the sound setting is
	 * not checked.
	 */
	public static void stopSound(Sound sound){
		if(sound != null) {
			sound.stop();
		}
	}
	
	public static void stopMusic(Music music){
		if(music != null) {
			music.stop();
		}

	}
	
	/**
	 * A null val throws NullPointerException when it is unboxed for putInteger. Every call
	 * flushes, so each write reaches storage at once.
	 */
	public static void updateDB(String key, Integer val){
	    prefs.putInteger(key, val);
	    prefs.flush();
	}

	/**
	 * Chosen for primitive int arguments, such as the loop indices in saveDB() and
	 * resetLevelInfoDB().
	 */
	public static void updateDB(String key, int val){
	    prefs.putInteger(key, val);
	    prefs.flush();
	}
	
	
	
	
	/**
	 * Frees the background music and the five sound effects that are assigned in load() before
	 * clickSound, skipping any that are still null. A NullPointerException raised during these
	 * calls is printed, and the remaining disposals are skipped.
	 */
	public static void dispose() {
		 try{
		if(bgMusic != null){
			bgMusic.dispose();
		}
		if(wrongBallSound != null){
			wrongBallSound.dispose();
		}
		if(moveBucketSound != null){
			moveBucketSound.dispose();
		}
		if(dropSound != null){
			dropSound.dispose();
		}
		if(gameOverSound != null){
			gameOverSound.dispose();
		}
		if(applauseSound != null){
			applauseSound.dispose();
		}
		}
		catch(NullPointerException npe){
			npe.printStackTrace();
		}
	}
	
	
}

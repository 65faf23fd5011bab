/*
 * One Game instance that owns the shared SpriteBatch and font and switches between screens. The
 * platform layer passes in the ads and game controllers; create hands gameController to the menu,
 * and screens call adsController directly, so both have to be set before the screens run. The
 * theme and extra-ball screens are built once and reused, while the menu, game, rate and highscore
 * screens are rebuilt on each visit. Ad callbacks such as addCoins, addLive and
 * closeRewardedVideoAd come back here and update Assets or the open screens.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BucketBall extends Game {
    private static final boolean DEFINE_PREF = true;
    /**
     * Created eagerly; with the constructor private, every caller shares this instance through
     * getInstance.
     */
    private static BucketBall instance = new BucketBall();
    private MenuScreen menuScreen;
    private RateScreen rateScreen;
    public SpriteBatch batch;
    public GameScreen gameScreen;
    public GameController gameController;
    public ThemScreen themScreen;
    public BallExtraScreen ballExtraScreen;
    public AdsController adsController;
    BitmapFont font;

    private BucketBall() {
    }

    public void setAdsController(AdsController adsController) {
        this.adsController = adsController;
    }

    public void setGameController(GameController controller) {
        this.gameController = controller;
    }

    public static BucketBall getInstance() {
        return instance;
    }

    public void ExitGameScreen() {
        showMenu();
    }

    /**
     * Assets.load runs before any screen is built, because the screen constructors load textures
     * and read Assets fields.
     */
    public void create() {
        Assets.load();
        batch = new SpriteBatch();
        font = new BitmapFont();

        menuScreen = new MenuScreen(this, gameController, batch);
        themScreen = new ThemScreen(this);
        ballExtraScreen = new BallExtraScreen(this);
        setScreen(menuScreen);
    }

    public void showMenu() {
        // Each trip back to the menu builds a fresh MenuScreen, and menuScreen follows it.
        menuScreen = new MenuScreen(this, gameController, batch);
        setScreen(menuScreen);
    }

    public void showThemScreen() {
        setScreen(themScreen);
    }

    public void showBallExtraScreen() {
        setScreen(ballExtraScreen);
    }

    /**
     * Reward for the coin video: adds 100 coins and saves at once.
     */
    public void addCoins() {
        Assets.coins += 100;
        Assets.saveDB();
    }

    /**
     * Needs gameScreen to have been built by showGame first.
     */
    public void addLive() {
        gameScreen.ExtraLifeReached();
    }

    /**
     * Only the coin video clears the offer popups, on both screens that show them.
     */
    public void closeRewardedVideoAd(int adType) {
        if (adType == Assets.VIDEO_AD_COINS) {
            themScreen.hideDrawOfferMoreCoins();
            ballExtraScreen.hideDrawOfferMoreCoins();
        }
    }

    /**
     * The stored menu screen is disposed before a new GameScreen replaces the current screen.
     */
    public void showGame() {
        menuScreen.dispose();
        gameScreen = new GameScreen(this, gameController);
        setScreen(gameScreen);
    }

    public void showRateScreen() {
        rateScreen = new RateScreen(this, gameController, batch);
        setScreen(rateScreen);
    }

    public void showHighScoresScreen() {
        setScreen(new HighscoresScreen(this));
    }

    public void menuExitGame() {
        if (menuScreen != null) {
            menuScreen.ExitGame(0);
        }
    }

    public void gameScreenPause() {
        gameScreen.pause();
    }

    /**
     * super.dispose hides the current screen; the game screen is freed only if one was built, then
     * the menu, batch and font.
     */
    public void dispose() {
        super.dispose();
        if (gameScreen != null) {
            gameScreen.dispose();
        }
        menuScreen.dispose();
        batch.dispose();
        font.dispose();
    }

    public void suspendGame() {
        if (gameScreen != null) {
            gameScreen.suspendSound();
        }
    }

    public void resumeGame() {
        if (gameScreen != null) {
            gameScreen.resumeSound();
        }
    }

    public enum GameMode {
        MODE_BEGINER, MODE_NORMAL, MODE_EXPERT, MODE_NUM;

        /**
         * MODE_NUM maps to 4, not 3; fromInteger uses the same numbers and returns null for
         * anything else, such as 3.
         */
        public static int toInt(GameMode mode) {
            int ret = 0;
            switch (mode) {
                case MODE_BEGINER:
                    ret = 0;
                    break;
                case MODE_NORMAL:
                    ret = 1;
                    break;
                case MODE_EXPERT:
                    ret = 2;
                    break;
                case MODE_NUM:
                    ret = 4;
                    break;
            }
            return ret;
        }

        public static GameMode fromInteger(int x) {
            switch (x) {
                case 0:
                    return MODE_BEGINER;
                case 1:
                    return MODE_NORMAL;
                case 2:
                    return MODE_EXPERT;
                case 4:
                    return MODE_NUM;
            }
            return null;
        }
    }
}

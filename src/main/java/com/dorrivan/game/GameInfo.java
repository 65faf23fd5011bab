/*
 * Global game constants and static runtime flags, plus a singleton that holds the vibration
 * setting. Screens write gameScreen in their show methods, and BallExtraScreen reads
 * isAirplaneModeEnabled to decide whether to offer the coin video. Vibration always uses a 100 ms
 * pulse through Gdx.input.vibrate. Market selects the store, fixed here to MARKET_GOOGLE.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;

public class GameInfo {
    private static GameInfo instance = new GameInfo();
    public static final int CHINA_APPTUTTI = 0;
    public static final int ALIK_RELEASE = 1;

    public static final int SOUND_ON = 0;
    public static final int SOUND_OFF = 1;

    public enum Market {
        MARKET_GOOGLE, MARKET_SAMSUNG, MARKET_LG, MARKET_NARANYA, MARKET_NUM;

        /**
         * Maps the markets to 0..4 in declaration order; fromInteger reverses it and returns null
         * outside that range.
         */
        public static int toInt(Market market) {
            int ret = 0;
            switch (market) {
                case MARKET_GOOGLE:
                    ret = 0;
                    break;
                case MARKET_SAMSUNG:
                    ret = 1;
                    break;
                case MARKET_LG:
                    ret = 2;
                    break;
                case MARKET_NARANYA:
                    ret = 3;
                    break;
                case MARKET_NUM:
                    ret = 4;
                    break;
            }
            return ret;
        }

        public static Market fromInteger(int x) {
            switch (x) {
                case 0:
                    return MARKET_GOOGLE;
                case 1:
                    return MARKET_SAMSUNG;
                case 2:
                    return MARKET_LG;
                case 3:
                    return MARKET_NARANYA;
                case 4:
                    return MARKET_NUM;
            }
            return null;
        }
    }

    public static final Market market = Market.MARKET_GOOGLE;
    public static final int NaranyaMarket = 0;
    public static int GOOGLE_PLAY = 1;

    public static final int GAME_SCREEN_MENU = 0;
    public static final int GAME_SCREEN_MENU_SELECT = 1;
    public static final int GAME_SCREEN_GAME = 2;
    public static final int GAME_SCREEN_GAME_SELECT = 3;
    public static final int GAME_SCREEN_GAME_WIN = 4;
    public static final int GAME_SCREEN_GAME_PAUSE = 5;
    public static final int GAME_SCREEN_SCORES = 6;
    public static final int GAME_SCREEN_HELP = 7;
    public static final int GAME_SCREEN_RATE = 8;


    Integer vibroState;
    String strVibroState;

    //runtime data will be stored here
    public static int gameScreen = 0;

    //airplane mode status;
    public static boolean isAirplaneModeEnabled = false;

    private GameInfo() {
        gameScreen = GAME_SCREEN_MENU;
    }

    public Integer getVibroState() {
        return vibroState;
    }

    /**
     * Stores the new setting and vibrates once whatever the value, as feedback.
     */
    public void updateVibroState(Integer parameter) {
        System.out.println("updateVibroState: " + parameter);
        vibroState = parameter;
        Gdx.input.vibrate(100);
    }

    /**
     * Vibrates only when the state equals SOUND_ON (0); updateVibroState has to set a value first,
     * because the Integer is unboxed for the comparison.
     */
    public void vibro() {
        if (getVibroState() == SOUND_ON) {
            Gdx.input.vibrate(100);
        }
    }


    public static GameInfo getInstance() {
        return instance;
    }
}

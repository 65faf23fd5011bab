/*
 * Calls from the game core out to the platform layer for store, leaderboard, rating, volume and
 * exit actions; BucketBall holds the implementation given to setGameController.
 */
package com.dorrivan.game;

public interface GameController {
    void showMoreGames();

    void showNewGame();

    void exitGame();

    void setGlobalScore(BucketBall.GameMode mode, int score);

    void showGlobalScores(BucketBall.GameMode mode);

    void rateApp();

    void unlockAchievements(int score);

    void showAppBrainOnExitAdd();

    void setVolumeState(int state);

    void checkPhoneState();
}

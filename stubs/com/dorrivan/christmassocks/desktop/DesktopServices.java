package com.dorrivan.christmassocks.desktop;

import com.badlogic.gdx.Gdx;
import com.dorrivan.game.AdsController;
import com.dorrivan.game.Assets;
import com.dorrivan.game.BucketBall;
import com.dorrivan.game.GameController;

/**
 * Stand-in for the phone's services on a desktop that has no app store, no Google Play Games, no
 * ad networks and no phone. Store and leaderboard requests are printed; the scores go to the
 * game's own table; a full-screen ad pauses and resumes the game as if it was opened and closed;
 * the rewarded video is always loaded and always watched to its end; the phone's call state
 * changes only when a test sets it.
 */
public class DesktopServices implements GameController, AdsController {
    private boolean inCall;
    private boolean inCallSeen;

    /** Only a test sets the stand-in phone's call state; checkPhoneState() reports the change. */
    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    @Override
    public void showMoreGames() {
        System.out.println("DesktopServices: showMoreGames");
    }

    @Override
    public void showNewGame() {
        System.out.println("DesktopServices: showNewGame");
    }

    @Override
    public void exitGame() {
        System.out.println("DesktopServices: exitGame");
        Gdx.app.exit();
    }

    @Override
    public void setGlobalScore(BucketBall.GameMode mode, int score) {
        System.out.println("DesktopServices: setGlobalScore mode:" + mode + " score:" + score);
    }

    @Override
    public void showGlobalScores(BucketBall.GameMode mode) {
        System.out.println("DesktopServices: showGlobalScores mode:" + mode);
        BucketBall.getInstance().showHighScoresScreen();
    }

    @Override
    public void rateApp() {
        System.out.println("DesktopServices: rateApp");
    }

    @Override
    public void unlockAchievements(int score) {
        System.out.println("DesktopServices: unlockAchievements " + score);
    }

    @Override
    public void showAppBrainOnExitAdd() {
        System.out.println("DesktopServices: showAppBrainOnExitAdd");
        showFullScreenAd();
    }

    @Override
    public void setVolumeState(int state) {
        System.out.println("DesktopServices: setVolumeState " + state);
    }

    @Override
    public void checkPhoneState() {
        if (inCall == inCallSeen) {
            return;
        }
        inCallSeen = inCall;
        System.out.println("DesktopServices: checkPhoneState inCall:" + inCall);
        if (inCall) {
            BucketBall.getInstance().suspendGame();
        } else {
            BucketBall.getInstance().resumeGame();
        }
    }

    @Override
    public boolean isRewardedVideoAdLoaded() {
        return true;
    }

    @Override
    public void showRewardedVideoAd(int adType) {
        System.out.println("DesktopServices: showRewardedVideoAd " + adType);
        if (adType == Assets.VIDEO_AD_COINS) {
            BucketBall.getInstance().addCoins();
        } else if (adType == Assets.VIDEO_AD_LIVES) {
            BucketBall.getInstance().addLive();
        }
        BucketBall.getInstance().closeRewardedVideoAd(adType);
    }

    @Override
    public void showInterstitialAd() {
        System.out.println("DesktopServices: showInterstitialAd");
        showFullScreenAd();
    }

    private void showFullScreenAd() {
        BucketBall.getInstance().pause();
        BucketBall.getInstance().resume();
    }
}

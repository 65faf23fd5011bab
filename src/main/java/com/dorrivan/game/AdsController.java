package com.dorrivan.game;

/**
 * Ad services the core game calls into: the rewarded video and the interstitial.
 */
public interface AdsController {
    boolean isRewardedVideoAdLoaded();

    /**
     * adType chooses the reward; the tests pass Assets.VIDEO_AD_LIVES and Assets.VIDEO_AD_COINS.
     */
    void showRewardedVideoAd(int adType);

    void showInterstitialAd();
}

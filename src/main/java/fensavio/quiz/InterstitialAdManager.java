package fensavio.quiz;

import com.dalnevan.ads.sdk.TSAdProxy;

import fensavio.quiz.activities.GameWrapperActivity;

/**
 * Interstitial ads of the game screen, shown through the ad SDK, which loads its ads itself. It is
 * created before the game screen has a context, so it shows in the game screen's static context.
 */
public class InterstitialAdManager {

    /**
     * An ad can be shown once the game screen has set its context.
     */
    public boolean isAdLoaded() {
        return GameWrapperActivity.ctx != null;
    }

    public void showAd() {
        TSAdProxy.getInstance().showInterstitialAd(GameWrapperActivity.ctx);
    }
}

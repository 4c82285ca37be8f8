/*
 * Null-object ad used where no network is chosen. It shows nothing but still runs the caller's
 * callbacks, so game flow that waits on an ad carries on.
 */
package com.weldaren.gamemachine.ads.managers;

import android.app.Activity;
import android.widget.LinearLayout;

public class NoAd implements IAd {

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void setAdNetworkType(String adNetworkType) {
    }

    @Override
    public void initBannerView(Class adSize, LinearLayout adContainer) {
    }

    @Override
    public void destroyBanner(Class adSize) {
    }

    @Override
    public void showInterstitial(Runnable onInterstitialGone) {
        if (onInterstitialGone != null) {
            onInterstitialGone.run();
        }
    }

    @Override
    public void playVideoAd(Runnable onVideoShown, Runnable onVideoFailed) {
        // onVideoFailed must be non-null here, and onVideoShown is never run.
        onVideoFailed.run();
    }

    @Override
    public boolean hasVideoAd() {
        return false;
    }
}

/*
 * Declares what an ads delegate gives the game: setup on an activity, banners keyed by a size
 * class, and interstitials and rewarded video with completion callbacks.
 */
package com.weldaren.gamemachine.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.weldaren.gamemachine.ads.managers.IAd;

public abstract class BaseDelegate {

    public abstract void init(Activity activity);

    public abstract void initBannerView(Class adSize, LinearLayout adContainer);

    public abstract void destroyBannerView(Class adSize);

    public abstract void showSmartWallAd(Runnable onInterstitialGone);

    public abstract void playVideoAd(Runnable onVideoShown, boolean forceReward);

    public abstract boolean showSpecialDoubleRewardButton();

    protected abstract IAd getBannerAd();

    protected abstract IAd getInterstitialAd();

    protected abstract IAd getVideoAd();

    /**
     * A no-op unless a subclass overrides it; GameActivity calls it from its own onResume.
     */
    public void onResume() {
    }
}

/*
 * Common surface of each ad network wrapper: banners are keyed by a size class, and interstitials
 * and videos report their end through callbacks.
 */
package com.weldaren.gamemachine.ads.managers;

import android.app.Activity;
import android.widget.LinearLayout;

public interface IAd {

    void init(Activity activity);

    void setAdNetworkType(String adNetworkType);

    void initBannerView(Class adSize, LinearLayout adContainer);

    void destroyBanner(Class adSize);

    void showInterstitial(Runnable onInterstitialGone);

    void playVideoAd(Runnable onVideoShown, Runnable onVideoFailed);

    boolean hasVideoAd();
}

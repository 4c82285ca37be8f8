// Stand-in for the AppLovin ad network (an ad service, not rebuilt): its ads are shown at once as plain placeholders.
package com.weldaren.gamemachine.ads.managers;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaren.gamemachine.utils.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ApplovinAd implements IAd {

    private final String sdkKey;
    private final Map<Class, TextView> banners = new HashMap<>();
    private String adNetworkType;
    private boolean ready;
    private boolean shown;

    public ApplovinAd(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    @Override
    public void init(Activity activity) {
        // Readiness rests only on a non-empty key, whereas an AppLovin SDK ad must first load from
        // the network.
        ready = TextUtils.isNotEmpty(sdkKey);
    }

    @Override
    public void setAdNetworkType(String adNetworkType) {
        this.adNetworkType = adNetworkType;
    }

    @Override
    public void initBannerView(Class adSize, LinearLayout adContainer) {
        if (ready) {
            final TextView banner = new TextView(adContainer.getContext());
            banner.setText("AppLovin " + adNetworkType);
            adContainer.addView(banner);
            banners.put(adSize, banner);
        }
    }

    @Override
    public void destroyBanner(Class adSize) {
        final TextView banner = banners.remove(adSize);
        if (banner != null) {
            ((LinearLayout) banner.getParent()).removeView(banner);
        }
    }

    @Override
    public void showInterstitial(Runnable onInterstitialGone) {
        if (ready) {
            shown = true;
        }
        if (onInterstitialGone != null) {
            onInterstitialGone.run();
        }
    }

    public boolean wasShown() {
        return shown;
    }

    @Override
    public void playVideoAd(Runnable onVideoShown, Runnable onVideoFailed) {
        if (!ready) {
            onVideoFailed.run();
        } else if (onVideoShown != null) {
            onVideoShown.run();
        }
    }

    @Override
    public boolean hasVideoAd() {
        return ready;
    }
}

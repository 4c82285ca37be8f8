// Stand-in for the Pollfish survey network (an ad service, not rebuilt): one survey is received per init or resume.
package com.weldaren.gamemachine.ads.managers;

import android.app.Activity;

import com.weldaren.gamemachine.utils.TextUtils;

public class PollfishAd extends NoAd {

    private final String appId;
    private Activity activity;
    private boolean survey;

    public PollfishAd(String appId) {
        this.appId = appId;
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        // Only the id is checked here, whereas Pollfish fetches surveys from its servers.
        survey = TextUtils.isNotEmpty(appId);
    }

    public void onResume() {
        init(activity);
    }

    public boolean hasSurvey() {
        return survey;
    }

    public void show(Runnable onClosed) {
        survey = false;
        if (onClosed != null) {
            onClosed.run();
        }
    }
}

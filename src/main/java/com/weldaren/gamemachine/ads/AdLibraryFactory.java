/*
 * Turns a network name from the ads config into an ad object built with the matching key from
 * AdsNetworkEntity, and initializes that object on the activity before returning it.
 */
package com.weldaren.gamemachine.ads;

import android.app.Activity;

import com.weldaren.gamemachine.ads.managers.ApplovinAd;
import com.weldaren.gamemachine.ads.managers.IAd;
import com.weldaren.gamemachine.ads.managers.NoAd;
import com.weldaren.gamemachine.ads.managers.PollfishAd;
import com.weldaren.gamemachine.rest.entity.AdsNetworkEntity;

public class AdLibraryFactory {

    private final AdsNetworkEntity entity;
    private final Activity activity;

    public AdLibraryFactory(AdsNetworkEntity entity, Activity activity) {
        this.entity = entity;
        this.activity = activity;
    }

    public IAd getAdNetwork(String network) {
        final IAd ad;
        if ("applovin".equals(network)) {
            ad = new ApplovinAd(entity.qanApplovinKey);
        } else if ("pollfish".equals(network)) {
            ad = new PollfishAd(entity.surveysKeys.pollfishAppId);
        } else {
            // Any other name, null included, gives a NoAd that is never initialized, since
            // NoAd.init does nothing anyway.
            return new NoAd();
        }
        ad.init(activity);
        return ad;
    }
}

/*
 * Supplies DynamicDelegate's user ad as an ApplovinAd keyed with userApplovinKey from the ads
 * config entity.
 */
package com.weldaren.gamemachine.ads;

import com.weldaren.gamemachine.ads.managers.ApplovinAd;
import com.weldaren.gamemachine.ads.managers.IAd;
import com.weldaren.gamemachine.rest.entity.AdsNetworkEntity;

public class ApplovinDelegate extends DynamicDelegate {

    @Override
    protected IAd createUserAd(AdsNetworkEntity entity) {
        return new ApplovinAd(entity.userApplovinKey);
    }
}

/*
 * Builds the three qan ad placements (interstitial, banner and rewarded) from the network names in
 * the config, all through one AdLibraryFactory. Until initNetworks runs, every getter returns a
 * NoAd, so callers never get null. Each call of initNetworks builds and initializes fresh ad
 * objects.
 */
package com.weldaren.gamemachine.ads;

import android.app.Activity;

import com.weldaren.gamemachine.ads.managers.IAd;
import com.weldaren.gamemachine.ads.managers.NoAd;
import com.weldaren.gamemachine.rest.entity.AdsNetworkEntity;

public class AdPlacementsInitializer {

    private final AdsNetworkEntity entity;
    private final AdLibraryFactory adLibraryFactory;
    private IAd qanInterstitialAd = new NoAd();
    private IAd qanBannerAd = new NoAd();
    private IAd qanRewardedAd = new NoAd();

    public AdPlacementsInitializer(AdsNetworkEntity entity, Activity activity) {
        this.entity = entity;
        adLibraryFactory = new AdLibraryFactory(entity, activity);
    }

    public void initNetworks() {
        qanInterstitialAd = getQanAd(entity.qanInterstitial);
        qanBannerAd = getQanAd(entity.qanBanner);
        qanRewardedAd = getQanAd(entity.qanRewarded);
    }

    private IAd getQanAd(String network) {
        final IAd ad = adLibraryFactory.getAdNetwork(network);
        // Every placement made here is tagged with the qan network type, whichever network name
        // was chosen.
        ad.setAdNetworkType("qan");
        return ad;
    }

    public IAd getQanInterstitialAd() {
        return qanInterstitialAd;
    }

    public IAd getQanBannerAd() {
        return qanBannerAd;
    }

    public IAd getQanRewardedAd() {
        return qanRewardedAd;
    }
}

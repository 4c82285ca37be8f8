/*
 * Gson decodes both the ads_config reply and its cached copy in preferences into this class,
 * matching JSON keys to field names, with nested classes for the raffles, coins config and survey
 * keys. Keys absent from the JSON leave boxed fields null and primitives false or 0, so the
 * getters turn null flags into false and null counts into 0.
 */
package com.weldaren.gamemachine.rest.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldaren.gamemachine.core.GameSettings;

import java.util.Arrays;

public class AdsNetworkEntity {

    public Long gems;
    public Long gemsRewarded;
    public Long videoImpressions;
    public Long videoDelayInterval;
    public Integer baseId;
    public Integer userId;
    public Integer language;
    /**
     * Primitive flags such as this one and the next two read false when their key is absent, so an
     * absent key and an explicit false cannot be told apart.
     */
    public boolean blackList;
    public boolean WL;
    public boolean IAP;
    public int[] crossPromoAfterLevels;
    public JsonArray endlessGames;
    public JsonObject lottery;
    public String gemsUrl;
    public String amplitudeTrackerId;
    public String quizContentUrl;
    public String noAdsIap;
    public String premiumIap;
    public String lettersRevealed;
    public String interstitialFrequency;
    public String interstitialPattern;
    public String rewardedPattern;
    public String bannerPattern;
    public String surveys;
    public String userApplovinKey;
    public String qanApplovinKey;
    public String qanInterstitial;
    public String qanBanner;
    public String qanRewarded;
    public Boolean gemsEnabled;
    public Boolean gemsRedeemEnabled;
    public Boolean firebaseEnabled;
    public Boolean reviewGoogleAPI;
    public Integer bannerStartsAfter;
    public Integer interstitialStartsAfter;
    /**
     * Holds names of GameSettings.Hints constants. isHintForAds compares them with hint.name(), so
     * spelling and case must match exactly.
     */
    public String[] hintsForAds;
    public Raffles raffles;
    public CoinsConfig coinsConfig;
    public SurveysKeys surveysKeys;

    public static class Raffles {
        public boolean enabled;
    }

    public static class CoinsConfig {
        public int coinsPerLevel;
        public int coinsForPost;
        public int startCoins;
        public long postCoinsDelay;
        /**
         * This Hints class is separate from GameSettings.Hints; it holds one int per hint from the
         * coins config.
         */
        public Hints hints;
    }

    public static class Hints {
        public int exposeLetter;
        public int removeLetters;
        public int solveQuestion;
    }

    public static class SurveysKeys {
        public String pollfishAppId;
    }

    public boolean isGemsEnabled() {
        return gemsEnabled != null && gemsEnabled;
    }

    public boolean isGemsRedeemEnabled() {
        return gemsRedeemEnabled != null && gemsRedeemEnabled;
    }

    public boolean isFirebaseEnabled() {
        return firebaseEnabled != null && firebaseEnabled;
    }

    public boolean isReviewGoogleAPI() {
        return reviewGoogleAPI != null && reviewGoogleAPI;
    }

    public int getBannerStartsAfter() {
        return bannerStartsAfter == null ? 0 : bannerStartsAfter;
    }

    public int getInterstitialStartsAfter() {
        return interstitialStartsAfter == null ? 0 : interstitialStartsAfter;
    }

    /**
     * Example: with hintsForAds ["REMOVE_LETTERS"], REMOVE_LETTERS gives true and the other two
     * hints give false; a missing array gives false for all three.
     */
    public boolean isHintForAds(GameSettings.Hints hint) {
        return hintsForAds != null && Arrays.asList(hintsForAds).contains(hint.name());
    }
}

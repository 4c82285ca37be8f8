/*
 * Picks between a "user" ad source and per-placement "qan" ad sources for banners, interstitials
 * and rewarded videos, all configured from an AdsNetworkEntity. init first applies the locally
 * stored entity so ads work at once, then requests a fresh entity over Retrofit. On success it
 * writes many of the entity's fields into the default SharedPreferences, applies the entity again,
 * and reloads game settings and levels. initWithAdsEntity is where userAd, the three qan ads, the
 * optional survey ad and the three pattern strings are set. Each show call reads its pattern at
 * its own counter through isUserAd and then increments that counter, so the source changes across
 * successive calls.
 */
package com.weldaren.gamemachine.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.weldaren.gamemachine.GameApplication;
import com.weldaren.gamemachine.R;
import com.weldaren.gamemachine.ads.managers.ApplovinAd;
import com.weldaren.gamemachine.ads.managers.IAd;
import com.weldaren.gamemachine.ads.managers.NoAd;
import com.weldaren.gamemachine.ads.managers.PollfishAd;
import com.weldaren.gamemachine.analytics.AmplitudeAnalytics;
import com.weldaren.gamemachine.core.GameSettings;
import com.weldaren.gamemachine.core.game.levels.GameMode;
import com.weldaren.gamemachine.rest.AdsRestClient;
import com.weldaren.gamemachine.rest.GemsRestClient;
import com.weldaren.gamemachine.rest.entity.AdsNetworkEntity;
import com.weldaren.gamemachine.ui.FragmentAdvisor;
import com.weldaren.gamemachine.ui.activities.GameActivity;
import com.weldaren.gamemachine.utils.L;
import com.weldaren.gamemachine.utils.Prefs;
import com.weldaren.gamemachine.utils.TextUtils;
import com.weldaren.gamemachine.utils.Utils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses supply only createUserAd; every placement decision is made here, which is why the
 * base delegate's getBannerAd, getInterstitialAd and getVideoAd hooks are overridden to return
 * NoAd.
 */
public abstract class DynamicDelegate extends BaseDelegate {

    /**
     * The whole fetched entity is stored as Gson JSON under this key, alongside the separate
     * per-field keys written in init.
     */
    public static final String PREFS_ADS_RESPONSE_ENTITY = "ads_response_entity";
    public static final String PREFS_ADS_RESPONSE_USER_ID = "ads_user_id";
    public static final String PREFS_ADS_RESPONSE_LANGUAGE = "ads_language";

    /**
     * Set only when the entity names the "pollfish" survey network with a non-empty app id;
     * hasSurvey, showSurvey and onResume all check it for null.
     */
    private PollfishAd pollfishAd = null;
    private AdLibraryFactory adLibraryFactory;
    /**
     * Each counter counts calls for its placement since this delegate was created and is never
     * reset; it is used modulo the pattern length to pick a pattern character.
     */
    private int bannerCounter;
    private String bannerPattern;
    private int interstitialCounter;
    private String interstitialPattern;
    private int rewardedCounter;
    private String rewardedPattern;
    /**
     * Every ad starts as NoAd, so show calls made before init, or with no stored entity, go to
     * NoAd objects instead of failing on null.
     */
    private IAd userAd = new NoAd();
    private IAd qanInterstitialAd = new NoAd();
    private IAd qanBannerAd = new NoAd();
    private IAd qanRewardedAd = new NoAd();

    @Override
    public void init(final Activity activity) {
        // Captured as final so the asynchronous Retrofit callback can write to it.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        AdsNetworkEntity ads = Prefs.getAds(activity);
        // The stored entity may be null, in which case initWithAdsEntity changes nothing and the
        // NoAd defaults stay until the network response arrives.
        initWithAdsEntity(activity, ads, true);
        // The base URL is set before the client instance builds the config request.
        AdsRestClient.setBaseUrl(activity.getString(R.string.adnetwork_url));
        // The request carries the app id and install timestamp; enqueue returns at once and the
        // result arrives later in one of the two callbacks.
        AdsRestClient.getInstance().getApiService().adsConfig(activity.getString(R.string.appid),
                Prefs.getInstallTstamp(activity)).enqueue(new Callback<AdsNetworkEntity>() {
            @Override
            public void onResponse(final Call<AdsNetworkEntity> call, final Response<AdsNetworkEntity> response) {
                // Unsuccessful HTTP responses are ignored, leaving the configuration from the
                // stored entity in place.
                if (response.isSuccessful()) {
                    final AdsNetworkEntity entity = response.body();
                    GemsRestClient.setBaseUrl(entity.gemsUrl);
                    // Nullable numeric fields fall back to defaults before storing: 0 for gem
                    // counts and video limits, -1 for the base id, user id and language.
                    // crossPromoAfterLevels is flattened with intArrayToString. apply updates the
                    // in-memory preferences at once, so the reads below already see the new
                    // values.
                    preferences.edit()
                            .putString(PREFS_ADS_RESPONSE_ENTITY, new Gson().toJson(entity))
                            .putString(activity.getString(R.string.key_endless_games), new Gson().toJson(entity.endlessGames))
                            .putString(activity.getString(R.string.key_lottery_config), new Gson().toJson(entity.lottery))
                            .putLong(activity.getString(R.string.key_gems_per_level_gems), entity.gems == null ? 0L : entity.gems)
                            .putLong(activity.getString(R.string.key_gems_rewarded_gems), entity.gemsRewarded == null ? 0L : entity.gemsRewarded)
                            .putBoolean(activity.getString(R.string.key_gems_enabled), entity.isGemsEnabled())
                            .putBoolean(activity.getString(R.string.key_gems_redeem_enabled), entity.isGemsRedeemEnabled())
                            .putString(activity.getString(R.string.key_amplitude_tracker_id), entity.amplitudeTrackerId)
                            .putString(activity.getString(R.string.key_gems_url), entity.gemsUrl)
                            .putString("quiz_content_url", entity.quizContentUrl)
                            .putBoolean("black_list", entity.blackList)
                            .putInt(activity.getString(R.string.key_base_int_id), entity.baseId == null ? -1 : entity.baseId)
                            .putInt(PREFS_ADS_RESPONSE_USER_ID, entity.userId == null ? -1 : entity.userId)
                            .putInt(PREFS_ADS_RESPONSE_LANGUAGE, entity.language == null ? -1 : entity.language)
                            .putBoolean("pref_white_label", entity.WL)
                            .putBoolean("pref_iap", entity.IAP)
                            .putString("pref_no_ads_iap", entity.noAdsIap)
                            .putString("pref_premium_iap", entity.premiumIap)
                            .putString(activity.getString(R.string.key_cross_promo_after_levels), entity.crossPromoAfterLevels == null ? null : intArrayToString(entity.crossPromoAfterLevels))
                            .putLong(activity.getString(R.string.key_gems_video_impressions), entity.videoImpressions == null ? 0L : entity.videoImpressions)
                            .putLong(activity.getString(R.string.key_gems_video_delay_interval), entity.videoDelayInterval == null ? 0L : entity.videoDelayInterval)
                            .putBoolean(activity.getString(R.string.key_firebase_enabled), entity.isFirebaseEnabled())
                            .putBoolean(activity.getString(R.string.key_review_google_api), entity.isReviewGoogleAPI())
                            .putString(activity.getString(R.string.key_levels_revealed), entity.lettersRevealed)
                            .putInt(activity.getString(R.string.key_banner_starts_after), entity.getBannerStartsAfter())
                            .putInt(activity.getString(R.string.key_interstitial_starts_after), entity.getInterstitialStartsAfter())
                            .putString(activity.getString(R.string.key_interstitial_frequency_pattern), entity.interstitialFrequency)
                            .putBoolean(activity.getString(R.string.key_hint_for_ads_prefix) + GameSettings.Hints.SOLVE_QUESTION.toString(), entity.isHintForAds(GameSettings.Hints.SOLVE_QUESTION))
                            .putBoolean(activity.getString(R.string.key_hint_for_ads_prefix) + GameSettings.Hints.EXPOSE_A_LETTER, entity.isHintForAds(GameSettings.Hints.EXPOSE_A_LETTER))
                            .putBoolean(activity.getString(R.string.key_hint_for_ads_prefix) + GameSettings.Hints.REMOVE_LETTERS.toString(), entity.isHintForAds(GameSettings.Hints.REMOVE_LETTERS))
                            // App Various Parameters
                            .putBoolean("params_raffles_enabled", entity.raffles.enabled)
                            // Coins Configuration
                            .putInt("coinsConfig.coinsPerLevel", entity.coinsConfig.coinsPerLevel)
                            .putInt("coinsConfig.hintCoins.exposeLetter", entity.coinsConfig.hints.exposeLetter)
                            .putInt("coinsConfig.hintCoins.removeLetter", entity.coinsConfig.hints.removeLetters)
                            .putInt("coinsConfig.hintCoins.solveQuestion", entity.coinsConfig.hints.solveQuestion)
                            .putInt("coinsConfig.coinsForPost", entity.coinsConfig.coinsForPost)
                            .putLong("coinsConfig.postCoinsDelay", entity.coinsConfig.postCoinsDelay)
                            .putInt("coinsConfig.startCoins", entity.coinsConfig.startCoins)
                            .apply();
                    // Only a GameActivity has a FragmentAdvisor; its default advices are rebuilt
                    // after the new preferences are written so they read the fetched values.
                    if (activity instanceof GameActivity) {
                        FragmentAdvisor advisor = ((GameActivity) activity).getFragmentAdvisor();
                        if (advisor != null)
                            advisor.createDefaultAdvices();
                    }
                    // The flag is false here, so setEndlessGames receives true for fresh data,
                    // while the earlier pass with stored data gave it false.
                    initWithAdsEntity(activity, entity, false);
                    // Settings must be initialised from the config before getGameMode is read, and
                    // initLevels needs both the config and that mode.
                    JSONObject config = GameApplication.obtainJSONConfig(activity);
                    GameSettings.initializeWithJSON(activity, config);
                    GameMode gameMode = GameSettings.getGameMode();
                    ((GameApplication) activity.getApplication()).initLevels(config, gameMode);
                }
            }

            @Override
            public void onFailure(Call<AdsNetworkEntity> call, Throwable t) {
                // Network or parsing failures are only logged; the ads set up from the stored
                // entity stay active.
                L.e(t);
            }
        });
    }

    /**
     * Joins values with commas and no trailing separator, e.g. {3, 7, 12} gives "3,7,12"; an empty
     * array gives "".
     */
    private String intArrayToString(int[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(String.valueOf(array[i]));
            if (i != array.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Called on every initWithAdsEntity pass that has a non-null entity, so at most twice per
     * init: once for stored data and once for fetched data.
     */
    protected abstract IAd createUserAd(AdsNetworkEntity entity);

    /**
     * Returns without changes when there is no application instance or no entity, so a missing
     * entity keeps whatever ads and patterns were set before.
     */
    private void initWithAdsEntity(Activity activity, AdsNetworkEntity entity, boolean needCheckIpCountry) {
        if (GameApplication.getInstance() == null) {
            return;
        }
        if (entity != null) {
            GameApplication.getInstance().setEndlessGames(entity.endlessGames, !needCheckIpCountry);
            userAd = createUserAd(entity);
            userAd.init(activity);
            userAd.setAdNetworkType("user");
            // Firebase analytics collection and messaging auto-init follow the entity's flag only
            // when the project has Firebase set up.
            if (Utils.isFirebaseEnabledInProject()) {
                FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(entity.isFirebaseEnabled());
                FirebaseMessaging.getInstance().setAutoInitEnabled(entity.isFirebaseEnabled());
            }
            AmplitudeAnalytics.init(GameApplication.getInstance());
            adLibraryFactory = new AdLibraryFactory(entity, activity);
            String surveyNetwork = entity.surveys;
            // Only the "pollfish" value is handled; any other survey network leaves pollfishAd as
            // it was.
            switch (surveyNetwork) {
                case "pollfish":
                    if (TextUtils.isNotEmpty(entity.surveysKeys.pollfishAppId)) {
                        pollfishAd = (PollfishAd) adLibraryFactory.getAdNetwork("pollfish");
                        pollfishAd.setAdNetworkType("qan");
                    }
                    break;
            }
            // The qan ad for each placement comes from this initializer after initNetworks; the
            // three fields then replace the NoAd defaults or earlier values.
            AdPlacementsInitializer placementsInitializer = new AdPlacementsInitializer(entity, activity);
            placementsInitializer.initNetworks();
            qanInterstitialAd = placementsInitializer.getQanInterstitialAd();
            qanBannerAd = placementsInitializer.getQanBannerAd();
            qanRewardedAd = placementsInitializer.getQanRewardedAd();
            // A null or empty pattern makes isUserAd always choose the user ad for that placement.
            interstitialPattern = entity.interstitialPattern;
            rewardedPattern = entity.rewardedPattern;
            bannerPattern = entity.bannerPattern;
        }
    }

    /**
     * Checks the interstitial, banner and rewarded ads in that order and returns the first that is
     * an instance of clazz, or null if none is. Passing NoAd.class matches any placement still
     * left as NoAd.
     */
    public IAd getExistingIAd(Class<?> clazz) {
        if (clazz.isInstance(qanInterstitialAd)) {
            return qanInterstitialAd;
        } else if (clazz.isInstance(qanBannerAd)) {
            return qanBannerAd;
        } else if (clazz.isInstance(qanRewardedAd)) {
            return qanRewardedAd;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Apart from the base delegate's own handling, only the survey ad is forwarded the resume
        // event.
        if (pollfishAd != null) {
            pollfishAd.onResume();
        }
    }

    @Override
    public void initBannerView(Class adSize, LinearLayout adContainer) {
        // The banner is built by one source only, chosen from bannerPattern at the current
        // bannerCounter.
        if (isUserAd(bannerPattern, bannerCounter)) {
            L.e("--- ad interstitial show U");
            userAd.initBannerView(adSize, adContainer);
        } else {
            L.e("--- ad interstitial show Q");
            qanBannerAd.initBannerView(adSize, adContainer);
        }
        // Incremented after the choice, so the next banner reads the next pattern character.
        bannerCounter++;
    }

    @Override
    public void destroyBannerView(Class adSize) {
        // Both sources are told to destroy, since either one may have built the current banner.
        userAd.destroyBanner(adSize);
        qanBannerAd.destroyBanner(adSize);
    }

    @Override
    public void showSmartWallAd(final Runnable onInterstitialGone) {
        // Uses interstitialPattern and interstitialCounter, which are independent of the banner
        // and rewarded counters.
        if (isUserAd(interstitialPattern, interstitialCounter)) {
            L.e("--- ad interstitial show U");
            userAd.showInterstitial(onInterstitialGone);
        } else {
            L.e("--- ad interstitial show Q");
            qanInterstitialAd.showInterstitial(onInterstitialGone);
        }
        interstitialCounter++;
    }

    // The pattern cycles through its characters; 'u' selects the user ad, anything else the qan ad
    private boolean isUserAd(String pattern, int counter) {
        // For pattern "uuq", counters 0, 1, 2, 3 give characters u, u, q, u, i.e. user, user, qan,
        // user. Only a lowercase 'u' selects the user ad.
        if (TextUtils.isEmpty(pattern)) {
            return true;
        } else {
            if (pattern.charAt(counter % pattern.length()) == 'u') {
                return true;
            } else {
                return false;
            }

        }
    }

    @Override
    public void playVideoAd(final Runnable onVideoShown, final boolean forceReward) {
        // The chosen source is tried first, and its second Runnable hands the request to the other
        // source.
        if (isUserAd(rewardedPattern, rewardedCounter)) {
            L.e("--- ad video show U");
            userAd.playVideoAd(onVideoShown, new Runnable() {
                @Override
                public void run() {
                    L.e("--- ad video show Q instead of U");
                    qanRewardedAd.playVideoAd(onVideoShown, new Runnable() {
                        @Override
                        public void run() {
                            // Runs only when the second source also calls its fallback Runnable:
                            // forceReward grants the reward through onVideoShown anyway, otherwise
                            // a short toast says no video is available.
                            if (forceReward) {
                                if (onVideoShown != null) {
                                    onVideoShown.run();
                                }
                            } else {
                                Toast.makeText(GameApplication.getInstance(), R.string.gems_error_no_video, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } else {
            L.e("--- ad video show Q");
            qanRewardedAd.playVideoAd(onVideoShown, new Runnable() {
                @Override
                public void run() {
                    L.e("--- ad video show U instead of Q");
                    userAd.playVideoAd(onVideoShown, new Runnable() {
                        @Override
                        public void run() {
                            if (forceReward) {
                                if (onVideoShown != null) {
                                    onVideoShown.run();
                                }
                            } else {
                                Toast.makeText(GameApplication.getInstance(), R.string.gems_error_no_video, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
        // Incremented as soon as the request is made, not when a video finishes, so a failed
        // attempt still advances the pattern.
        rewardedCounter++;
    }

    /**
     * Returns true unless the qan interstitial is an ApplovinAd, in which case it reports whether
     * that ad was shown.
     */
    public boolean showGems() {
        if (qanInterstitialAd instanceof ApplovinAd) {
            return ((ApplovinAd) qanInterstitialAd).wasShown();
        }
        return true;
    }

    @Override
    protected IAd getBannerAd() {
        return new NoAd();
    }

    @Override
    protected IAd getInterstitialAd() {
        return new NoAd();
    }

    @Override
    protected IAd getVideoAd() {
        return new NoAd();
    }

    @Override
    public boolean showSpecialDoubleRewardButton() {
        // Tries the sources in the same order playVideoAd would use at the current counter,
        // without incrementing it, so it describes the next play; the button shows if either
        // source has a video.
        boolean showButton = false;
        if (isUserAd(rewardedPattern, rewardedCounter)) {
            showButton = userAd.hasVideoAd() || qanRewardedAd.hasVideoAd();
        } else {
            showButton = qanRewardedAd.hasVideoAd() || userAd.hasVideoAd();
        }
        return showButton;
    }

    /**
     * True only when a survey ad was configured and it reports an available survey.
     */
    public boolean hasSurvey() {
        return pollfishAd != null && pollfishAd.hasSurvey();
    }

    public void showSurvey(Runnable onClosed) {
        // Does nothing when no survey ad is configured, so onClosed is never run in that case.
        if (pollfishAd != null) {
            pollfishAd.show(onClosed);
        }
    }
}

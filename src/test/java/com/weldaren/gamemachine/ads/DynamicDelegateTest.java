/*
 * Checks the ads delegate end to end under Robolectric. Each test either serves a config from a
 * temporary folder through AdsConfigServer or seeds the cached entity in preferences, then starts
 * GameActivity and drives an ApplovinDelegate. ApplovinAd and PollfishAd as built here are ready
 * at once when their key is non-empty, so most results can be asserted straight away.
 */
package com.weldaren.gamemachine.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaren.gamemachine.ads.managers.ApplovinAd;
import com.weldaren.gamemachine.ads.managers.PollfishAd;
import com.weldaren.gamemachine.rest.AdsConfigServer;
import com.weldaren.gamemachine.ui.activities.GameActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DynamicDelegateTest {

    /**
     * Base JSON written with single quotes, which become double quotes before use. It gives both
     * AppLovin keys a value and names applovin for all three qan placements. It ends in a comma,
     * so callers always append at least one field and the closing brace.
     */
    private static final String ENTITY = "{'surveys':'','raffles':{},'coinsConfig':{'hints':{}},"
            + "'userApplovinKey':'u','qanApplovinKey':'q','qanInterstitial':'applovin','qanBanner':'applovin',"
            + "'qanRewarded':'applovin',";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AdsConfigServer server;
    private final AtomicInteger calls = new AtomicInteger();
    private final Runnable count = calls::incrementAndGet;

    /**
     * Frees the fixed port after each test; server stays null in tests that only use the cache.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void serve(String json) throws Exception {
        if (json != null) {
            Files.write(new File(folder.getRoot(), "gamemachine.json").toPath(), json.replace('\'', '"').getBytes());
        }
        server = new AdsConfigServer(8089, folder.getRoot());
    }

    private static Activity startGame() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    // A delegate on a started game, inited from the cached entity ENTITY + more
    private DynamicDelegate cached(String more) {
        // Gson keeps the last value of a repeated key, so fields in more override the same fields
        // in ENTITY, as with 'userApplovinKey':'' below.
        prefs().edit().putString(DynamicDelegate.PREFS_ADS_RESPONSE_ENTITY, (ENTITY + more + "}").replace('\'', '"')).commit();
        final DynamicDelegate delegate = new ApplovinDelegate();
        delegate.init(startGame());
        return delegate;
    }

    @Test
    public void servedConfigIsStoredAndDrivesTheAds() throws Exception {
        // The served [3,7,12] is expected back in preferences as the text 3,7,12, and the hint
        // name as a per-hint flag.
        serve(ENTITY + "'crossPromoAfterLevels':[3,7,12],'hintsForAds':['REMOVE_LETTERS']}");
        final DynamicDelegate delegate = new ApplovinDelegate();
        delegate.init(startGame());
        for (int i = 0; i < 100 && delegate.getExistingIAd(ApplovinAd.class) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(delegate.getExistingIAd(ApplovinAd.class));
        final SharedPreferences prefs = prefs();
        assertTrue(prefs.getString(DynamicDelegate.PREFS_ADS_RESPONSE_ENTITY, "").contains("\"qanApplovinKey\":\"q\""));
        // The -5 defaults differ from every expected value, so these checks prove the keys were
        // written; with no gems or baseId served, the stored values are 0 and -1.
        assertEquals(0L, prefs.getLong("gems_per_level_gems", -5L));
        assertEquals(-1, prefs.getInt("base_int_id", -5));
        assertEquals("3,7,12", prefs.getString("cross_promo_after_levels", null));
        assertTrue(prefs.getBoolean("hint_for_ads_REMOVE_LETTERS", false));
    }

    @Test
    public void unknownAppLeavesTheCachedConfig() throws Exception {
        // No JSON file is written, so the server answers 404; the cached entity must survive and
        // no user id may be stored.
        serve(null);
        cached("'interstitialPattern':'q'");
        Thread.sleep(1000);
        assertTrue(prefs().getString(DynamicDelegate.PREFS_ADS_RESPONSE_ENTITY, "").contains("interstitialPattern"));
        assertFalse(prefs().contains(DynamicDelegate.PREFS_ADS_RESPONSE_USER_ID));
    }

    @Test
    public void cachedConfigGivesTheQanAdsAtOnce() {
        // Overriding qanInterstitial with none still leaves applovin banner and rewarded ads, so
        // an ApplovinAd exists with no server at all; no survey is configured, so no PollfishAd
        // exists.
        final DynamicDelegate delegate = cached("'qanInterstitial':'none','qanBanner':'applovin'");
        assertTrue(delegate.getExistingIAd(ApplovinAd.class) instanceof ApplovinAd);
        assertNull(delegate.getExistingIAd(PollfishAd.class));
    }

    @Test
    public void interstitialPatternPicksUserThenQan() {
        // Pattern uq: the test expects the first interstitial from the user ad and the second from
        // the qan ad, with showGems true only after the qan turn and the callback run both times.
        final DynamicDelegate delegate = cached("'interstitialPattern':'uq'");
        delegate.showSmartWallAd(count);
        assertFalse(delegate.showGems());
        delegate.showSmartWallAd(count);
        assertTrue(delegate.showGems());
        assertEquals(2, calls.get());
    }

    @Test
    public void bannerPatternPicksTheNetworkAndBothBannersAreDestroyed() {
        // Pattern qu: the placeholder texts show that the first banner came from the qan ad and
        // the second from the user ad, and one destroy call must remove both.
        final DynamicDelegate delegate = cached("'bannerPattern':'qu'");
        final LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        delegate.initBannerView(LinearLayout.class, container);
        delegate.initBannerView(LinearLayout.class, container);
        assertEquals("AppLovin qan", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals("AppLovin user", ((TextView) container.getChildAt(1)).getText().toString());
        delegate.destroyBannerView(LinearLayout.class);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void videoFallsBackThenRewardsOrToasts() {
        // The empty user key leaves the user ad not ready, yet the button still shows and the
        // reward runs, so the video must come from the ready qan ad.
        DynamicDelegate delegate = cached("'rewardedPattern':'u','userApplovinKey':''");
        assertTrue(delegate.showSpecialDoubleRewardButton());
        delegate.playVideoAd(count, false);
        assertEquals(1, calls.get());

        // With both keys empty no ad is ready: forceReward true still pays out, while false runs
        // no callback and shows the toast instead.
        delegate = cached("'rewardedPattern':'q','userApplovinKey':'','qanApplovinKey':''");
        assertFalse(delegate.showSpecialDoubleRewardButton());
        delegate.playVideoAd(count, true);
        assertEquals(2, calls.get());
        delegate.playVideoAd(count, false);
        assertEquals(2, calls.get());
        assertEquals("No video is available right now.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pollfishSurveyIsShownAndComesBackOnResume() {
        // A non-empty pollfishAppId gives a survey at once; showing it runs the callback and uses
        // it up until onResume brings it back. An empty id gives none.
        DynamicDelegate delegate = cached("'surveys':'pollfish','surveysKeys':{'pollfishAppId':'p'}");
        assertTrue(delegate.hasSurvey());
        delegate.showSurvey(count);
        assertEquals(1, calls.get());
        assertFalse(delegate.hasSurvey());
        delegate.onResume();
        assertTrue(delegate.hasSurvey());

        delegate = cached("'surveys':'pollfish','surveysKeys':{'pollfishAppId':''}");
        assertFalse(delegate.hasSurvey());
    }
}

/*
 * Drives AppActivity under Robolectric on the stub ad classes and checks AdManage only by what it
 * leaves outside itself: views under the content frame, lines logged by StandInAd and AdView,
 * script calls logged under Cocos2dxJSBridge, and the day's SharedPreferences file. resetAdManage
 * puts AdManage's statics back before each test, and each test then calls launch, which builds the
 * activity and drains the main looper. Load answers and dialog dismissals run only as looper
 * tasks, so tests call idle after each show or close before they assert. Going offline before a
 * close makes the reload that follows fail, which leaves that slot empty.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The jobs as the game and Android make them, read from the view tree, SharedPreferences and logcat. */
@RunWith(RobolectricTestRunner.class)
public class AdManageTest {
    /**
     * Tag of every line the ad stubs log: load, loaded, failed, showing, failed to show and
     * closed, each followed by the unit id.
     */
    private static final String ADS = "StandInAd";
    private ActivityController<AppActivity> app;
    private AppActivity activity;
    /**
     * The connected network Robolectric starts with, kept by the first online call so that
     * online(true) can put it back after online(false) cleared it.
     */
    private NetworkInfo network;

    /** A device of 4 GB: /proc/meminfo's MemTotal, in kB. */
    @Implements(Process.class)
    public static class BigMemory extends ShadowProcess {
        @Implementation
        protected static void readProcLines(String path, String[] reqFields, long[] outSizes) {
            // Only the first slot is filled, so the first requested field reads 4 × 1024 × 1024 =
            // 4,194,304 kB, and any other fields stay as the caller left them.
            outSizes[0] = 4L * 1024 * 1024;
        }
    }

    /** AdManage keeps its state in statics: each test starts from their first values. */
    @Before
    public void resetAdManage() throws IllegalAccessException {
        for (Field field : AdManage.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Final statics are skipped, since Field.set on a static final field throws even after
            // setAccessible.
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                field.setAccessible(true);
                Class<?> type = field.getType();
                // Booleans become false except bCouldAd, which becomes true; ints become 0 and
                // longs 0L; any other type gets null, which fits reference fields only, because
                // set throws for a primitive of another type.
                field.set(null, type == boolean.class ? (Object) field.getName().equals("bCouldAd")
                        : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null);
            }
        }
        // Empty defaults, so a threshold that one test sets does not carry into the next.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<String, Object>());
    }

    private void launch() {
        // setup takes the activity through create, start and resume, so AdManage.init and the
        // first onResume have run; idle then runs the posted initialization and load answers.
        app = Robolectric.buildActivity(AppActivity.class).setup();
        activity = app.get();
        idle();
    }

    private static void idle() {
        // Runs every task due now on the main looper; a delayed task needs the clock moved
        // forward, as idleFor does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void online(boolean on) {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        if (network == null) {
            network = connectivity.getActiveNetworkInfo();
        }
        // With no active network, StandInAd.answerLoad answers every load with a LoadAdError.
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
    }

    /** How many times tag logged a message that starts with text. */
    private static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A prefix match: "load YOUR_AD_VIDEO_ID" also counts loads of YOUR_AD_VIDEO_ID2, but
            // it does not count "loaded" lines, because the space after "load" differs.
            if (item.msg.startsWith(text)) {
                count++;
            }
        }
        return count;
    }

    /** How many times the game's script was told to run call. */
    private static int told(String call) {
        // told("closeAd") counts lines under that tag that start with
        // cc.find('Audio').getComponent('MusicManager').closeAd();.
        return logged("Cocos2dxJSBridge", "cc.find('Audio').getComponent('MusicManager')." + call + "();");
    }

    /** Presses "Close" on the ad on screen. */
    private static void close() {
        ArrayList<View> found = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT);
        // getLatestDialog is the last dialog shown; found.get(0) throws when that dialog has no
        // Close button.
        found.get(0).performClick();
        // The dialog's dismiss listener runs as a posted task, so the close's callbacks take
        // effect only after this idle.
        idle();
    }

    /** The layout that holds the banner of unit id, or null. */
    private View banner(String unitId) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Each child of the content frame is taken as a layout whose first child is an AdView;
            // a child of another kind throws ClassCastException.
            ViewGroup layout = (ViewGroup) content.getChildAt(i);
            AdView adView = (AdView) layout.getChildAt(0);
            if (unitId.equals(adView.getAdUnitId())) {
                return layout;
            }
        }
        return null;
    }

    @Test
    public void startAttachesHiddenBannersAndPreloadsAds() {
        launch();
        assertEquals("com.music.blade.beat.force", activity.getPackageName());
        for (String unitId : new String[] {"YOUR_AD_BANNER_UNIT_ID", "YOUR_AD_BANNER_UNIT_ID2"}) {
            ViewGroup layout = (ViewGroup) banner(unitId);
            assertEquals(View.INVISIBLE, layout.getVisibility());
            // The AdView has a child only after its load has answered (the orange block), so each
            // banner loaded while it was still invisible.
            assertEquals(1, ((ViewGroup) layout.getChildAt(0)).getChildCount());
        }
        assertEquals(1, logged(ADS, "loaded YOUR_AD_INTERSTITIAL_ID"));
        assertEquals(1, logged(ADS, "loaded YOUR_AD_VIDEO_ID"));
        assertTrue(logged(ADS, "loaded YOUR_APP_OPEN_AD_UNIT_ID_1") > 0);
        assertTrue(AdManage.isRewardReady());
        // Robolectric's device reads no memory, so it is low-memory: slot 2 is never loaded.
        assertEquals(0, logged(ADS, "load YOUR_AD_VIDEO_ID2"));
    }

    @Test
    public void denyListedDeviceGetsNoAds() {
        ShadowBuild.setManufacturer("HUAWEI");
        // Set before launch, since init runs in onCreate.
        ShadowBuild.setModel("M1903C3GG");
        launch();
        assertNull(banner("YOUR_AD_BANNER_UNIT_ID"));
        // Together the two prefixes also cover YOUR_AD_VIDEO_ID2, so no load was requested for any
        // interstitial or rewarded unit.
        assertEquals(0, logged(ADS, "load YOUR_AD_INTERSTITIAL_ID") + logged(ADS, "load YOUR_AD_VIDEO_ID"));
        AdManage.showRewardedVideo();
        idle();
        assertEquals(1, told("setNetError"));
    }

    @Test
    public void bannersShowAndHide() {
        launch();
        View banner = banner("YOUR_AD_BANNER_UNIT_ID");
        View banner2 = banner("YOUR_AD_BANNER_UNIT_ID2");
        AdManage.showBannerAd();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.INVISIBLE, banner2.getVisibility());
        AdManage.hideBannerAd();
        AdManage.showBannerAd2();
        // hideBannerAd and showBannerAd2 are drained by a single idle, so only their combined
        // result is checked.
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, banner2.getVisibility());
        AdManage.hideBannerAd2();
        idle();
        assertEquals(View.INVISIBLE, banner2.getVisibility());
    }

    @Test
    public void interstitialClosedTellsTheGameAndLoadsTheNext() {
        launch();
        AdManage.showInterstitialAd();
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // Offline before the close, so the reload that the close starts fails.
        online(false);
        close();
        assertEquals(1, told("closeAd"));
        // One load at start and one from the close.
        assertEquals(2, logged(ADS, "load YOUR_AD_INTERSTITIAL_ID"));

        // The reload failed offline: with none loaded, the game gets closeAd at once and a load starts.
        AdManage.showInterstitialAd();
        idle();
        assertEquals(2, told("closeAd"));
        // No new dialog was made: the latest dialog is still the first one.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(3, logged(ADS, "load YOUR_AD_INTERSTITIAL_ID"));
    }

    @Test
    public void interstitialAskedForBeforeItsReloadAnswersGetsCloseAd() {
        launch();
        AdManage.showInterstitialAd();
        idle();
        // dismiss instead of close, because close would idle and also run the reload's queued
        // answer.
        ShadowDialog.getLatestDialog().dismiss();
        // Up to the close, but not the reload's answer.
        while (logged(ADS, "closed YOUR_AD_INTERSTITIAL_ID") == 0) {
            // Runs single tasks until the dismiss listener has logged the close, while the
            // reload's answer stays queued behind it.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AdManage.showInterstitialAd();
        idle();
        assertEquals(2, told("closeAd"));
        // The spent ad is not shown again: the request gets closeAd, and no "failed to show" line
        // is logged.
        assertEquals(0, logged(ADS, "failed to show"));
    }

    @Test
    public void rewardedPlayedToTheEndGivesCoins() {
        launch();
        AdManage.showRewardedVideo();
        // idleFor moves the looper clock forward by RewardedAd.PLAY_MILLIS and runs the tasks due
        // in that time; a close after a plain idle, as in the next test, gives getNoCoinBack
        // instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardedAd.PLAY_MILLIS));
        close();
        assertEquals(1, told("getCoinBack"));
        assertTrue(AdManage.videoRewardedListener());
        assertTrue(AdManage.videoCloseListener());
    }

    @Test
    public void rewardedClosedEarlyGivesNoCoinsAndNoneLoadedIsANetError() {
        launch();
        AdManage.showRewardedVideo();
        idle();
        online(false);
        close();
        assertEquals(1, told("getNoCoinBack"));
        assertEquals(0, told("getCoinBack"));
        // The offline close left the rewarded slot empty, so this request goes straight to
        // setNetError.
        AdManage.showRewardedVideo();
        idle();
        assertEquals(1, told("setNetError"));
    }

    @Test
    public void rewardedThatFailsToShowIsANetErrorAndIsReplaced() {
        launch();
        // A paused activity is not resumed, so StandInAd.show fails with "The app is not in the
        // foreground.".
        app.pause();
        AdManage.showRewardedVideo();
        idle();
        assertEquals(1, logged(ADS, "failed to show YOUR_AD_VIDEO_ID"));
        assertEquals(1, told("setNetError"));
        // The failure starts a second load; slot 2 never loads on this low-memory device, so the
        // prefix counts only slot 1.
        assertEquals(2, logged(ADS, "load YOUR_AD_VIDEO_ID"));
        // Nothing is on screen any more, so the app-open ad shows on return.
        app.resume();
        idle();
        assertEquals(1, logged(ADS, "showing YOUR_APP_OPEN_AD_UNIT_ID_1"));
    }

    @Test
    @Config(shadows = BigMemory.class)
    public void rewardedSlot2ShowsWhenSlot1IsEmptyAndRefills() {
        // With BigMemory the device reads 4 GB, so slot 2 loads at start, unlike in
        // startAttachesHiddenBannersAndPreloadsAds.
        launch();
        assertEquals(1, logged(ADS, "loaded YOUR_AD_VIDEO_ID2"));
        AdManage.showRewardedVideo();
        idle();
        // Offline for slot 1's close, so its reload fails and the next request falls to slot 2;
        // the device is back online before slot 2 closes, so slot 2's reload succeeds and "loaded"
        // reaches 2.
        online(false);
        close();
        online(true);
        AdManage.showRewardedVideo();
        idle();
        assertEquals(1, logged(ADS, "showing YOUR_AD_VIDEO_ID2"));
        close();
        assertEquals(2, logged(ADS, "loaded YOUR_AD_VIDEO_ID2"));
        assertTrue(AdManage.videoCloseListener());
    }

    @Test
    public void appOpenShowsAndOfflineTriesEachUnitIdASecondApart() throws InterruptedException {
        launch();
        AdManage.showOpenAd();
        idle();
        assertEquals(1, logged(ADS, "showing YOUR_APP_OPEN_AD_UNIT_ID_1"));
        // The unit 1 loads made before the close are read here, not fixed in advance.
        int loads = logged(ADS, "load YOUR_APP_OPEN_AD_UNIT_ID_1");
        online(false);
        close();
        // The close starts one reload of unit 1, which fails offline.
        assertEquals(loads + 1, logged(ADS, "load YOUR_APP_OPEN_AD_UNIT_ID_1"));
        long[] tried = new long[3];
        tried[0] = System.currentTimeMillis();
        for (int unit = 2; unit <= 3; unit++) {
            // Polls every 20 ms for the next unit's load and fails once 3 s have passed since the
            // previous unit's load; tried[0] is taken just after the close.
            while (logged(ADS, "load YOUR_APP_OPEN_AD_UNIT_ID_" + unit) == 0) {
                assertTrue(System.currentTimeMillis() - tried[unit - 2] < 3000);
                Thread.sleep(20);
                idle();
            }
            tried[unit - 1] = System.currentTimeMillis();
            // At least 900 ms apart, a one-second gap with some slack: if unit 1 is at t, unit 2
            // seen at t + 1,010 ms passes, but at t + 500 ms it fails.
            assertTrue(tried[unit - 1] - tried[unit - 2] >= 900);
        }
        // 1.5 s more with no further load: once unit 3 has failed the chain stops, and unit 1 is
        // not tried again.
        Thread.sleep(1500);
        idle();
        assertEquals(loads + 1, logged(ADS, "load YOUR_APP_OPEN_AD_UNIT_ID_1"));
        assertEquals(1, logged(ADS, "load YOUR_APP_OPEN_AD_UNIT_ID_2"));
        assertEquals(1, logged(ADS, "load YOUR_APP_OPEN_AD_UNIT_ID_3"));
    }

    @Test
    public void appOpenStaysQuietRightAfterARewardedClose() {
        launch();
        AdManage.showRewardedVideo();
        idle();
        close();
        AdManage.showOpenAd();
        idle();
        // The prefix covers all three app-open unit ids.
        assertEquals(0, logged(ADS, "showing YOUR_APP_OPEN_AD_UNIT_ID"));
    }

    @Test
    public void paidEventsAddUpInTheDaysFile() {
        launch();
        AdManage.showInterstitialAd();
        idle();
        SharedPreferences day = activity.getSharedPreferences(activity.getDate(), Context.MODE_PRIVATE);
        // 0.02 is two paid events of StandInAd.VALUE_MICROS (10,000 micros, or 0.01 USD, each),
        // matching the two revenue events logged.
        assertEquals(0.02f, day.getFloat("value", 0), 1e-6f);
        assertEquals(2, logged("FirebaseAnalytics", "Ad_Impression_Revenue value=0.01 currency=USD"));
    }

    @Test
    public void thresholdLoadsFromRemoteConfigAndIsReportedOnceADay() {
        Map<String, Object> defaults = new HashMap<String, Object>();
        defaults.put("AdLTV_OneDay_Top30Percent", 0.015);
        // Set as a default before launch; launch's idle lets fetchAndActivate complete, so adValue
        // reads 0.015.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);
        launch();
        assertEquals(0.015f, activity.adValue, 1e-6f);
        AdManage.showInterstitialAd();
        idle();
        close();
        AdManage.showInterstitialAd();
        idle();
        // By the first interstitial the day's total is already past 0.015 (it is 0.02 in
        // paidEventsAddUpInTheDaysFile), and a second interstitial pays after that, yet the event
        // named after the key is logged once.
        assertEquals(1, logged("FirebaseAnalytics", "AdLTV_OneDay_Top30Percent"));
    }

    @Test
    public void lifecycleReachesTheBottomBanner() {
        launch();
        app.pause().resume().pause().stop().destroy();
        // The prefix also matches YOUR_AD_BANNER_UNIT_ID2, so these counts cover both banners
        // together; the exact counts show that the resume inside launch's setup adds no line.
        assertEquals(2, logged("AdView", "pause YOUR_AD_BANNER_UNIT_ID"));
        assertEquals(1, logged("AdView", "resume YOUR_AD_BANNER_UNIT_ID"));
        assertEquals(1, logged("AdView", "destroy YOUR_AD_BANNER_UNIT_ID"));
    }
}

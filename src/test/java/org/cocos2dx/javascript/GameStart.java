package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: `mvn -q test -Dtest=GameStart`. Android is Robolectric here and the game's script is not
 * here, so this launches AppActivity, prints logcat, and makes the calls the game's script makes
 * through the engine's bridge. What the game is told shows under the tag Cocos2dxJSBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws InterruptedException {
        // Sends every log line, including Cocos2dxJSBridge, to standard output.
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        AdManage.showBannerAd();
        main.idle();
        AdManage.hideBannerAd();
        main.idle();
        System.out.println("isRewardReady: " + AdManage.isRewardReady());
        AdManage.showRewardedVideo();
        // Advances the looper clock by PLAY_MILLIS so the rewarded ad plays to its end and pays
        // coins.
        main.idleFor(Duration.ofMillis(RewardedAd.PLAY_MILLIS));
        close(main);
        AdManage.showInterstitialAd();
        main.idle();
        close(main);
        // showOpenAd stays quiet for 2 s after an ad closed.
        Thread.sleep(2100);
        // Returning to the foreground calls onResume, which shows the app-open ad that the next
        // close(main) dismisses.
        app.pause().stop().restart().start().resume();
        main.idle();
        close(main);
    }

    /** Presses the "Close" button of the ad on screen. */
    private static void close(ShadowLooper main) {
        ArrayList<View> found = new ArrayList<View>();
        // With no "Close" button on the latest dialog, get(0) throws IndexOutOfBoundsException.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        main.idle();
    }
}

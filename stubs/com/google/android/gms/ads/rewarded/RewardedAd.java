/*
 * Stand-in for Google Mobile Ads' RewardedAd (stubs/): loads and shows as StandInAd says, in green, and
 * grants its RewardItem once it has played for PLAY_MILLIS; closed earlier, it grants nothing.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAd;

public class RewardedAd extends StandInAd {
    /** How long an ad plays before it grants its reward. */
    public static final long PLAY_MILLIS = 5000;

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        answerLoad(context, adUnitId, new RewardedAd(adUnitId), callback);
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        final Dialog dialog = show(activity, Color.rgb(46, 125, 50));
        if (dialog == null) {
            return;
        }
        // The reward is timed here on the main looper, while the real SDK grants it from the ad's
        // own playback.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    listener.onUserEarnedReward(new RewardItem());
                }
            }
        }, PLAY_MILLIS);
    }
}

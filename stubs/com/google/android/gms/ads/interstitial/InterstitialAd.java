/* Stand-in for Google Mobile Ads' InterstitialAd (stubs/): loads and shows as StandInAd says, in blue. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAd;

public class InterstitialAd extends StandInAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answerLoad(context, adUnitId, new InterstitialAd(adUnitId), callback);
    }

    public void show(Activity activity) {
        show(activity, Color.rgb(21, 101, 192));
    }
}

/* Stand-in for Google Mobile Ads' AppOpenAd (stubs/): loads and shows as StandInAd says, in purple. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAd;

public class AppOpenAd extends StandInAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    /** The orientation is not used: the stand-in's ad fills the screen either way. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        answerLoad(context, adUnitId, new AppOpenAd(adUnitId), callback);
    }

    public void show(Activity activity) {
        show(activity, Color.rgb(106, 27, 154));
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}

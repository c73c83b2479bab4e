/*
 * Stand-in for Google Mobile Ads' AdView (stubs/), not the SDK: a banner that, once loaded as StandInAd
 * says, shows a solid orange block of its AdSize in dp and reports one impression, which pays.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final String TAG = "AdView";
    private AdSize adSize = null;
    private String adUnitId = null;
    private AdListener adListener = null;
    private OnPaidEventListener onPaidEventListener = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void loadAd(AdRequest request) {
        StandInAd.answerLoad(getContext(), adUnitId, this, new AdLoadCallback<AdView>() {
            @Override
            public void onAdLoaded(AdView ad) {
                float density = getResources().getDisplayMetrics().density;
                View block = new View(getContext());
                block.setBackgroundColor(Color.rgb(239, 108, 0));
                removeAllViews();
                addView(block, new LayoutParams(Math.round(adSize.getWidth() * density),
                        Math.round(adSize.getHeight() * density), Gravity.CENTER));
                if (adListener != null) {
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
                StandInAd.pay(onPaidEventListener);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    /**
     * The SDK's AdView pauses, resumes and destroys its ad with these calls; this stub only logs
     * the unit id for the tests to count under AdView, and destroy also removes the orange block.
     */
    public void pause() {
        Log.d(TAG, "pause " + adUnitId);
    }

    public void resume() {
        Log.d(TAG, "resume " + adUnitId);
    }

    public void destroy() {
        Log.d(TAG, "destroy " + adUnitId);
        removeAllViews();
    }
}

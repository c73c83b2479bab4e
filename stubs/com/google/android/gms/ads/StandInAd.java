/*
 * Stand-in for Google Mobile Ads (stubs/), not the SDK: no ad network is reached. What its ads share.
 * A load answers on the main looper: with the ad when the device has a connected network, else with a
 * LoadAdError that says why. A full-screen ad shows in a Dialog over the activity, a solid background
 * and a "Close" button, once, and only while the activity is resumed; else it fails to show and says why.
 * Each impression pays VALUE_MICROS.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public abstract class StandInAd {
    /** What one impression pays: 10,000 micros, that is 0.01 USD. */
    public static final long VALUE_MICROS = 10000;
    private static final String TAG = "StandInAd";
    private final String adUnitId;
    private OnPaidEventListener onPaidEventListener = null;
    private FullScreenContentCallback fullScreenContentCallback = null;
    private boolean shown = false;

    protected StandInAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Answers the load of adUnitId on the main looper: with ad when online, else with an error. */
    public static <T> void answerLoad(final Context context, final String adUnitId, final T ad,
                                      final AdLoadCallback<T> callback) {
        Log.d(TAG, "load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivity =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivity.getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    Log.d(TAG, "loaded " + adUnitId);
                    callback.onAdLoaded(ad);
                } else {
                    Log.d(TAG, "failed " + adUnitId);
                    callback.onAdFailedToLoad(new LoadAdError("No ad for " + adUnitId + ": no connected network"));
                }
            }
        });
    }

    /** One impression paid, in USD; precision 0 is unknown. */
    static void pay(OnPaidEventListener listener) {
        if (listener != null) {
            listener.onPaidEvent(new AdValue(0, "USD", VALUE_MICROS));
        }
    }

    /**
     * Shows the ad full screen over activity: a solid background of colour and a "Close" button. An ad
     * shown before, or an activity not resumed, fails to show instead, and gives null.
     */
    protected Dialog show(Activity activity, int colour) {
        if (shown || !activity.isResumed()) {
            Log.d(TAG, "failed to show " + adUnitId);
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(shown
                        ? "The ad has already been shown." : "The app is not in the foreground."));
            }
            return null;
        }
        shown = true;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(colour);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(screen);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface closed) {
                Log.d(TAG, "closed " + adUnitId);
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            }
        });
        dialog.show();
        Log.d(TAG, "showing " + adUnitId);
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
        }
        pay(onPaidEventListener);
        return dialog;
    }
}

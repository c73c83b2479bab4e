/* Stand-in for Google Mobile Ads' MobileAds (stubs/): initialization completes on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static final String TAG = "MobileAds";

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "initialized");
                // The SDK's status maps each adapter to its state; this stub's status is empty.
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}

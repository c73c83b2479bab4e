package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The activity that starts the game: it starts AdManage and hands it the activity's lifecycle.
 */
public class AppActivity extends Activity {
    private static final String TAG = "AppActivity";
    private static final String AD_VALUE_KEY = "AdLTV_OneDay_Top30Percent";
    // The day's ad revenue threshold in currency units; 0 until loadFireBase has loaded it.
    public float adValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManage.getInstance().init(this);
        AdManage.getInstance().loadBannerAd2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManage.getInstance().onResume();
        AdManage.showOpenAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManage.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        AdManage.getInstance().onDestroy();
        super.onDestroy();
    }

    /** Today's date, which names the SharedPreferences file of the day's ad revenue. */
    public String getDate() {
        // Locale.US keeps the digits ASCII, so one day's file has the same name whatever the
        // device's locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Loads the day's revenue threshold from Firebase Remote Config into adValue. */
    public void loadFireBase() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The listener is tied to this activity, so the Tasks API drops it when the activity
        // stops, and a fetch that ends later leaves adValue as it was.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // This runs on failure too: getDouble then gives the last activated value, the
                // in-app default, or 0.0 when neither exists.
                adValue = (float) remoteConfig.getDouble(AD_VALUE_KEY);
                Log.d(TAG, "adValue=" + adValue);
            }
        });
    }
}

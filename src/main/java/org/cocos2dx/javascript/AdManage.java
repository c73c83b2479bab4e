/*
 * Runs the Google Mobile Ads formats for a Cocos2d-x game: one bottom banner plus a second 300x200
 * banner, one interstitial, two rewarded-video slots, and an app-open ad that rotates through
 * three unit IDs. init stores the activity context, gets Firebase Analytics, turns ads off on a
 * fixed device list, and preloads every format once the SDK finishes initializing. The game calls
 * the static show methods; ad work is posted to the UI thread, and results go back to the script's
 * MusicManager through evalString on the GL thread (closeAd, getCoinBack, getNoCoinBack,
 * setNetError). Shared static flags coordinate reloads and stop the app-open ad from appearing
 * during or just after another full-screen ad. Every paid event feeds setAdValueData, which keeps
 * a revenue total in SharedPreferences and logs Firebase events. init must run first, because most
 * paths read mainActive without a null check.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * A lazily created singleton that every static entry point reaches through getInstance(). No load
 * call here passes the class itself as a callback; each load supplies its own anonymous callback.
 */
public class AdManage extends RewardedAdLoadCallback{
    /**
     * Tag used only by the app-open show callbacks in showOpenAd.
     */
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Standard-size banner. Together with its layout it stays null until loadBannerAd runs, and
     * showBannerAd and hideBannerAd return early while the layout is null.
     */
    private AdView mAdView=null;
    /**
     * 300x200 banner and its wrapper, created only by loadBannerAd2 and toggled by showBannerAd2
     * and hideBannerAd2.
     */
    private AdView mAdView2=null;
	private LinearLayout bannerLayout=null;
	private LinearLayout bannerLayout2=null;
    /**
     * Ad unit IDs for banner 1, banner 2, the interstitial and the two rewarded slots, in
     * declaration order.
     */
    private static final String AD_BANNER_UNIT_ID  = "YOUR_AD_BANNER_UNIT_ID";
    private static final String AD_BANNER_UNIT_ID2 = "YOUR_AD_BANNER_UNIT_ID2";
    private static final String AD_INTERSTITIAL_ID = "YOUR_AD_INTERSTITIAL_ID";
    private static final String AD_VIDEO_ID = "YOUR_AD_VIDEO_ID"; 
    private static final String AD_VIDEO_ID2 = "YOUR_AD_VIDEO_ID2";
    /**
     * Holds an interstitial only from a successful load until it is dismissed or fails to show.
     * showInterstitialAd decides between showing it and replying closeAd at once by checking
     * whether this is null.
     */
    private InterstitialAd mInterstitialAd=null;
    /**
     * Index into AD_UNIT_ID for the next app-open request. A failed load raises it through the
     * retry timer, fetchAd caps it at 2 when reading it, and showOpenAd sets it back to 0.
     */
    private static int AD_Unit_state=0;
    /**
     * The game activity. It is cast to AppActivity and Activity throughout, so init must receive
     * that activity and not some other Context.
     */
    private static Context mainActive = null;
    /**
     * The three app-open units, tried in order 0, 1, 2 when loads fail.
     */
    private static final String[] AD_UNIT_ID={
        "YOUR_APP_OPEN_AD_UNIT_ID_1",
        "YOUR_APP_OPEN_AD_UNIT_ID_2",
        "YOUR_APP_OPEN_AD_UNIT_ID_3",
    };//广告id
    private static final String APP_ID="YOUR_ADMOB_APP_ID";
    private static final String TAG = "AdManage";
    /**
     * When true, every load method returns before requesting anything, so the show methods only
     * ever reach their not-loaded branches.
     */
    private boolean _bNoAds = false;//为true时不加载任何广告
	private String _strUUID="00000000-0000-0000-0000-000000000000";
    /**
     * Not synchronized, and it is called from the UI thread, the GL thread and the app-open retry
     * timer thread; the instance is made on the first call.
     */
    public static AdManage getInstance() {
        if (mInstance == null) {
            mInstance = new AdManage();
        }
        return mInstance;
    }
    private static AdManage mInstance = null;

     /**
      * Set only by a reward listener passed to show and cleared before each rewarded show. The
      * dismissal handlers read it through videoRewardedListener() to choose between getCoinBack
      * and getNoCoinBack.
      */
     private static boolean isVideoRewarded=false;
     /**
      * Set when a rewarded ad is dismissed and cleared before each show; the game can poll it
      * through videoCloseListener().
      */
     private static boolean isVideoClose=false;
     /**
      * True from the moment loadRewardedVideoAd starts a request for slot 1 until either load
      * callback runs. While it is true, further loads for slot 1 return early, so only one request
      * is in flight per slot.
      */
     private static boolean isLoadIng1=false;
     /**
      * Slot 1 rewarded ad. It is set on load and set back to null as soon as it is shown, so a
      * shown ad is never offered again.
      */
     private RewardedAd rewardedVideoAd;
     /**
      * Slot 2 in-flight flag, with the same rules as isLoadIng1.
      */
     private static boolean isLoadIng2=false;
     /**
      * Slot 2 rewarded ad, set on load and cleared when shown, like slot 1.
      */
     private RewardedAd rewardedVideoAd2;
     /**
      * Set by getTotalMem when total RAM is under 2000 MB. In that mode slot 2 is never preloaded
      * and showRewardedVideo uses slot 1 only.
      */
     private static boolean isLowMemory =false;
    /**
     * Cleared in init when the device name matches the block list. After that, loads stop and the
     * show methods report failure to the game or return early.
     */
    private static boolean bCouldAd =true;
     public void init(Context context){
        mainActive = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The name is "MANUFACTURER MODEL" with the manufacturer in upper case, for example
        // manufacturer "abc" with model "X1" gives "ABC X1". The match is exact and case-sensitive
        // against the list below.
        String deviceName =getDeviceName();
        Log.d(TAG,"机型是="+deviceName);
        String[] noAdDevices={"HUAWEI M1903C3GG","HUAWEI M1903C3GH","HUAWEI M1903C3GI","HUAWEI MZB7184IN","XIAOXI DRA-MG"};
        for(int i=0;i<noAdDevices.length;i++)
        {
            Log.d(TAG,noAdDevices[i]);
            if(deviceName.equals(noAdDevices[i]))
            {
                Log.d(TAG,"这台机器没广告");
                bCouldAd=false;
                break;
            }
        }
        // Preloading waits for the SDK's completion listener. The work is posted to the UI thread
        // because loadBannerAd creates views and attaches them to the activity.
        MobileAds.initialize(mainActive, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                ((AppActivity) mainActive).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //预加载
                        if(!_bNoAds && bCouldAd) {
                            loadInterstitialAd();
                            loadRewardedVideoAd();
                            // isLowMemory is read here, when the callback fires, not when init
                            // runs, so it reflects getTotalMem if that finished first.
                            if(!isLowMemory)
                            {
                                loadRewardedVideoAd2();
                            }
                            loadBannerAd();
                            fetchAd();
                        }
                    }
                });
            }
        });
        Log.d(TAG,"MobileAds.initialize");
        // Runs after MobileAds.initialize is called, but its isLowMemory result is only read once the
        // asynchronous completion listener fires.
        getTotalMem();
    }


    /**
     * True while an interstitial is on screen; showOpenAd refuses to show while it is set. It is
     * cleared on the GL thread after dismissal or a failure to show.
     */
    private static boolean showInterstitialAdIng = false;
    /**
     * Set at the start of showRewardedVideo and cleared by the slot callbacks on dismissal or show
     * failure. While it is true, showOpenAd does nothing.
     */
    private static boolean showRewardedAdIng = false;

    /**
     * Requests a rewarded ad for slot 1 on the UI thread. It is meant to be reached through
     * loadRewardedVideoAd, which sets isLoadIng1 first; both load callbacks clear that flag again.
     */
    public void createAndLoadRewardedAd1(final String adUnitId) {
        if(getInstance()._bNoAds)
            return;
        Log.d("loadRewardedVideoAd", adUnitId);
        ((AppActivity) mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(mainActive, adUnitId,
                        adRequest, new RewardedAdLoadCallback(){
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.d("loadRewardedVideoAd", loadAdError.getMessage());
                                // On failure the slot stays empty and the flag is cleared, so the
                                // next loadRewardedVideoAd call, from a show attempt or
                                // isRewardReady, starts a fresh request. Nothing here retries on
                                // its own.
                                rewardedVideoAd = null;
                                isLoadIng1 = false;
                                Log.d("loadRewardedVideoAd", "+++reward_1 FailedToLoad+++");
                            }
                            @Override
                            public void onAdLoaded(@NonNull RewardedAd ad) {
                                // 加载成功后，把得到的广告资源设置到rewardedVideoAd实例中
                                rewardedVideoAd = ad;
                                Log.d("loadRewardedVideoAd", "+++onAdLoaded1+++");
                                // Each paid impression passes its micros to setAdValueData, which
                                // divides by 1,000,000; for example 2500 micros counts as 0.0025.
                                rewardedVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(@NonNull AdValue adValue) {
                                        Log.d(
                                                "MyApp",
                                                String.format(
                                                        "impression-level ad revenue %d microcents in"
                                                                + " currency %s of precision %s%n occurred for ad unit %s from ad"
                                                                + " network %s.",
                                                        adValue.getValueMicros(),
                                                        adValue.getCurrencyCode(),
                                                        adValue.getPrecisionType(),
                                                        ad.getAdUnitId(),
                                                        ad.getResponseInfo().getMediationAdapterClassName()));
                                        setAdValueData(adValue.getValueMicros());
                                    }
                                });
                                isLoadIng1 = false;
                                Log.d("loadRewardedVideoAd", "+++reward_1 Loaded+++");

                                // These callbacks, attached at load time, handle the end of a
                                // slot-1 show. The listener passed to show only records whether a
                                // reward was earned.
                                rewardedVideoAd.setFullScreenContentCallback(
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                // Code to be invoked when the ad showed full screen content.
                                                Log.d("loadRewardedVideoAd","Ad was shown.");
                                                // Emptying the slot when the ad appears means
                                                // showRewardedVideo and isRewardReady treat slot 1
                                                // as unavailable until the reload after dismissal
                                                // succeeds.
                                                rewardedVideoAd = null;
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // Code to be invoked when the ad failed to show full screen content.
                                                Log.d("loadRewardedVideoAd","Ad failed to show.");
                                                // The ad is not kept: slot 1 is refilled and the game is told.
                                                rewardedVideoAd = null;
                                                getInstance().loadRewardedVideoAd();
                                                showRewardedAdIng=false;
                                                // Script calls are posted to the GL thread, where
                                                // the Cocos JavaScript engine runs, and not made
                                                // from this SDK callback thread.
                                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Cocos2dxJavascriptJavaBridge.evalString("cc.find('Audio').getComponent('MusicManager').setNetError();");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                Log.d("loadRewardedVideoAd","Ad was dismissed.");
                                                //奖励完后，重新加载下一次视频广告

                                                getInstance().loadRewardedVideoAd();
                                                showRewardedAdIng=false;
                                                isVideoClose=true;
                                                openTime = new Date().getTime();
                                                // The answer to the game depends on isVideoRewarded,
                                                // which the OnUserEarnedRewardListener passed to
                                                // show sets when a reward is granted.
                                                if(videoRewardedListener()){
                                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Cocos2dxJavascriptJavaBridge.evalString("" +
                                                                    "cc.find('Audio').getComponent('MusicManager').getCoinBack();");
                                                        }
                                                    });
                                                }else{
                                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Cocos2dxJavascriptJavaBridge.evalString("" +
                                                                    "cc.find('Audio').getComponent('MusicManager').getNoCoinBack();");
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }
                        });
            }
        });
    }

    /**
     * The same flow as createAndLoadRewardedAd1, but for slot 2, with isLoadIng2 and
     * loadRewardedVideoAd2 for refilling.
     */
    public void createAndLoadRewardedAd2(final String adUnitId) {
        if(getInstance()._bNoAds)
            return;
        Log.d("loadRewardedVideoAd", adUnitId);
        ((AppActivity) mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(mainActive, adUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("loadRewardedVideoAd", loadAdError.getMessage());
                        rewardedVideoAd2 = null;
                        isLoadIng2 = false;
                        Log.d("loadRewardedVideoAd", "+++reward_2 FailedToLoad+++");
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        // 加载成功后，把得到的广告资源设置到rewardedVideoAd2实例中
                        rewardedVideoAd2 = ad;
                        // The in-flight flag is cleared as soon as the ad arrives, before the
                        // listeners are attached.
                        isLoadIng2 = false;
                        Log.d("loadRewardedVideoAd", "+++onAdLoaded2+++");
                        rewardedVideoAd2.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                Log.d(
                                        "MyApp_RAD2",
                                        String.format(
                                                "Paid event of value %d microcents in"
                                                        + " currency %s of precision %s%n occurred for ad unit %s from ad"
                                                        + " network %s.",
                                                adValue.getValueMicros(),
                                                adValue.getCurrencyCode(),
                                                adValue.getPrecisionType(),
                                                ad.getAdUnitId(),
                                                ad.getResponseInfo().getMediationAdapterClassName()));
                                setAdValueData(adValue.getValueMicros());
                            }
                        });
                        Log.d("loadRewardedVideoAd", "+++reward_2 Loaded+++");
                        rewardedVideoAd2.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Code to be invoked when the ad showed full screen content.
                                        Log.d("loadRewardedVideoAd", "Ad was shown.");
                                        // Emptied on show, so a second showRewardedVideo call
                                        // cannot pick this ad again while it is on screen.
                                        rewardedVideoAd2 = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Code to be invoked when the ad failed to show full screen content.
                                        Log.d("loadRewardedVideoAd", "Ad failed to show.");
                                        // After a failed show the slot is emptied and refilled,
                                        // and the game receives setNetError.
                                        rewardedVideoAd2 = null;
                                        getInstance().loadRewardedVideoAd2();
                                        showRewardedAdIng = false;
                                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Audio').getComponent('MusicManager').setNetError();");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("loadRewardedVideoAd", "Ad was dismissed.");

                                        //奖励完后，重新加载下一次视频广告
                                        getInstance().loadRewardedVideoAd2();
                                        showRewardedAdIng = false;
                                        isVideoClose = true;
                                        openTime = new Date().getTime();
                                        if (videoRewardedListener()) {
                                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Cocos2dxJavascriptJavaBridge.evalString("" +
                                                            "cc.find('Audio').getComponent('MusicManager').getCoinBack();");
                                                }
                                            });
                                        } else {
                                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Cocos2dxJavascriptJavaBridge.evalString("" +
                                                            "cc.find('Audio').getComponent('MusicManager').getNoCoinBack();");
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * Each call builds a new wrapper layout and AdView and adds them to the activity, and the
     * fields then point to the newest pair. It must run on the UI thread.
     */
    public void loadBannerAd(){//加载banner广告
        if(getInstance()._bNoAds)
            return;
        if(!bCouldAd)
            return;
        bannerLayout=new LinearLayout(mainActive);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        mAdView=new AdView(mainActive);

        // AdSize.BANNER is the fixed standard banner size; the wrapper spans the screen width and
        // wraps the banner's height.
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(AD_BANNER_UNIT_ID);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        Log.d(
                                "MyApp",
                                String.format(
                                        "impression-level ad revenue %d microcents in"
                                                + " currency %s of precision %s%n occurred for ad unit %s from ad"
                                                + " network %s.",
                                        adValue.getValueMicros(),
                                        adValue.getCurrencyCode(),
                                        adValue.getPrecisionType(),
                                        mAdView.getAdUnitId(),
                                        mAdView.getResponseInfo().getMediationAdapterClassName()));
                        setAdValueData(adValue.getValueMicros());
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdImpression() {

            }
        });

        // The banner is added to its wrapper and its request starts before the wrapper is
        // attached, so loading runs while the view is already in the layout.
        bannerLayout.addView(mAdView);

        mAdView.loadAd(new AdRequest.Builder().build());
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the wrapper to the bottom of the activity's content frame.
        params.gravity=Gravity.BOTTOM;
        ((AppActivity) mainActive).addContentView(bannerLayout,params);

        // Starts hidden; showBannerAd makes it visible.
        bannerLayout.setVisibility(View.INVISIBLE);
    }
    /**
     * Unlike loadBannerAd, this does not check bCouldAd and attaches no listener, so banner 2
     * reports no paid events to setAdValueData.
     */
    public void loadBannerAd2(){//加载banner广告
        if(getInstance()._bNoAds)
            return;
        bannerLayout2=new LinearLayout(mainActive);
        bannerLayout2.setOrientation(LinearLayout.VERTICAL);
        mAdView2=new AdView(mainActive);
        // A custom 300x200 size in density-independent pixels.
        mAdView2.setAdSize(new AdSize(300,200));
        mAdView2.setAdUnitId(AD_BANNER_UNIT_ID2);
        bannerLayout2.addView(mAdView2);
        mAdView2.loadAd(new AdRequest.Builder().build());
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.BOTTOM;
        ((AppActivity) mainActive).addContentView(bannerLayout2,params);

        bannerLayout2.setVisibility(View.INVISIBLE);
    }
    private static LinearLayout _bannerContainer=null;
    /**
     * Static so the game can call it from its own thread; only the visibility change runs on the
     * UI thread.
     */
    public static void showBannerAd(){
        Log.d(TAG,"showBanner()");
        // On block-listed devices no banner was created, and this returns before touching the
        // layout.
        if(!bCouldAd)
            return;
        if(getInstance().bannerLayout==null)
            return;
        ((AppActivity) mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().bannerLayout.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Shows banner 2 if loadBannerAd2 has created it, and otherwise does nothing.
     */
    public static void showBannerAd2(){
        Log.d(TAG,"showBanner2()");
        if(getInstance().bannerLayout2==null)
            return;
        ((AppActivity) mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().bannerLayout2.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Hides banner 1 on the UI thread; it keeps loading and refreshing while invisible.
     */
    public static void hideBannerAd(){
        if(!bCouldAd)
            return;
        Log.d(TAG,"hideBannerAd");
        if(getInstance().bannerLayout==null)
            return;
        ((AppActivity) mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().bannerLayout.setVisibility(View.INVISIBLE);
            }
        });

    }
    /**
     * Hides banner 2 on the UI thread if it exists.
     */
    public static void hideBannerAd2(){
        Log.d(TAG,"hideBannerAd2");
        if(getInstance().bannerLayout2==null)
            return;
        ((AppActivity) mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().bannerLayout2.setVisibility(View.INVISIBLE);
            }
        });
    }
    /**
     * Starts one interstitial request. It runs during init's preload, after each dismissal or
     * failed show, and whenever showInterstitialAd finds nothing loaded.
     */
    public void loadInterstitialAd(){// 加载插屏广告
        if(getInstance()._bNoAds)
            return;
        if(!bCouldAd)
            return;
        AdRequest adRequest = new AdRequest.Builder().build();

    // Load an ad.
        InterstitialAd.load(mainActive,AD_INTERSTITIAL_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.d("loadInterstitialAd+","onAdLoaded");
                        mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                Log.d(
                                        "MyApp_RAD2",
                                        String.format(
                                                "Paid event of value %d microcents in"
                                                        + " currency %s of precision %s%n occurred for ad unit %s from ad"
                                                        + " network %s.",
                                                adValue.getValueMicros(),
                                                adValue.getCurrencyCode(),
                                                adValue.getPrecisionType(),
                                                interstitialAd.getAdUnitId(),
                                                interstitialAd.getResponseInfo().getMediationAdapterClassName()));
                                setAdValueData(adValue.getValueMicros());
                            }
                        });
                        // Dismissal and failed shows share this path: the ad is dropped, a reload
                        // is posted to the UI thread, and on the GL thread the game gets closeAd,
                        // the show flag is cleared and openTime is stamped.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                                Log.d("InterstitialAd+","onAdDismissedFullScreenContent");
                                // Spent: until the reload answers, a show request gets closeAd at once.
                                mInterstitialAd = null;
                                ((AppActivity) mainActive).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getInstance().loadInterstitialAd();//预加载
                                        Log.d("showInterstitialAd+","+onAdDismissedFullScreenContent,reload+");
                                    }
                                });


                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString("cc.find('Audio').getComponent('MusicManager').closeAd();");
                                        showInterstitialAdIng = false;
                                        openTime=new Date().getTime();
                                    }
                                });


                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed show goes through the dismissal path, so the game
                                // always receives closeAd and the reload still happens.
                                onAdDismissedFullScreenContent();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                // Handle the error
                        Log.d("loadInterstitialAd+",loadAdError.getMessage());
                        // Leaves the field null, so the next showInterstitialAd replies closeAd
                        // and requests again.
                        mInterstitialAd = null;
                    }
                });
    }
    /**
     * Called by the game. If nothing is loaded, the game gets closeAd right away and a reload
     * starts; otherwise the ad is shown on the UI thread.
     */
    public static void showInterstitialAd(){// 显示插屏
        if(!bCouldAd)
        {
            Log.d("loadInterstitialAd+","showInterstitialAd,bCouldAd==false");
            return;
        }
        Log.d("loadInterstitialAd+","showInterstitialAd");
        if(getInstance().mInterstitialAd==null)
        {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.find('Audio').getComponent('MusicManager').closeAd();");
                }
            });
            ((AppActivity) mainActive).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getInstance().loadInterstitialAd();
                    Log.d("showInterstitialAd+","+InterstitialAd==null,reload+");
                }
            });
            return;
        }
        ((AppActivity) mainActive).runOnUiThread(new Runnable() {
            public void run() {
                // Checked again on the UI thread because a dismissal callback may clear the field
                // between posting and running. The else branch still sends closeAd so the game is
                // never left waiting.
                if(getInstance().mInterstitialAd!=null){
                    getInstance().mInterstitialAd.show((Activity) mainActive);
                    // Set after show() is called; showOpenAd reads it to keep the app-open ad off
                    // the screen until dismissal clears it.
                    showInterstitialAdIng = true;
                    Log.d("showInterstitialAd+","++++++++++++++插屏展示+++++++++++++++");
                }else{
                    Log.d("showInterstitialAd+","++++++++++++++插屏未加载好+++++++++++++++");
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("cc.find('Audio').getComponent('MusicManager').closeAd();");
                        }
                    });
                }
            }
        });
    }
    /**
     * Guards run in order: ads disabled, slot 1 already loading, device blocked. The in-flight
     * flag is set before the asynchronous request, so a second call arriving before the result is
     * ignored.
     */
    public void loadRewardedVideoAd(){// 加载视频广告1
        if(getInstance()._bNoAds)
            return;
        Log.d("loadRewardedVideoAd","预加载-loadRewardedVideoAd1");
        if(isLoadIng1)
        {
            Log.d("loadRewardedVideoAd","isLoadIng1==true");
            return;
        }
        if(!bCouldAd)
        {
            Log.d("loadRewardedVideoAd","bCouldAd==false");
            return;
        }

        isLoadIng1=true;
        createAndLoadRewardedAd1(AD_VIDEO_ID);
        Log.d("loadRewardedVideoAd","++++++++++++++++++++++++");
    }

    /**
     * Slot 2 version of loadRewardedVideoAd, with the same guards and the same in-flight flag
     * handling.
     */
    public void loadRewardedVideoAd2(){// 加载视频广告2
        if(getInstance()._bNoAds)
            return;
        if(isLoadIng2)
            return;
        if(!bCouldAd)
            return;
        isLoadIng2=true;
        Log.d("loadRewardedVideoAd","loadRewardedVideoAd2");
        createAndLoadRewardedAd2(AD_VIDEO_ID2);


    }
    /**
     * Called by the game. Normally it offers slot 1 first and then slot 2; in low-memory mode it
     * offers only slot 1. Each not-ready case answers setNetError on the GL thread.
     */
    public static void showRewardedVideo(){// 显示视频广告
        Log.d("loadRewardedVideoAd","showRewardedVideo");
        showRewardedAdIng=true;
        if(!bCouldAd)
        {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.find('Audio').getComponent('MusicManager').setNetError();");
                }
            });
            Log.d("loadRewardedVideoAd","bCouldAd==false");
            return;
        }
        // For example, if slot 1 is empty and loading while slot 2 holds an ad, neither early
        // return applies. On the UI thread the slot-1 reload is ignored because a load is already
        // in flight, and slot 2 is shown.
        if(!isLowMemory){
            if(getInstance().rewardedVideoAd==null&&getInstance().rewardedVideoAd2==null){
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.find('Audio').getComponent('MusicManager').setNetError();");
                    }
                });
                Log.d("loadRewardedVideoAd","AdManage.getInstance().rewardedVideoAd==null&&AdManage.getInstance().rewardedVideoAd2==null");
                return;
            }else if(isLoadIng1&&isLoadIng2){
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.find('Audio').getComponent('MusicManager').setNetError();");
                    }
                });
                Log.d("loadRewardedVideoAd","isLoadIng1==true&&isLoadIng2==true");
                return;
            }
            // Both result flags are reset before showing, so the reward and dismissal callbacks
            // report only this show.
            isVideoRewarded = false;
            isVideoClose = false;
            ((AppActivity) mainActive).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(getInstance().rewardedVideoAd!=null){
                        Log.d("loadRewardedVideoAd","+++showVedio1+++");
                        // The SDK calls only onUserEarnedReward on this listener. Dismissal and
                        // show failure go to the FullScreenContentCallback attached in
                        // createAndLoadRewardedAd1.
                        OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
                            public void onRewardedAdClosed() {
                                showRewardedAdIng=false;
                                openTime=new Date().getTime();
                                Log.d("loadRewardedVideoAd","+++onRewardedAdClosed+++");
                                getInstance().loadRewardedVideoAd();
                                if(videoRewardedListener()){
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("" +
                                                    "cc.find('Audio').getComponent('MusicManager').getCoinBack();");
                                        }
                                    });
                                }else{
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("" +
                                                    "cc.find('Audio').getComponent('MusicManager').getNoCoinBack();");
                                        }
                                    });
                                }
                            }

                            public void onRewardedAdFailedToShow() {
                                Log.d("loadRewardedVideoAd","+++onRewardedAdFailedToShow+++");
                                getInstance().loadRewardedVideoAd();
                            }

                            public void onRewardedAdOpened() {
                                Log.d("loadRewardedVideoAd","+++onRewardedAdOpened+++");
                            }

                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                Log.d("loadRewardedVideoAd","+++onUserEarnedReward+++");
                                isVideoRewarded = true;
                            }
                        };

                        // The load-time callback empties slot 1 when the ad appears; dismissal
                        // then refills it and reports the reward.
                        getInstance().rewardedVideoAd.show((Activity) mainActive,rewardListener);
                    }else{
                        // Slot 1 is empty, so its refill starts before slot 2 is tried.
                        getInstance().loadRewardedVideoAd();
                        if(getInstance().rewardedVideoAd2!=null){
                            Log.d("loadRewardedVideoAd","+++showVedio2+++");
                            // As with slot 1, only onUserEarnedReward is called by the SDK;
                            // createAndLoadRewardedAd2's callback handles closing.
                            OnUserEarnedRewardListener rewardListener2 = new OnUserEarnedRewardListener() {
                                public void onRewardedAdClosed() {
                                    Log.d("loadRewardedVideoAd","+++onRewardedAdClosed_2+++");
                                    getInstance().loadRewardedVideoAd2();
                                    showRewardedAdIng=false;
                                    openTime=new Date().getTime();
                                    if(videoRewardedListener()){
                                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Cocos2dxJavascriptJavaBridge.evalString("" +
                                                        "cc.find('Audio').getComponent('MusicManager').getCoinBack();");
                                            }
                                        });
                                    }else{
                                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Cocos2dxJavascriptJavaBridge.evalString("" +
                                                        "cc.find('Audio').getComponent('MusicManager').getNoCoinBack();");
                                            }
                                        });
                                    }
                                }

                                public void onRewardedAdFailedToShow() {
                                    Log.d("loadRewardedVideoAd","+++onRewardedAdFailedToShow_2+++");
                                    getInstance().loadRewardedVideoAd2();
                                }

                                public void onRewardedAdOpened() {
                                    Log.d("loadRewardedVideoAd","+++onRewardedAdOpened_2+++");
                                }

                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    Log.d("loadRewardedVideoAd","+++onUserEarnedReward_2+++");
                                    isVideoRewarded = true;
                                }
                            };
                            Log.d("loadRewardedVideoAd","rewardedVideoAd2.show");
                            getInstance().rewardedVideoAd2.show((Activity) mainActive,rewardListener2);
                        }else{
                            // Both slots were emptied between the checks above and this runnable,
                            // so both are asked to refill.
                            Log.d("loadRewardedVideoAd","+++unShowVedio+++");
                            getInstance().loadRewardedVideoAd();
                            getInstance().loadRewardedVideoAd2();
                        }
                    }
                }
            });


        }else{
            // Low-memory mode: slot 1 only. An empty slot gives setNetError and starts a reload;
            // the reload returns at once if one is already in flight.
            if(getInstance().rewardedVideoAd==null){
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.find('Audio').getComponent('MusicManager').setNetError();");
                    }
                });
                getInstance().loadRewardedVideoAd();
                return;
            }
            if(isLoadIng1){
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.find('Audio').getComponent('MusicManager').setNetError();");
                    }
                });
                return;
            }
            // Reset before the show so the dismissal callback reads a result from this show only.
            isVideoRewarded = false;
            isVideoClose = false;

            ((AppActivity) mainActive).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(getInstance().rewardedVideoAd!=null){
                        Log.d("loadRewardedVideoAd","+++showVedio1+++");
                        // Only the reward flag is set here; dismissal, reload and the reply to the
                        // game come from slot 1's load-time FullScreenContentCallback.
                        getInstance().rewardedVideoAd.show((Activity) mainActive, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                // Handle the reward.
                                Log.d("loadRewardedVideoAd", "The user earned the reward.");
                                isVideoRewarded = true;
                            }
                        });
                    }
                }
            });
        }
    }
    /**
     * Polled by the game and read by the dismissal handlers; true only if the last rewarded show
     * granted a reward.
     */
    public static boolean videoRewardedListener(){
        return isVideoRewarded;
    }
    /**
     * Polled by the game; true after the last rewarded ad was dismissed.
     */
    public static boolean videoCloseListener(){
        return isVideoClose;
    }
    /**
     * Forwards activity lifecycle to banner 1 only; banner 2 is not paused, resumed or destroyed
     * here.
     */
    public void onResume(){
        if (mAdView != null) {
           mAdView.resume();
       }
    }
    public void onPause(){
        if (mAdView != null) {
           mAdView.pause();
       }
    }

    /**
     * Reads /proc/meminfo through the hidden Process.readProcLines by reflection; any reflection
     * failure is only printed, leaving isLowMemory false.
     */
    public void getTotalMem() {
        try {
            // Looks up the hidden static method readProcLines(String, String[], long[]) by
            // reflection. It fills the long array with the value found for each field name.
            Method readProcLines = Class.forName("android.os.Process").getMethod("readProcLines",new Class[]{String.class, String[].class, long[].class});
                Object[] args = new Object[3];
                String[] memInfoFields = {"MemTotal:", "MemFree:", "Buffers:", "Cached:"  };
                long[] memInfoSizes = new long[memInfoFields.length];
                memInfoSizes[0] = 30;
                memInfoSizes[1] = -30;
                args[0] = "/proc/meminfo";
                args[1] = memInfoFields;
                args[2] = memInfoSizes;
                if (readProcLines != null) {
                                readProcLines.invoke(null, args);
                            for (int i = 0; i < memInfoFields.length; i++) {
                                    Log.d("GetFreeMem", memInfoFields[i] + " : " + memInfoSizes[i] / 1024);
                                    if(i==0)
                                    {
                                        // /proc/meminfo reports kB, so dividing by 1024 gives MB.
                                        // For example, 1,843,200 kB is 1800 MB, which is below
                                        // 2000 and sets low-memory mode. Only index 0, the
                                        // MemTotal entry, is checked.
                                        int iMem = (int) (memInfoSizes[i] / 1024);
                                        if(iMem<2000)//2G为界限
                                        {
                                            isLowMemory = true;
                                        }
                                    }
                            }
                        } else {
                                Log.d("GetFreeMem", "_readProclines=null");
                            }
                } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
    }

     /**
      * Destroys banner 1 only.
      */
     public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
    /**
     * Returns "" when the manufacturer is empty, so such a device matches no entry in the block
     * list.
     */
    public static String getDeviceName() {
         String manufacturer = Build.MANUFACTURER;
        String model =Build.MODEL;
        if (TextUtils.isEmpty(manufacturer)) {
             return "";
         }
         return manufacturer.toUpperCase()+ " " + model;
    }

    /**
     * For example, numHours 4 gives a limit of 14,400,000 ms, so an ad loaded 3 hours 59 minutes
     * ago still counts as fresh.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }
    /**
     * An app-open ad counts as usable only if one is held and it loaded less than 4 hours ago.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
    /**
     * The app-open ad, its load callback and the time it loaded; isAdAvailable reads the first and
     * last of these.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback mLoadCallback = null;
    private long loadTime = 0;
     /**
      * Returns early if a fresh ad is already held. Otherwise it builds the callback and posts a
      * portrait load for unit AD_UNIT_ID[min(AD_Unit_state, 2)] to the UI thread.
      */
     public void fetchAd() {
    if (isAdAvailable()) {
      Log.d("Fetch","isAdAvailable return" );
      return;
    }
    Log.d("Fetch","fetchAd" );
    mLoadCallback =
        new AppOpenAd.AppOpenAdLoadCallback() {
          @Override
          public void onAdLoaded(@NonNull AppOpenAd ad) {
            Log.d("Fetch","onAdLoaded" );
            appOpenAd = ad;
            // The load time is stamped so that isAdAvailable ages the ad out after 4 hours.
            loadTime = (new Date()).getTime();
              appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                  @Override
                  public void onPaidEvent(@NonNull AdValue adValue) {
                      Log.d(
                              "MyApp_RAD2",
                              String.format(
                                      "Paid event of value %d microcents in"
                                              + " currency %s of precision %s%n occurred for ad unit %s from ad"
                                              + " network %s.",
                                      adValue.getValueMicros(),
                                      adValue.getCurrencyCode(),
                                      adValue.getPrecisionType(),
                                      ad.getAdUnitId(),
                                      ad.getResponseInfo().getMediationAdapterClassName()));
                      setAdValueData(adValue.getValueMicros());
                  }
              });
          }

          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
              Log.d("Fetch","+onAdFailedToLoad+" );
              Log.d("Fetch",loadAdError.getMessage());
              // Retry chain: a failure at state 0 waits 1 s, moves to state 1 and fetches unit 1;
              // a failure there moves to state 2 and unit 2; a failure at state 2 stops. Each
              // chain tries at most three units.
              if(AD_Unit_state>=2){
                  return;
              }
              // Each retry uses its own Timer, and the task runs on that timer's thread; fetchAd
              // posts the actual load back to the UI thread.
              Timer retryTimer = new Timer();
              TimerTask retryTask = new TimerTask() {
                  @Override
                  public void run() {
                      Log.d("Fetch", "重新Fetch"+AD_Unit_state);
                      // The held ad is dropped before the index advances, so fetchAd's freshness
                      // check cannot skip the retry.
                      appOpenAd=null;
                      AD_Unit_state++;
                      if(AD_Unit_state<=2){
                          fetchAd();
                      }
                      // Ends this one-shot timer's thread.
                      retryTimer.cancel();
                  }
              };
              retryTimer.schedule(retryTask,1000);
          }
        };
      // Without an activity no load is posted, but mLoadCallback is still replaced.
      if(mainActive!=null){
          Log.d("Fetch","load");
          ((AppActivity) mainActive).runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  // Caps the index at the last unit even if a retry pushed it higher.
                  int state=(AD_Unit_state>2)?2:AD_Unit_state;
                  AdRequest request = getAdRequest();
                  AppOpenAd.load(
                          mainActive, AD_UNIT_ID[state], request,
                          AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, mLoadCallback);
              }
          });
      }
  }
    /**
     * True from the moment the app-open ad reports it is on screen until its dismissal or failed
     * show.
     */
    private static boolean isShowingAd = false;
    /**
     * Stamped when an interstitial or rewarded ad closes; showOpenAd ignores calls within 2000 ms
     * after it. For example, a close at time t followed by a call at t+1500 shows nothing.
     */
    private static long openTime=0;
  /**
   * The gates are checked in order: 2-second cooldown, rewarded show in progress, interstitial
   * show in progress, no activity. Then it shows a fresh ad, or else drops the held ad and starts
   * a new fetch from unit 0.
   */
  public static void showOpenAd() {

    Log.e(TAG, "showAdIfAvailable: ");
    long thisTime = new Date().getTime();
    long limitTime = 2000;
        if(thisTime-openTime<limitTime){
            return;
        }
        if(showRewardedAdIng){
            Log.e(TAG, "showRewardedAdIng==true");
            return;
        }
        if(showInterstitialAdIng){
            Log.e(TAG, "showInterstitialAdIng==true");
            return;
        }
    if(mainActive!=null){


    if (!isShowingAd && getInstance().isAdAvailable()) {
      Log.d(LOG_TAG, "Will show ad.");

      FullScreenContentCallback fullScreenContentCallback =
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Set the reference to null so isAdAvailable() returns false.
              Log.d(LOG_TAG, "onAdDismissedFullScreenContent");
              // Dropping the ad makes isAdAvailable false, so fetchAd requests a replacement
              // instead of returning early.
              getInstance().appOpenAd = null;
              isShowingAd = false;

              getInstance().fetchAd();

              // Resetting the index makes the next retry chain start again from the first unit.
              AD_Unit_state=0;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent");
                // A failed show is handled like a dismissal: the ad is dropped, a new one is
                // fetched and the index is reset.
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdShowedFullScreenContent() {
              isShowingAd = true;
              Log.d(LOG_TAG, "onAdShowedFullScreenContent");
            }
          };
      // The callback is attached before show so that every show outcome reaches it.
      getInstance().appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
      getInstance().appOpenAd.show((Activity)mainActive);

    } else {
      Log.d(LOG_TAG, "Can not show ad.");

      // Reached when an ad is already showing or nothing fresh is held; any ad held is discarded
      // before a new fetch.
      getInstance().appOpenAd=null;
      getInstance().fetchAd();
        AD_Unit_state=0;
    }
    }


  }
    /**
     * Set in init; setAdValueData logs through it, so paid events must not arrive before init.
     */
    private  static FirebaseAnalytics mFirebaseAnalytics=null;
  /**
   * Adds one impression's revenue to a running total kept in a preferences file named by
   * AppActivity.getDate(). It logs the impression to Firebase and logs a one-time event when the
   * total first exceeds AppActivity.adValue.
   */
  public void setAdValueData(float value){// 累计当日广告收益并上报
      Log.d("setAdValueData---value",String.valueOf(value));

      SharedPreferences sp;
      String nameString = ((AppActivity) mainActive).getDate();
     sp = mainActive.getSharedPreferences(nameString, Context.MODE_PRIVATE);
      float preValue = sp.getFloat("value",0f);
      boolean bThirty = sp.getBoolean("value_b_30",false);
      // Converts micros to units and adds them to the stored total; for example, a stored 0.012
      // plus 3000 micros gives 0.015.
      float curValue = value / 1000000f;
      curValue = preValue+curValue;
      Log.d("setAdValueData---preV",String.valueOf(preValue));
      Log.d("setAdValueData---curV",String.valueOf(curValue));
      Log.d("setAdValueData---getV",String.valueOf(((AppActivity)mainActive).adValue));
      Bundle bundle = new Bundle();
      bundle.putDouble("value",value/1000000d);
      // The currency is always reported as "USD", whatever currency code the AdValue carries.
      bundle.putString("currency", "USD");
      mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);
      
     // Requires a nonzero adValue and an unset flag. When the total passes the limit, the flag is
     // set and AdLTV_OneDay_Top30Percent is logged once for that preferences file; in this branch
     // the new total is not written.
     if(curValue>((AppActivity)mainActive).adValue&&!bThirty&&((AppActivity)mainActive).adValue!=0){
          SharedPreferences.Editor editor = mainActive.getSharedPreferences(nameString, Context.MODE_PRIVATE).edit();
          editor.putBoolean("value_b_30",true);
          editor.apply();
         Bundle bundle2 = new Bundle();
         bundle2.putDouble("value", curValue);
         bundle2.putString("currency", "USD");
         mFirebaseAnalytics.logEvent("AdLTV_OneDay_Top30Percent", bundle2);
         Log.d("setAdValueData","发送：AdLTV_OneDay_Top30Percent");
     }else{
         // Otherwise the running total is saved so the next impression adds to it.
         SharedPreferences.Editor editor = mainActive.getSharedPreferences(nameString,Context.MODE_PRIVATE).edit();
         editor.putFloat("value",curValue);
         editor.apply();
         Log.d("setAdValueData---save",String.valueOf(curValue));
     }
    // A zero adValue means no limit is known yet, so AppActivity.loadFireBase() is asked for one;
    // until then the threshold branch cannot fire.
    if(((AppActivity) mainActive).adValue==0)
         ((AppActivity)mainActive).loadFireBase();

  }
  /**
   * Returns true when ads are allowed, at least one slot is not loading, and either slot holds an
   * ad. If neither holds one, it starts loads for both slots; each load returns early if its slot
   * is already in flight. When both slots are loading it returns false without loading anything.
   */
  public static boolean isRewardReady(){
      if(bCouldAd&&(!isLoadIng1||!isLoadIng2)){
          if(getInstance().rewardedVideoAd!= null
                  || getInstance().rewardedVideoAd2!=null)
              return true;
          else{
              getInstance().loadRewardedVideoAd();
              getInstance().loadRewardedVideoAd2();
          }
      }

      return false;
  }
}

/*
 * Extends the Unity player activity so that ads start only after a consent check, crash reporting
 * is registered, and an app-open splash ad runs with a cool-down. onCreate sets up crash
 * reporting, reads one local flag and then requests consent info. The success path, the error path
 * and the already-allowed check can each call initMax, which applies stored consent strings,
 * creates the splash loader (tpIsInit keeps it to one instance) and sets
 * UnityCallAndroid._canInitAds. The static currentActivity is shared with MaxSplashListen, which
 * reads and writes isFirstOpen, isShowSplash and isShowingSpAd on it.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.dbtsdk.plug.unity.DBTSDKPlug;
import com.facebook.ads.AdSettings;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomUnityPlayerActivity extends UnityPlayerActivity {
    /**
     * Created once by initTradPlusSDK and null until then, which is why onStart checks it before
     * showing.
     */
    private MaxSplashListen MaxSplash;
    FrameLayout frameLayout;
    ConsentInformation consentInformation;
    SharedPreferences sharedPreferences;
    private Vibrator vibrator;
    private static final String TAG = "UnitySplash"; // Log TAG的标识

    /**
     * Assigned in onCreate and read statically by MaxSplashListen and UnityCallAndroid; it holds
     * the most recently created instance.
     */
    public static CustomUnityPlayerActivity currentActivity;

    /**
     * Set by IsRemovedSpAd; while true, the StartSplashTime timer leaves isShowSplash false
     * instead of turning it back on.
     */
    private boolean isRemovedSpAd = false;
    /**
     * Set to true by MaxSplashListen.onAdLoaded on the first qualifying load; onStart requires it
     * before it shows the splash again.
     */
    public boolean isShowingSpAd = false;
    /**
     * Updated through IsPlayingRewardAdOrInsertAd; while true, neither onStart nor onAdLoaded
     * starts a splash.
     */
    public boolean isPlayingRewardAdOrInsertAd = false;
    /**
     * Cleared by the first qualifying onAdLoaded, so that branch runs at most once per instance.
     */
    Boolean isFirstOpen = true;

    Boolean tpIsInit = false;//用于TP开屏不在首屏逻辑，判断TP是否在游戏开始时已经初始化

    Timer splashTimer = null;

    /**
     * Cleared by StartSplashTimer and set back to true by that timer after 20 seconds.
     */
    Boolean needShowSplashAd = true;

    /**
     * Loaded from the MyUMPState preferences in UMPLocalData; InitUMPSDK writes true back on every
     * launch.
     */
    boolean isAuthorizationShowed = false;

    /**
     * 如果需要测试UMP，修改以下参数：
     *
     *  1、isUseEEA：用来控制是否走欧盟地区
     *  2、isUseTestDeivce ： 需要测试时修改这里
     *  3、isResetUMP : 用来控制清除UMP相关数据
     */
    boolean isUseEEA = false;//设置中开关 true表示欧盟流程  false表示关闭此流程  直接进入广告初始化的逻辑
    boolean isUseTestDeivce = false;//需要测试的时候地区改成true,正常流程地区是false
    boolean isResetUMP = false;//清除UMP本地数据，重新拉取,用来debug
    /**
     * Set on the consent-form dismissal path and on the request-error path; when true, initMax
     * also sends InitAdsMethod to the GameConfig object.
     */
    boolean delayInitAds = false;
    /**
     * Set when canRequestAds is already true, so that a later success callback returns at once
     * instead of running the consent flow and initMax again.
     */
    boolean isBreakUMP = false;

    /**
     * Separate from splashTimer; StartSplashTime cancels and replaces it so that only one
     * cool-down is pending.
     */
    Timer SplashTimer = null;
    /**
     * Gate for showing the splash; IsRemovedSpAd and StartSplashTime clear it, and the
     * StartSplashTime timer restores it unless the splash was removed.
     */
    Boolean isShowSplash = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before InitUMPSDK so that MaxSplashListen, created from the consent callbacks,
        // can reach this instance; UMPLocalData must run before InitUMPSDK because InitUMPSDK
        // writes through sharedPreferences.
        currentActivity = this;
        // 初始化Bugly
        initBugly();
        // 初始化UMP数据
        UMPLocalData();
        // 初始化UMPSdk
        InitUMPSDK();
    }

    /**
     * Requests landscape only when the current configuration is portrait; if the screen is already
     * landscape, nothing is requested.
     */
    public void InitOrientation() {
        Log.i("TestSYSDK", "InitOrientation0:" + this.getResources().getConfiguration().orientation);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Log.i("TestSYSDK", "InitOrientation1:" + this.getResources().getConfiguration().orientation);
    }

    /**
     * Returns the installed versionCode as text, so 113 becomes "113", or "0" when the package
     * lookup throws.
     */
    public static String getVersionCode(Context context) {
        String versionCode = "0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = "0";
        }
        return versionCode;
    }

    public void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            // Runs while a crash is handled; it sends an app_exception event whose JSON holds only
            // the crash type, so crashType 2 gives {"exception_type":2}, and returns a one-entry
            // map for the report.
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("Key", "Value");
                try {
                    JSONObject json = new JSONObject();
                    json.put("exception_type", crashType);
                    DBTSDKPlug.onNewEvent("app_exception", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return map;
            }

            // Returns the UTF-8 bytes of a fixed string as extra crash data, or null if encoding
            // throws.
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                try {

                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // The false argument is the debug flag; the strategy built above carries both callbacks.
        CrashReport.initCrashReport(getApplicationContext(), SDKID.BuglyId, false, strategy);
    }

    /**
     * The tpIsInit guard means repeated initMax calls create only one MaxSplashListen, whose
     * constructor starts loading the app-open ad.
     */
    public void initTradPlusSDK() {
        if (tpIsInit) {
            return;
        }
        tpIsInit = true;
        MaxSplash = new MaxSplashListen(this);
    }

    /**
     * Does nothing unless IABTCF_gdprApplies is 1; a missing key reads as 0.
     */
    public void initTP_GDPR() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // 获取 IABTCF_AddtlConsent 字段
        String addtlConsent = settings.getString("IABTCF_AddtlConsent", "");
        // 获取 IABTCF_PurposeConsents 字段
        String purposeConsents = settings.getString("IABTCF_PurposeConsents", "");
        int gdprApplies = settings.getInt("IABTCF_gdprApplies", 0);
        if (gdprApplies == 1) {
            if (!purposeConsents.isEmpty()) {
                // The first character of the purposes string is the consent for purpose 1, so a
                // string starting with "1" gives true.
                boolean hasAgeConsent = String.valueOf(purposeConsents.charAt(0)).equals("1");
                if (hasAgeConsent) {
                    //set age consent
                }
            }
            // A substring check on the additional-consent string; on a match, the Facebook ads SDK
            // is given the LDU option with the values 1 and 1000.
            if (!TextUtils.isEmpty(addtlConsent) && addtlConsent.contains("89"))
            {
                //support limit data use
                AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 1, 1000);
            }
        }
    }

    /**
     * Records whether a rewarded or interstitial ad is playing; onStart and
     * MaxSplashListen.onAdLoaded skip the splash while it is true.
     */
    public void IsPlayingRewardAdOrInsertAd(boolean isShow) {
        isPlayingRewardAdOrInsertAd = isShow;
    }


    /**
     * Removing the splash also clears isShowSplash at once, and passing false turns it back on
     * immediately.
     */
    public void IsRemovedSpAd(boolean isRemoved) {
        isRemovedSpAd = isRemoved;
        isShowSplash = !isRemoved;
    }

    /**
     * 判断是否需要获取GDPR同意
     *
     * @return isGDPR
     */
    boolean CheckGdpr() {
        // Returns true when the stored TCF flag is 1; otherwise it falls back to whether the
        // consent SDK reports the form as required. consentInformation must already be set, which
        // InitUMPSDK does before any callback can run.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(CustomUnityPlayerActivity.this);
        int gdprApplies = settings.getInt("IABTCF_gdprApplies", 0);
        if (gdprApplies == 1) {

            return true;
        }

        return consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
    }


    /**
     * Holds needShowSplashAd false for 20 * 1000 = 20000 ms. Calling again cancels the pending
     * timer, so the window restarts from the latest call, and the daemon timer thread sets the
     * flag back.
     */
    public void StartSplashTimer() {

        needShowSplashAd = false;
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        splashTimer = new Timer(true);
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "Can Start TPSSSplash !!!!!!!!!!!!!!!");
                needShowSplashAd = true;
            }
        }, 20 * 1000);
    }

    private void UMPLocalData() {
        // Must run before InitUMPSDK, which writes isAuthorizationShowed through this field.
        this.sharedPreferences =
                getSharedPreferences(
                        //UMP流程本地数据保存标识
                        "MyUMPState",
                        MODE_PRIVATE);
        isAuthorizationShowed = sharedPreferences.getBoolean("isAuthorizationShowed", false);

    }

    /**
     * 初始化UMP
     */
    private void InitUMPSDK() {
        // The debug settings stay null unless both test flags are true; in that case the listed
        // hashed test device is forced into the EEA geography.
        ConsentDebugSettings debugSettings = null;
        if (isUseTestDeivce && isUseEEA) {
            debugSettings = new ConsentDebugSettings.Builder(this)
                    .addTestDeviceHashedId(
                            //修改正确的TEST Device Id,看Logcat的TAG为ADS的Log
                            "DBCE038E332E7DB3E28D62CC416687C3"
                    )
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .build();
        }
        // Set tag for under age of consent. Here false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();


        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Both callbacks can end in initMax: on success, non-GDPR users go straight there and
        // others go there after the form is dismissed or fails; a request error sets delayInitAds
        // first.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {//请求获取状态信息成功

                    if (isBreakUMP)
                        return;

                    if (!CheckGdpr()) { //不需要处理UMP即不是欧盟用户
                        Log.d(TAG, (String.format("InitUMPSDK,不需要处理UMP逻辑,直接初始化广告")));
                        initMax();
                        return;
                    }

                    // The callback runs when the form is closed, when no form is required, or when
                    // it fails, and each time it sets delayInitAds before calling initMax.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                            loadAndShowError -> {//展示失败或者关闭
                                delayInitAds = true;
                                Log.d(TAG, (String.format("InitUMPSDK，展示失败或者关闭UMP，初始化TP")));
                                initMax();
                            });
                },
                requestConsentError -> {
                    delayInitAds = true;
                    Log.d(TAG, (String.format("InitUMPSDK，展示失败2 %s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage())));
                    initMax();
                });

        // Uses consent state cached from an earlier session, so returning users start ads without
        // waiting for the request; if the error callback later calls initMax too, tpIsInit stops a
        // second splash loader.
        if (consentInformation.canRequestAds()) {
            isBreakUMP = true;
            Log.d(TAG, (String.format("InitUMPSDK，之前请求过，直接展示广告")));
            initMax();
        }

        // Clears stored consent only after the update request has been issued.
        if (isResetUMP) {
            consentInformation.reset();
        }

        // Written on every launch, so isAuthorizationShowed reads true from the second launch
        // onward.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isAuthorizationShowed", true);
        editor.apply();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // doVibrator uses this field, so it needs onStart to have run first.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Shows the splash again on return only if it was loaded once (isShowingSpAd), no
        // full-screen ad is playing and the cool-down has passed; StartSplashTime then opens a new
        // 20-second window.
        if (MaxSplash != null && isShowingSpAd && !isPlayingRewardAdOrInsertAd && isShowSplash) {
            MaxSplash.showAdIfReady();
            isShowingSpAd = true;
            StartSplashTime();
        }
    }

    /**
     * Posts to the UI thread. From Android 8.0 it uses a one-shot effect with amplitude 80 on the
     * 1–255 scale; older versions use the duration-only call.
     */
    public void doVibrator(long milliSecond) {
        CustomUnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vibrator.hasVibrator()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //兼容安卓8.0
                        vibrator.vibrate(VibrationEffect.createOneShot(milliSecond, 80));
                    } else {
                        vibrator.vibrate(milliSecond);
                    }
                }
            }
        });
    }

    /**
     * Returns false when there is no active network, otherwise isAvailable; unlike
     * UnityCallAndroid.GetNetwork, it does not check isConnected.
     */
    public boolean IsNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 初始化广告
     */

    public void initMax() {
        // Stored consent strings are applied before the splash loader is created, and _canInitAds
        // is set only after that loader exists.
        initTP_GDPR();
        initTradPlusSDK();
        // 注意：在运行 Unity 代码之前应更新 _canInitAds 以表明广告初始化可以进行。
        UnityCallAndroid._canInitAds = true;
        // Only the consent-dismissal and error paths set delayInitAds; in that case a new thread
        // sends InitAdsMethod to the GameConfig object.
        if (delayInitAds) {
            Log.w("umpSDK", "delayInitAds");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UnityPlayer.UnitySendMessage("GameConfig", "InitAdsMethod", "");
                }
            }).start();
        }
    }

    /**
     * Turns isShowSplash off for 20000 ms and restarts the window on each call; when the timer
     * fires, the splash is re-enabled only if IsRemovedSpAd has not removed it.
     */
    public void StartSplashTime() {
        isShowSplash = false;
        if (SplashTimer != null) {
            SplashTimer.cancel();
            SplashTimer = null;
        }
        SplashTimer = new Timer(true);
        SplashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "Can Start TPSSSplash !!!!!!!!!!!!!!!");
                isShowSplash = !isRemovedSpAd;
            }
        }, 20 * 1000);
    }
}

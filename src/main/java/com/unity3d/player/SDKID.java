/*
 * Holds app keys and ad unit identifiers as static strings; MaxSplashListen reads TpSpId, and
 * CustomUnityPlayerActivity reads BuglyId when it starts crash reporting.
 */
package com.unity3d.player;

/**
 * The fields are not final, so code can reassign them at runtime before an SDK reads them.
 */
public class SDKID {
    public static String ProjectId = "YOUR_PROJECT_ID";
    public static String TpAppId = "0";

    public static String BuglyId = "YOUR_BUGLY_APP_ID";
    public static String DBTId = "YOUR_DBT_APP_ID";

    public static String TpSpId = "YOUR_SPLASH_AD_UNIT_ID";

    public static String TpBannerId = "YOUR_BANNER_AD_UNIT_ID";
    public static String TpInsertId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String TpRewardVideoId = "YOUR_REWARDED_AD_UNIT_ID";
    public static String TpAdmobAppID = "YOUR_ADMOB_APP_ID";
    public static String AfAppId = "0";// 自己的appid
    public static String AfDevKey = "YOUR_APPSFLYER_DEV_KEY";

    public static String appLovinID = "YOUR_APPLOVIN_SDK_KEY";
    public static String MintegralAppID = "YOUR_MINTEGRAL_APP_ID";
}

/*
 * Static helpers that report device, network and locale details, trigger vibration and tell
 * whether ad initialisation may proceed. Several of them read through the application context from
 * Utils.getApp rather than from an activity. _canInitAds is the only shared state:
 * CustomUnityPlayerActivity.initMax sets it and CanInitAds reports it.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class UnityCallAndroid {
    /**
     * Fetched from the application context on the first DoVibrator call and reused afterwards.
     */
    private static Vibrator vibrator;

    /**
     * Vibrates on the activity's UI thread when an activity exists and the device has a vibrator;
     * with no activity, it vibrates on the calling thread and skips the hasVibrator check.
     */
    public static void DoVibrator(long milliSecond) {
        if (vibrator == null) {
            vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (CustomUnityPlayerActivity.currentActivity != null) {
            CustomUnityPlayerActivity.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(milliSecond);
                    }
                }
            });
        } else {
            vibrator.vibrate(milliSecond);
        }

    }


    /**
     * Returns notReachable when there is no active or connected network, and wifi or mobile
     * according to type; other types, such as ethernet, and a missing application context give an
     * empty string.
     */
    public static String GetNetwork() {
        if (Utils.getApp() != null) {
            ConnectivityManager connManager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return "notReachable";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
        }
        return "";
    }

    /**
     * Country of the default Locale, such as "US"; GetCountry reads the resource configuration
     * locale instead, and the two can differ.
     */
    public static String GetState() {
        return Locale.getDefault().getCountry();
    }

    public static int GetAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String GetDeviceId() {
        return DeviceUtils.getUniqueDeviceId();
    }

    /**
     * Resolves the label resource id and returns its text, or null if anything throws; a label
     * that is not a resource leaves labelRes at 0, which throws and so yields null.
     */
    public static String GetAppName() {
        Context context = Utils.getApp();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Written by CustomUnityPlayerActivity.initMax, which only ever sets it to true.
     */
    public static boolean _canInitAds = false;

    public static boolean CanInitAds() {
        return _canInitAds;
    }

    public static String GetPhoneBrand() {
        return Build.BRAND;
    }

    public static String GetPhoneModel() {
        return Build.MODEL;
    }

    public static String GetBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String GetDeviceManu() {
        return Build.MANUFACTURER;
    }

    /**
     * Current display pixels, so width and height swap when the orientation changes, for example
     * 1080 by 2340 in portrait.
     */
    public static int GetWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int GetHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns null when the telephony service is absent or the call throws; otherwise it returns
     * the operator name.
     */
    public static String GetProvider() {
        String networkOperator = null;
        try {

            TelephonyManager manager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                networkOperator = manager.getNetworkOperatorName();
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return networkOperator;
    }

    public static String GetCountry() {
        Resources resources = Utils.getApp().getResources();
        return resources.getConfiguration().locale.getCountry();
    }

    public static String GetLanguage() {
        Resources resources = Utils.getApp().getResources();
        return resources.getConfiguration().locale.getLanguage();
    }

    /**
     * Formats the supported ABI list, for example "[arm64-v8a, armeabi-v7a]".
     */
    public static String GetDeviceBoard() {
        return Arrays.toString(Build.SUPPORTED_ABIS);
    }

    /**
     * Looks only at the interface named wlan0 and returns its address as uppercase hex pairs, so
     * bytes 0x0A 0x1B give "0A:1B" once the trailing colon is dropped; it returns null if there is
     * no wlan0, no hardware address, or enumeration throws.
     */
    public static String GetMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder macAddress = new StringBuilder();
                for (byte b : macBytes) {
                    macAddress.append(String.format("%02X:",b));
                }

                // drop the trailing separator
                if (macAddress.length() > 0) {
                    macAddress.deleteCharAt(macAddress.length() - 1);
                }
                return macAddress.toString();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static boolean IsTablet() {
        return DeviceUtils.isTablet();
    }

    public static boolean IsEmulator() {
        return DeviceUtils.isEmulator();
    }

    public static boolean IsDeviceRooted() {
        return DeviceUtils.isDeviceRooted();
    }
}

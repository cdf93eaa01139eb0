package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for Facebook Audience Network's settings: the data processing options are only logged
 * (tag "AdSettings").
 */
public class AdSettings {
    public static void setDataProcessingOptions(String[] options, int country, int state) {
        Log.i("AdSettings", "setDataProcessingOptions " + Arrays.toString(options) + ", " + country + ", " + state);
    }
}

package com.dbtsdk.plug.unity;

import android.util.Log;

/**
 * Stand-in for the publisher's SDK: an analytics event is only logged (tag "DBTSDKPlug").
 */
public class DBTSDKPlug {
    public static void onNewEvent(String name, String json) {
        Log.i("DBTSDKPlug", "onNewEvent " + name + " " + json);
    }
}

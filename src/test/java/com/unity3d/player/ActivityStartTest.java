/*
 * Checks one launch: the activity it built must become the static currentActivity, and the
 * MyUMPState preferences must hold isAuthorizationShowed true afterwards.
 */
package com.unity3d.player;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;

public class ActivityStartTest extends ActivityHost {
    @Test
    public void startSetsCurrentActivityAndStoresAuthorizationShowed() {
        CustomUnityPlayerActivity activity = launch().get();

        assertSame(activity, CustomUnityPlayerActivity.currentActivity);
        assertTrue(activity.getSharedPreferences("MyUMPState", Context.MODE_PRIVATE)
                .getBoolean("isAuthorizationShowed", false));
    }
}

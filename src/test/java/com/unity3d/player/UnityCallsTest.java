/*
 * Checks the facts Unity asks for against what Robolectric reports after a full launch. App facts
 * come from the manifest, network and vibration from shadow services, device facts from
 * ShadowBuild, and locale from the configuration's qualifiers. Several checks change that state
 * mid-test, so the calls are expected to read it anew each time.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;

/** What Unity calls on the activity and on UnityCallAndroid. */
public class UnityCallsTest extends ActivityHost {
    @Test
    public void appFactsComeFromTheManifest() {
        CustomUnityPlayerActivity activity = launch().get();

        // The version code is expected as a string, not an int.
        assertEquals("113", CustomUnityPlayerActivity.getVersionCode(activity));
        assertEquals("Unity Game", UnityCallAndroid.GetAppName());
    }

    @Test
    public void networkFollowsTheConnection() {
        CustomUnityPlayerActivity activity = launch().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Robolectric's default active network is a connected mobile one, hence mobile before any
        // change.
        assertEquals("mobile", UnityCallAndroid.GetNetwork());
        assertTrue(activity.IsNetworkConnected());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", UnityCallAndroid.GetNetwork());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A null active network is expected to read as notReachable and as not connected.
        assertEquals("notReachable", UnityCallAndroid.GetNetwork());
        assertFalse(activity.IsNetworkConnected());
    }

    @Test
    public void vibrationReachesTheVibrator() {
        CustomUnityPlayerActivity activity = launch().get();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        UnityCallAndroid.DoVibrator(30);
        // The first two calls are checked only after idling the main looper, since they may post
        // their work there.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        activity.doVibrator(40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
        CustomUnityPlayerActivity.currentActivity = null;
        UnityCallAndroid.DoVibrator(50);
        // With currentActivity null the check runs without idling, so this path is expected to
        // vibrate at once.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void portraitAsksForLandscape() {
        CustomUnityPlayerActivity activity = launch().get();

        activity.InitOrientation();

        // Robolectric's default screen is portrait, so the call is expected to request landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void deviceFacts() {
        launch();
        // Set after launch, so the calls are expected to read Build at call time, not cache it.
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a", "armeabi-v7a"});
        ShadowBuild.setManufacturer("Maker");

        assertFalse(UnityCallAndroid.GetDeviceId().isEmpty());
        // The ID must be non-empty and the same on every call.
        assertEquals(UnityCallAndroid.GetDeviceId(), UnityCallAndroid.GetDeviceId());
        // The ABIs are expected in Arrays.toString form, in the order set.
        assertEquals("[arm64-v8a, armeabi-v7a]", UnityCallAndroid.GetDeviceBoard());
        assertNull(UnityCallAndroid.GetMacAddress());
        assertEquals("Maker", UnityCallAndroid.GetDeviceManu());
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void localeFollowsConfigurationAndDefault() {
        launch();
        // Changing the default locale after launch splits the sources: country and language are
        // expected from the fr-rCA configuration, the state from Locale.getDefault().
        Locale.setDefault(Locale.JAPAN);

        assertEquals("CA", UnityCallAndroid.GetCountry());
        assertEquals("fr", UnityCallAndroid.GetLanguage());
        assertEquals("JP", UnityCallAndroid.GetState());
    }
}

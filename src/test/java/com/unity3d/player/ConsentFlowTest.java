/*
 * Drives the activity through the UMP stubs. Robolectric's default en-US configuration falls
 * outside the stub's consent countries. A de-rDE qualifier makes consent REQUIRED, and a null
 * network makes the update fail. A second create covers a returning user. The stubs only log, so
 * every check compares log text: UnityPlayer's under "Unity" and AdSettings' under "AdSettings".
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

/** Each consent path lets ads start, and initMax limits data use under GDPR. */
public class ConsentFlowTest extends ActivityHost {
    /**
     * The exact line the UnityPlayer stub logs for a message to GameConfig's InitAdsMethod.
     */
    static final String UNITY_INIT_ADS = "GameConfig.InitAdsMethod()";
    /**
     * The AdSettings stub's format: options array, country, state. A list of one means exactly one
     * call is expected.
     */
    static final List<String> LIMITED_DATA_USE = Collections.singletonList("setDataProcessingOptions [LDU], 1, 1000");

    /**
     * commit, not apply, so both keys are written before the activity that follows reads them;
     * gdprApplies 1 means GDPR applies, as IAB TCF defines.
     */
    static void storeTcf(int gdprApplies, String addtlConsent) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("IABTCF_gdprApplies", gdprApplies).putString("IABTCF_AddtlConsent", addtlConsent).commit();
    }

    @Test
    public void newUserOutsideTheEeaMayStartAdsAtOnce() {
        CustomUnityPlayerActivity activity = launch().get();

        // US is not a consent country, so the stub answers NOT_REQUIRED and ads are expected to be
        // allowed without delay.
        assertTrue(UnityCallAndroid.CanInitAds());
        assertFalse(activity.delayInitAds);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void userInTheEeaStartsAdsAfterTheFormAndUnityIsTold() throws InterruptedException {
        // The DE country makes the stub's update REQUIRED, and its form then turns that into
        // OBTAINED.
        CustomUnityPlayerActivity activity = launch().get();

        assertTrue(UnityCallAndroid.CanInitAds());
        assertTrue(activity.delayInitAds);
        // The Unity message comes from another thread, so awaitLog polls up to 100 times, 100 ms
        // apart.
        assertTrue(awaitLog("Unity", UNITY_INIT_ADS));
    }

    @Test
    public void bothTestFlagsPutTheUserInTheEea() {
        ActivityController<CustomUnityPlayerActivity> controller = Robolectric.buildActivity(CustomUnityPlayerActivity.class);
        // Set before create so onCreate sees them; the default locale alone would not require
        // consent, so delayInitAds must come from these flags.
        controller.get().isUseEEA = true;
        controller.get().isUseTestDeivce = true;
        controller.create().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().delayInitAds);
    }

    @Test
    public void withoutNetworkAdsStartDelayedAndUnityIsTold() throws InterruptedException {
        // With no active network, the stub's update fails; ads are still expected to be allowed
        // and Unity told.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        launch();

        assertTrue(UnityCallAndroid.CanInitAds());
        assertTrue(awaitLog("Unity", UNITY_INIT_ADS));
    }

    @Test
    public void returningUserStartsAdsFromOnCreateOnce() {
        launch();
        storeTcf(1, "2~89");
        // Resetting the flag and the logs leaves only the second activity's effects to check.
        UnityCallAndroid._canInitAds = false;
        ShadowLog.clear();

        // Only create: CanInitAds is expected to be true before the looper runs, i.e. from
        // onCreate itself.
        Robolectric.buildActivity(CustomUnityPlayerActivity.class).create();
        assertTrue(UnityCallAndroid.CanInitAds());
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one line after idling: the stored consent must not apply the options twice.
        assertEquals(LIMITED_DATA_USE, logged("AdSettings"));
    }

    @Test
    public void gdprConsentWith89LimitsDataUse() {
        storeTcf(1, "2~89.1385");

        launch();

        assertEquals(LIMITED_DATA_USE, logged("AdSettings"));
    }

    @Test
    public void withoutGdprDataUseIsNotLimited() {
        // Same consent string as the test above, but gdprApplies 0, so no AdSettings call is
        // expected.
        storeTcf(0, "2~89.1385");

        launch();

        assertEquals(Collections.emptyList(), logged("AdSettings"));
    }
}

/*
 * Uses lifecycle calls to test when the splash ad shows. Launch loads the ad, SplashTimer runs the
 * 20-second cooldown, and a pause-stop-restart-resume cycle stands for the user coming back. The
 * MaxAppOpenAd stub finishes a load on the main looper and shows then hides a ready ad at once, so
 * outcomes are read from lines logged under MaxSplashListen.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The splash (app-open) ad that shows on a return to the activity. */
public class SplashAdTest extends ActivityHost {
    /** Waits out the 20 s cooldown: a task queued after the cooldown's own runs after it on its timer. */
    static void awaitCooldown(CustomUnityPlayerActivity activity) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        activity.SplashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                done.countDown();
            }
        }, 20 * 1000);
        // 30 s gives 10 s of slack over the 20 s delay; a false result fails the test rather than
        // hanging it.
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    static void returnTo(ActivityController<CustomUnityPlayerActivity> controller) {
        // The callbacks Android runs when the user leaves and returns, ending in onResume.
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void firstLoadArmsTheSplashAndAReturnAfterTheCooldownShowsIt() throws InterruptedException {
        ActivityController<CustomUnityPlayerActivity> controller = launch();
        CustomUnityPlayerActivity activity = controller.get();
        // Right after launch the ad is expected to be loaded but not yet shown.
        assertTrue(activity.isShowingSpAd);
        assertFalse(activity.isShowSplash);

        awaitCooldown(activity);
        returnTo(controller);

        assertTrue(logged("MaxSplashListen").contains("Splash Close"));
    }

    @Test
    public void aPlayingAdWaitsAndALaterLoadOnlyLogs() throws InterruptedException {
        ActivityController<CustomUnityPlayerActivity> controller = launch();
        CustomUnityPlayerActivity activity = controller.get();
        awaitCooldown(activity);
        // While a reward or interstitial ad plays, the return must not show the splash.
        activity.IsPlayingRewardAdOrInsertAd(true);
        returnTo(controller);
        assertFalse(logged("MaxSplashListen").contains("Splash Close"));

        activity.IsPlayingRewardAdOrInsertAd(false);
        returnTo(controller);
        awaitCooldown(activity);
        returnTo(controller);
        // Captured before idling: the same instance afterwards shows the later load started no new
        // cooldown timer.
        Timer cooldown = activity.SplashTimer;
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(cooldown, activity.SplashTimer);
        // One load at launch plus one after the later return gives 2.
        assertEquals(2, Collections.frequency(logged("MaxSplashListen"), "Splash onAdLoaded"));
    }

    @Test
    public void removedSplashAdsBlockItAlsoWhenRemovedDuringTheCooldown() throws InterruptedException {
        ActivityController<CustomUnityPlayerActivity> controller = launch();
        CustomUnityPlayerActivity activity = controller.get();

        // Removed before the cooldown ends, the splash must still stay blocked on return.
        activity.IsRemovedSpAd(true);
        awaitCooldown(activity);
        returnTo(controller);

        assertFalse(activity.isShowSplash);
        assertFalse(logged("MaxSplashListen").contains("Splash Close"));
    }
}

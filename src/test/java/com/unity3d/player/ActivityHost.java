package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Test helper: starts the activity as Android does and reads what the stand-ins logged. The
 * statics that outlive one test's app are set back first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityHost {
    @Before
    public void newApp() {
        CustomUnityPlayerActivity.currentActivity = null;
        UnityCallAndroid._canInitAds = false;
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** Creates, starts and resumes the activity, then runs what it posted to the main looper. */
    static ActivityController<CustomUnityPlayerActivity> launch() {
        ActivityController<CustomUnityPlayerActivity> controller =
                Robolectric.buildActivity(CustomUnityPlayerActivity.class).create().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Waits for a message that another thread logs. */
    static boolean awaitLog(String tag, String msg) throws InterruptedException {
        for (int i = 0; i < 100 && !logged(tag).contains(msg); i++) {
            Thread.sleep(100);
        }
        return logged(tag).contains(msg);
    }
}

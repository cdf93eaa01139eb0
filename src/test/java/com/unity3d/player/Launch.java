package com.unity3d.player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part (Robolectric stands in for Android and Unity) and prints what
 * Unity would read. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws InterruptedException {
        ShadowLog.stream = System.out;
        ActivityHost.launch();
        Thread.sleep(500); // lets the thread that messages Unity run
        System.out.println("CanInitAds: " + UnityCallAndroid.CanInitAds());
    }
}

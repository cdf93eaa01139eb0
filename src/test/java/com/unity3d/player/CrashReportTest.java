/*
 * After launch, a posted CrashReport exception is expected to reach the publisher SDK stub as an
 * app_exception event, which awaitLog polls for.
 */
package com.unity3d.player;

import static org.junit.Assert.assertTrue;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;

public class CrashReportTest extends ActivityHost {
    @Test
    public void crashReachesPublisherSdkAsAppException() throws InterruptedException {
        launch();

        CrashReport.postException(4, "TestException", "test crash", "at Test.crash()", null);

        assertTrue(awaitLog("DBTSDKPlug", "onNewEvent app_exception {\"exception_type\":3}"));
    }
}

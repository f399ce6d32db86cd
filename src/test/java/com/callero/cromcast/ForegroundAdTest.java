/*
 * Checks MyApplication's foreground hook. A first start with needToShow false leaves foregroundAd
 * null. Once the process has fully stopped, a restart with the flag set creates one.
 */
package com.callero.cromcast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Coming to the foreground asks for a full-screen ad only while needToShow is true. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundAdTest {

    @Test
    public void foregroundAsksForAnAdOnlyWhileNeedToShow() {
        // Android creates the manifest's providers at start; Robolectric only on first use.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        MyApplication.needToShow = false;
        // The first activity start brings the process to ON_START. With the flag false, no ad is
        // built.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(app.foregroundAd);

        splash.pause().stop();
        // ProcessLifecycleOwner reports the stop only after a short delay following the last
        // activity stop. Idling a second lets it reach stopped, so the next start counts as a
        // return to the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MyApplication.needToShow = true;
        splash.start();
        assertNotNull(app.foregroundAd);
        splash.pause().stop().destroy();
        // Lets the delayed process stop run so this test leaves nothing pending on the looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

/*
 * Follows the launcher through StartActivity into MainActivity and back out to ExitActivity,
 * driving the splash delay with the looper clock. Also checks that start requests
 * READ_EXTERNAL_STORAGE before opening the menu, and that the declared file provider maps a file
 * on external storage to a content URI.
 */
package com.callero.cromcast;

import static com.callero.cromcast.Steps.follow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The launcher, the start screen and the way out; the declared file provider. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void launcherLeadsThroughStartToMainAndBackLeadsToExit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is read from the manifest rather than naming SplashActivity, so the
        // manifest's launcher entry is checked too. The class is built with that same launch
        // intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The splash posts its hand-off for 1500 ms; idling two seconds runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        StartActivity start = follow(splash, StartActivity.class);
        // Granting before the tap makes start open the menu at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        start.findViewById(R.id.start_btn).performClick();
        MainActivity main = follow(start, MainActivity.class);

        main.onBackPressed();
        // Back from the menu leads back to StartActivity, and back from there leads to
        // ExitActivity.
        StartActivity again = follow(main, StartActivity.class);
        again.onBackPressed();
        follow(again, ExitActivity.class);
    }

    @Test
    public void startAsksForStoragePermissionFirst() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.start_btn).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        // Requesting a permission starts the system's request activity, which Robolectric records
        // as the next started intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(start).getNextStartedActivity().getAction());

        // The result is delivered by hand, with request code 1 and a grant, as the system would
        // after the user allows it.
        start.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        follow(start, MainActivity.class);
    }

    @Test
    public void fileProviderSharesFilesOnExternalStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // A file under external storage must map to the external_files root with its relative path
        // kept, here DCIM/cat.jpg.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/cat.jpg");
        assertEquals("content://com.callero.cromcast.provider/external_files/DCIM/cat.jpg",
                MyFileProvider.getUriForFile(app, "com.callero.cromcast.provider", photo).toString());
    }
}

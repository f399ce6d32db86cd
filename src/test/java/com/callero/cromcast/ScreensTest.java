/*
 * Checks CastActivity's route into system display settings, its help dialog and back. Also checks
 * ExitActivity's delayed rating panel, its store links and its two ways to close. onlyResolvable
 * makes startActivity behave as on a phone: only intents with a registered handler start, so each
 * fallback path can be reached in turn.
 */
package com.callero.cromcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The cast help screen and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** From now on only intents that some installed app handles can start, as on a phone. */
    private static void onlyResolvable(Intent... handled) {
        // With this on, starting an intent that nothing resolves throws. Called with no intents,
        // neither settings action used below resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Intent intent : handled) {
            // The PackageManager shadow returns this ResolveInfo for the intent; its package and
            // class names are not used anywhere else.
            ResolveInfo handler = new ResolveInfo();
            handler.activityInfo = new ActivityInfo();
            handler.activityInfo.packageName = "handler";
            handler.activityInfo.name = "Handler";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, handler);
        }
    }

    @Test
    public void castScreenOpensWifiDisplaySettingsAndTheHelpDialog() {
        CastActivity cast = Robolectric.buildActivity(CastActivity.class).setup().get();
        cast.findViewById(R.id.screen_loading).performClick();
        // In Robolectric's default mode every intent starts, so the first choice, Wi-Fi display
        // settings, is taken.
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", shadowOf(cast).getNextStartedActivity().getAction());

        cast.findViewById(R.id.cast_screen).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // The help dialog's cancle control dismisses it.
        info.findViewById(R.id.cancle).performClick();
        assertFalse(info.isShowing());

        cast.onBackPressed();
        assertTrue(cast.isFinishing());
    }

    @Test
    public void castScreenFallsBackToCastSettingsThenToAToast() {
        CastActivity cast = Robolectric.buildActivity(CastActivity.class).setup().get();
        onlyResolvable();
        cast.findViewById(R.id.screen_loading).performClick();
        // When neither settings action resolves, the screen toasts instead of crashing.
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());

        onlyResolvable(new Intent("android.settings.CAST_SETTINGS"));
        cast.findViewById(R.id.screen_loading).performClick();
        // When only cast settings resolves, it is the fallback taken after Wi-Fi display settings.
        assertEquals("android.settings.CAST_SETTINGS", shadowOf(cast).getNextStartedActivity().getAction());
    }

    @Test
    public void exitScreenAsksForARatingThenCloses() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The rating panel is hidden at first and shown after 2600 ms, when mygif is hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.linear_rate).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(View.VISIBLE, exit.findViewById(R.id.linear_rate).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.mygif).getVisibility());

        exit.findViewById(R.id.ratenow).performClick();
        // The exit screen's no-star toast is worded differently from the list dialog's.
        assertEquals("Please choose proper rating before rate now", ShadowToast.getTextOfLatestToast());
        exit.findViewById(R.id.star2).performClick();
        assertEquals(R.drawable.star_pressed, shadowOf(((ImageView) exit.findViewById(R.id.star2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star_unpressed, shadowOf(((ImageView) exit.findViewById(R.id.star3)).getDrawable()).getCreatedFromResId());
        exit.findViewById(R.id.ratenow).performClick();
        // A star is chosen now, and in default mode the market link starts.
        assertEquals("market://details?id=com.callero.cromcast", shadowOf(exit).getNextStartedActivity().getDataString());

        // Once only the web listing resolves, the market link fails and rate now falls back to the
        // http address.
        onlyResolvable(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.callero.cromcast")));
        exit.findViewById(R.id.ratenow).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.callero.cromcast",
                shadowOf(exit).getNextStartedActivity().getDataString());

        // Not now closes the screen, and so does exit_btn on a fresh one.
        exit.findViewById(R.id.notnow).performClick();
        assertTrue(exit.isFinishing());
        ExitActivity again = Robolectric.buildActivity(ExitActivity.class).setup().get();
        again.findViewById(R.id.exit_btn).performClick();
        assertTrue(again.isFinishing());
    }
}

/*
 * Opens MainActivity over a media store that holds nothing and checks where each menu control
 * leads. A plain performClick on a menu button starts nothing, so the test uses Steps.tap instead.
 * Each target is picked up with follow before the next tap.
 */
package com.callero.cromcast;

import static com.callero.cromcast.Steps.follow;
import static com.callero.cromcast.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main menu and the settings screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MainActivity main;

    @Before
    public void openMenu() {
        Steps.PhoneMedia.install();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work that setup posted to the main looper before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOpensEachListTheConnectScreenAndCastSettings() {
        // The native ad frame stays GONE on this screen.
        assertEquals(View.GONE, main.findViewById(R.id.flNativeAds).getVisibility());
        main.findViewById(R.id.photos).performClick();
        assertNull("only a pressed button acts", shadowOf(main).getNextStartedActivity());

        int[] buttons = {R.id.photos, R.id.videos, R.id.audios};
        String[] titles = {"Photo", "Video", "Audio"};
        // Photos, videos and audios each open MediaListActivity, told apart only by the title it
        // shows.
        for (int i = 0; i < buttons.length; i++) {
            tap(main.findViewById(buttons[i]));
            MediaListActivity list = follow(main, MediaListActivity.class);
            assertEquals(titles[i], ((TextView) list.findViewById(R.id.title)).getText().toString());
        }
        tap(main.findViewById(R.id.cast_screen));
        follow(main, ConnectActivity.class);
        tap(main.findViewById(R.id.screen_cast));
        // Screen cast starts the system cast settings directly, by action.
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void screenCastOnAPhoneWithoutCastSettingsToasts() {
        // With checkActivities on, starting an intent that no activity resolves throws, as on a
        // phone. Screen cast must answer that with the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(main.findViewById(R.id.screen_cast));
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsIconOpensSettingsWhoseBackClosesIt() {
        tap(main.findViewById(R.id.settings));
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.back_lay).performClick();
        // Back finishes settings without starting anything.
        assertTrue(settings.isFinishing());
    }
}

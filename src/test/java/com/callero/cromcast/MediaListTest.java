/*
 * Drives MediaListActivity, opened through Steps.openList over media the test adds, and checks
 * order, layout by media kind, the cast icon and the rating dialog raised by back. The first back
 * shows the dialog instead of leaving. Rating with a star stores "yes" in MyPrefs and opens the
 * store listing. Not now returns to MainActivity, and a later back from a new list goes straight
 * to the menu with no dialog.
 */
package com.callero.cromcast;

import static com.callero.cromcast.Steps.follow;
import static com.callero.cromcast.Steps.openList;
import static com.callero.cromcast.Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The media lists, their cast icon and the rating prompt on back. */
@RunWith(RobolectricTestRunner.class)
public class MediaListTest {

    @Before
    public void installPhoneMedia() {
        Steps.PhoneMedia.install();
    }

    @Test
    public void listsShowThePhonesMediaNewestFirst() {
        Steps.PhoneMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/old.jpg", null);
        Steps.PhoneMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/new.jpg", null);
        RecyclerView photos = openList(Utils.PHOTOS).findViewById(R.id.recycle_list);
        // Photos are laid out in a three-column grid.
        assertEquals(3, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        // filePaths is static and holds the last opened list's paths. old.jpg was added before
        // new.jpg, so newest first gives new, then old.
        assertEquals(Arrays.asList("/sdcard/DCIM/new.jpg", "/sdcard/DCIM/old.jpg"), MediaListActivity.filePaths);
        // Photo tiles hide the play button; video tiles show it, as checked below.
        assertEquals(View.GONE, row(photos, 0).findViewById(R.id.play_btn).getVisibility());

        Steps.PhoneMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/clip.mp4", null);
        RecyclerView videos = openList(Utils.VIDEOS).findViewById(R.id.recycle_list);
        assertEquals(View.VISIBLE, row(videos, 0).findViewById(R.id.play_btn).getVisibility());

        Steps.PhoneMedia.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/one.mp3", "Ann");
        Steps.PhoneMedia.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/two.mp3", "Bob");
        RecyclerView audio = openList(Utils.AUDIOS).findViewById(R.id.recycle_list);
        // Both checks are needed because GridLayoutManager extends LinearLayoutManager; audio must
        // use the plain vertical list.
        assertTrue(audio.getLayoutManager() instanceof LinearLayoutManager
                && !(audio.getLayoutManager() instanceof GridLayoutManager));
        View newest = row(audio, 0);
        assertEquals("two.mp3", ((TextView) newest.findViewById(R.id.audio_name)).getText().toString());
        // audio_disc shows the artist passed as the third argument.
        assertEquals("Bob", ((TextView) newest.findViewById(R.id.audio_disc)).getText().toString());
    }

    @Test
    public void listWithNoMediaIsEmpty() {
        RecyclerView photos = openList(Utils.PHOTOS).findViewById(R.id.recycle_list);
        // With no media the adapter holds zero rows.
        assertEquals(0, photos.getAdapter().getItemCount());
    }

    @Test
    public void castIconOpensTheCastScreen() {
        MediaListActivity list = openList(Utils.PHOTOS);
        list.findViewById(R.id.cast_screen).performClick();
        // In a list, the cast icon opens CastActivity rather than ConnectActivity.
        follow(list, CastActivity.class);
    }

    /**
     * Back must show the dialog and keep the list open. The rating panel must be visible once 2600
     * ms of looper time have passed.
     */
    private Dialog backShowsRatingDialog(MediaListActivity list) {
        list.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(list.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(View.VISIBLE, rate.findViewById(R.id.linear_rate).getVisibility());
        return rate;
    }

    @Test
    public void ratingWithAStarStoresItAndOpensTheStoreListing() {
        MediaListActivity list = openList(Utils.PHOTOS);
        Dialog rate = backShowsRatingDialog(list);
        rate.findViewById(R.id.ratenow).performClick();
        // Rate now with no star only toasts and leaves the dialog open.
        assertEquals("Please give stars and then click on Submit..", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isShowing());

        rate.findViewById(R.id.star3).performClick();
        // After a tap on star3, it shows pressed while star4 stays unpressed.
        assertEquals(R.drawable.star_pressed, shadowOf(((ImageView) rate.findViewById(R.id.star3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star_unpressed, shadowOf(((ImageView) rate.findViewById(R.id.star4)).getDrawable()).getCreatedFromResId());
        rate.findViewById(R.id.ratenow).performClick();
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the package id.
        assertEquals("market://details?id=com.callero.cromcast", store.getDataString());
        assertTrue(list.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("yes", false));

        // After rating, back leaves straight for MainActivity without asking again.
        list.onBackPressed();
        follow(list, MainActivity.class);
    }

    @Test
    public void notNowReturnsToTheMenuAndTheNextBackAsksNothing() {
        MediaListActivity list = openList(Utils.PHOTOS);
        // Not now finishes the list and starts MainActivity.
        backShowsRatingDialog(list).findViewById(R.id.notnow).performClick();
        follow(list, MainActivity.class);
        assertTrue(list.isFinishing());

        MediaListActivity again = openList(Utils.PHOTOS);
        // The same dialog object before and after back proves no new dialog was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        again.onBackPressed();
        assertEquals(before, ShadowDialog.getLatestDialog());
        follow(again, MainActivity.class);
    }
}

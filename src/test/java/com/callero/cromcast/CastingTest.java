/*
 * Runs the casting flow under Robolectric against a TV served by StandInTv, whose address reaches
 * discovery through the connectsdk.devices system property. Each test starts with no device held
 * in TVConnectController and a media store from Steps.PhoneMedia that holds only what the test
 * adds. The tests then drive ConnectActivity, MediaListActivity and MediaPlayerActivity by clicks.
 * Results are checked on the phone, through views and toasts, and on the TV through onTv. Anything
 * that depends on discovery, connection or TV state is awaited with waitFor rather than asserted
 * at once.
 */
package com.callero.cromcast;

import static com.callero.cromcast.Steps.follow;
import static com.callero.cromcast.Steps.openList;
import static com.callero.cromcast.Steps.row;
import static com.callero.cromcast.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.discovery.DiscoveryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import tv.StandInTv;

/** Discover the stand-in TV, connect to it and cast the phone's media there. */
@RunWith(RobolectricTestRunner.class)
public class CastingTest {
    private StandInTv tv;

    @Before
    public void startTv() throws Exception {
        tv = new StandInTv(0, 125_000);
        // ConnectActivity is expected to find only the addresses named here;
        // connectScreenListsOnlyTvsThatShowImages sets two, joined by a comma.
        System.setProperty("connectsdk.devices", tv.address());
        // The controller is a singleton that outlives each test, so a device connected by an
        // earlier test is dropped here; playerWithNoTvHeldSaysSoAndCastsNothing depends on this.
        TVConnectController.getInstance().setConnectableDevice(null);
        Steps.PhoneMedia.install();
    }

    @After
    public void stopTv() {
        tv.stop();
        // Cleared so no later test discovers an address that is already stopped.
        System.clearProperty("connectsdk.devices");
    }

    /**
     * Loads the TV's state text as key=value properties and returns one key, or null when the TV
     * has not reported it. A read error is turned into an AssertionError so the test fails
     * outright.
     */
    private String onTv(String key) {
        Properties state = new Properties();
        try {
            state.load(new StringReader(tv.state()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return state.getProperty(key);
    }

    /** The TV is listed by name; a tap connects it and TVConnectController holds it. */
    private void connectTv() throws Exception {
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        // setup() runs create through resume, and ConnectActivity opens the system cast settings
        // during that time, so that intent is the first one started.
        assertEquals("android.settings.CAST_SETTINGS", shadowOf(connect).getNextStartedActivity().getAction());
        RecyclerView devices = connect.findViewById(R.id.rcv_list_device);
        // Exactly one row is expected because the property names this TV alone.
        waitFor(() -> devices.getAdapter().getItemCount() == 1);
        View listed = row(devices, 0);
        assertEquals("Stand-in TV", ((TextView) listed.findViewById(R.id.text_device_name)).getText().toString());
        listed.performClick();
        waitFor(() -> TVConnectController.getInstance().isConnected());
        // The toast shows the phone side finished the connection; the TV's own connected flag
        // confirms the other side.
        assertEquals("device registered successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("true", onTv("connected"));
    }

    @Test
    public void connectActivityListsTheTvAndATapConnectsIt() throws Exception {
        connectTv();
        assertEquals("Stand-in TV", TVConnectController.getInstance().getDeviceName());
    }

    @Test
    public void tappedVideoOpensTheConnectScreenThenThePlayerOnceATvIsConnected() throws Exception {
        // Added oldest first; lists show newest first, so row 0 will be new.mp4.
        Steps.PhoneMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/old.mp4", null);
        Steps.PhoneMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/new.mp4", null);
        MediaListActivity list = openList(Utils.VIDEOS);
        row(list.findViewById(R.id.recycle_list), 0).performClick();
        // The first tap, with no TV held, must lead to ConnectActivity rather than the player.
        follow(list, ConnectActivity.class);

        connectTv();
        // The same row, tapped again once a TV is held, now opens the player.
        row(list.findViewById(R.id.recycle_list), 0).performClick();
        MediaPlayerActivity player = follow(list, MediaPlayerActivity.class);
        assertEquals("/sdcard/Movies/new.mp4", player.getIntent().getStringExtra(Utils.media_path));
        assertEquals("new.mp4", player.getIntent().getStringExtra(Utils.media_title));
        assertEquals(Utils.offlineVideo, player.getIntent().getStringExtra(Utils.type));
        // For a video the thumbnail extra is the file path itself.
        assertEquals("/sdcard/Movies/new.mp4", player.getIntent().getStringExtra(Utils.media_thumb));
        // The default of -1 makes a missing position extra fail rather than pass as 0.
        assertEquals(0, player.getIntent().getIntExtra(Utils.position, -1));
    }

    @Test
    public void playerPlaysAudioOnTheTvAndItsControlsReachIt() throws Exception {
        // The third argument is the artist, shown in the audio rows; photos and videos pass null.
        Steps.PhoneMedia.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/one.mp3", "Ann");
        Steps.PhoneMedia.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/two.mp3", "Bob");
        connectTv();
        MediaListActivity list = openList(Utils.AUDIOS);
        // Row 0 is two.mp3, the newest track.
        row(list.findViewById(R.id.recycle_list), 0).performClick();
        MediaPlayerActivity player = follow(list, MediaPlayerActivity.class);

        TextView duration = player.findViewById(R.id.textview_duration);
        // Duration appears as minutes:seconds only after the TV reports it, so it is awaited. The
        // next line checks that playback starts at 0:00.
        waitFor(() -> duration.getText().toString().equals("2:05"));
        assertEquals("0:00", ((TextView) player.findViewById(R.id.textview_time)).getText().toString());
        assertEquals("/sdcard/Music/two.mp3", onTv("url"));
        assertEquals("two.mp3", onTv("title"));
        assertEquals("true", onTv("loop"));
        assertEquals("Playing", onTv("state"));
        // Audio shows the music drawable instead of a thumbnail.
        assertEquals(R.drawable.music, shadowOf(((ImageView) player.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());

        View playPause = player.findViewById(R.id.rlt_play_pause_media_player);
        playPause.performClick();
        playPause.performClick();
        waitFor(() -> "Paused".equals(onTv("state")));
        SeekBar seekBar = player.findViewById(R.id.seekbar_time);
        // setProgress alone does not seek. The player acts in onStopTrackingTouch, so the test
        // calls it as a released drag would. Progress 60 reaches the TV as 60000, seconds on the
        // bar and milliseconds on the TV.
        seekBar.setProgress(60);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        waitFor(() -> "60000".equals(onTv("position")));
        // Next moves ahead by ten seconds: 60000 becomes 70000.
        player.findViewById(R.id.rlt_next_media_player).performClick();
        waitFor(() -> "70000".equals(onTv("position")));
        player.findViewById(R.id.rlt_volume_up_media_player).performClick();
        // The TV's volume must match the value the controller records after one step up.
        waitFor(() -> String.valueOf(TVConnectController.getInstance().volume).equals(onTv("volume")));

        // In the player the header cast icon opens the playlist dialog. Row 1 there is one.mp3,
        // the older track, and tapping it must recast that URL.
        player.findViewById(R.id.cast_screen).performClick();
        RecyclerView playList = ShadowDialog.getLatestDialog().findViewById(R.id.play_list);
        row(playList, 1).performClick();
        waitFor(() -> "/sdcard/Music/one.mp3".equals(onTv("url")));
    }

    @Test
    public void playerShowsAPhotoOnTheTvWithoutTimeline() throws Exception {
        connectTv();
        // The photo is opened straight by intent, without a list, with the photo type and its own
        // path as thumbnail.
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, new Intent()
                .putExtra(Utils.media_path, "/sdcard/DCIM/cat.jpg").putExtra(Utils.media_title, "cat.jpg")
                .putExtra(Utils.type, Utils.offlinePhoto).putExtra(Utils.media_thumb, "/sdcard/DCIM/cat.jpg")).setup().get();
        waitFor(() -> "image".equals(onTv("showing")));
        assertEquals("/sdcard/DCIM/cat.jpg", onTv("url"));
        // Photos have no timeline: the seek bar is GONE and the volume controls only INVISIBLE.
        assertEquals(View.GONE, player.findViewById(R.id.seekbar_time).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.rlt_volume_up_media_player).getVisibility());
    }

    @Test
    public void connectScreenListsOnlyTvsThatShowImages() throws Exception {
        // The third argument lists the capabilities this device reports: audio playback and media
        // control, but no image display.
        StandInTv radio = new StandInTv(0, 125_000, "MediaPlayer.Play.Audio,MediaControl.Play");
        System.setProperty("connectsdk.devices", radio.address() + "," + tv.address());
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        // Discovery finds both devices, yet the list must keep only the one that shows images. The
        // radio is stopped here because @After stops only tv.
        waitFor(() -> DiscoveryManager.getInstance().getCompatibleDevices().size() == 2);
        radio.stop();
        assertEquals(1, ((RecyclerView) connect.findViewById(R.id.rcv_list_device)).getAdapter().getItemCount());
    }

    @Test
    public void connectScreenLeftWithBackHearsNoMoreOfDiscovery() throws Exception {
        // The first screen is left by back and fully destroyed. A second one is then built, and it
        // must raise exactly one device-updated toast. A second toast would mean the destroyed
        // screen still hears discovery events.
        ActivityController<ConnectActivity> left = Robolectric.buildActivity(ConnectActivity.class).setup();
        waitFor(() -> DiscoveryManager.getInstance().getCompatibleDevices().size() == 1);
        left.get().onBackPressed();
        left.pause().stop().destroy();
        ShadowToast.reset();
        Robolectric.buildActivity(ConnectActivity.class).setup();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("device updated: "));
    }

    @Test
    public void noTvAtTheSetAddressReportsADiscoveryFailure() throws Exception {
        // The address stays set but nothing answers it, so discovery must fail.
        tv.stop();
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        // String.valueOf turns the null seen before any toast into "null", so startsWith does not
        // throw while waiting.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Discovery Failed!"));
        assertEquals(0, ((RecyclerView) connect.findViewById(R.id.rcv_list_device)).getAdapter().getItemCount());
    }

    @Test
    public void playerWithNoTvHeldSaysSoAndCastsNothing() throws Exception {
        // No TV is held, because startTv cleared the controller.
        Robolectric.buildActivity(MediaPlayerActivity.class, new Intent()
                .putExtra(Utils.media_path, "/sdcard/Music/one.mp3").putExtra(Utils.media_title, "one.mp3")
                .putExtra(Utils.type, Utils.offlineAudio).putExtra(Utils.media_thumb, "audio")).setup();
        assertEquals("not connect tv", ShadowToast.getTextOfLatestToast());
        // The TV reports it shows nothing, so the player sent no media when no device was
        // connected.
        assertEquals("nothing", onTv("showing"));
    }
}

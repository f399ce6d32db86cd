/*
 * Casts one local photo, audio or video file to the connected TV and provides remote controls for
 * it. onCreate reads the type, path, name and thumbnail from the launching intent and starts the
 * cast through setStreamInfo and setMediaInfo, which send a MediaInfo to the device's MediaPlayer.
 * It then shows or hides the timeline and buttons by type. When the launch succeeds,
 * launchListener hands the result to startMediaPlayer, which stores the session and controls and
 * requests play state, duration or position. The duration and position listeners then fill the
 * time labels and seek bar in whole seconds, while seek, skip, play/pause and volume act through
 * the stored mediaControl or the shared TVConnectController.
 */
package com.callero.cromcast;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.PlaylistControl;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;
import com.callero.cromcast.help.HelperResizer;

import java.util.Locale;

public class MediaPlayerActivity extends AppCompatActivity {
    public static String photo="PHOTO_OFFLINE";
    public static String video="VIDEO_OFFLINE";

    /**
     * Assigned in the static block below; setStreamInfo compares the incoming type with audio, and
     * with photo above, to choose the numeric media type.
     */
    public static String position,audio,path,thumb,title,mediaType;

    ImageView tab,backBtn,setting,list;
    ImageView thumbnail;
    TextView tvTitle;
    TextView time,mediaTitle;
    TextView tvDuration;
    SeekBar seekBar;
    ImageView rewind,forward,playPause,volP,volM,stop;
    Dialog playListDialog;
    private LaunchSession launchSession;
    public MediaControl mediaControl;
    private PlaylistControl playListControl;
    /**
     * Both values are in milliseconds as reported by the TV; they are divided by 1000 before
     * reaching the seek bar, whose progress and max are in seconds.
     */
    public long mediaDuration;
    public long mediaPosition;
    /**
     * 0 means photo, 1 audio and 2 anything else; a value of 0 makes forward and rewind do
     * nothing.
     */
    public int mediaTypeNo;
    /**
     * Flipped only by the play/pause button; startMediaPlayer subscribes to play-state updates
     * only while this is false.
     */
    public boolean isPlaying=false;
    public static Object myObj;
    static {
        position="POSITION";
        audio="AUDIO_OFFLINE";
        path="DATA_MEDIA_PATH";
        thumb="DATA_THUMB";
        title="DATA_MEDIA_TITLE";
        mediaType="TYPE_MEDIA";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);

        MyApplication.needToShow=true;
        tab=findViewById(R.id.tab);
        backBtn=findViewById(R.id.back_btn);
        setting=findViewById(R.id.settings);
        list=findViewById(R.id.cast_screen);
        thumbnail=findViewById(R.id.image_view);
        mediaTitle=findViewById(R.id.tv_title);

        tvTitle=findViewById(R.id.title);
        tvTitle.setText("Smart phone cast to TV");

        time=findViewById(R.id.textview_time);
        tvDuration=findViewById(R.id.textview_duration);
        seekBar=findViewById(R.id.seekbar_time);


        rewind=findViewById(R.id.rlt_prev_media_player);
        forward=findViewById(R.id.rlt_next_media_player);
        playPause=findViewById(R.id.rlt_play_pause_media_player);
        volP=findViewById(R.id.rlt_volume_up_media_player);
        volM=findViewById(R.id.rlt_volume_down_media_player);
        stop=findViewById(R.id.stop_cast_media_player);

        setSize();
        // The dialog has to exist before the menu button's click listener can show it.
        initPlayList();

        String type=getIntent().getStringExtra( Utils.type);
        getIntent().getIntExtra(Utils.position,0);

        String path=getIntent().getStringExtra( Utils.media_path);
        String name=getIntent().getStringExtra(Utils.media_title);
        // Starts casting immediately, so a session may be requested before the rest of the screen
        // is configured.
        setStreamInfo(type,name,path);

        list.setImageResource(R.drawable.menu);
        setting.setVisibility(View.GONE);

        list.setOnClickListener(view -> { playListDialog.show(); });


        setThumbnail(getIntent().getStringExtra(Utils.media_thumb));
        // A photo has no timeline, so the time labels and seek bar are hidden, the transport
        // buttons stop taking clicks and the volume buttons become invisible.
        if(type.equals(Utils.offlinePhoto)){
            mediaTypeNo=0;
            time.setVisibility(View.GONE);
            tvDuration.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);

            playPause.setClickable(false);
            forward.setClickable(false);
            rewind.setClickable(false);

            volP.setVisibility(View.INVISIBLE);
            volM.setVisibility(View.INVISIBLE);

        }else{
            // This assignment overrides the value that setMediaInfo stored during setStreamInfo,
            // so the intent type checked here decides mediaTypeNo from now on.
            if(type.equals(Utils.offlineAudio)) {
                mediaTypeNo=1;
            }else{
                mediaTypeNo = 2;
            }
            time.setVisibility(View.VISIBLE);
            tvDuration.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);

            playPause.setClickable(true);
            forward.setClickable(true);
            rewind.setClickable(true);

            volP.setVisibility(View.VISIBLE);
            volM.setVisibility(View.VISIBLE);

        }


        mediaTitle.setText(name);

        // UI setup for capabilities
        if (TVConnectController.getInstance().getConnectableDevice() != null){
            // Seeking is enabled only if the device reports the Seek capability; with no device,
            // the seek bar keeps its state from the layout.
            seekBar.setEnabled(TVConnectController.getInstance().getConnectableDevice().hasCapability(MediaControl.Seek));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // progress is in seconds, seek expects milliseconds
                    if (TVConnectController.getInstance().isConnected())
                        mediaControl.seek(seekBar.getProgress() * 1000L, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        stop.setOnClickListener(v -> {
            onBackPressed();
        });

        // Skips are ignored for photos and whenever the controller reports no connection.
        forward.setOnClickListener(v -> {
            if (mediaTypeNo != 0 && TVConnectController.getInstance().isConnected())
                skipMedia(true);
        });

        rewind.setOnClickListener(v -> {
            if (mediaTypeNo != 0 && TVConnectController.getInstance().isConnected())
                skipMedia(false);
        });
        volP.setOnClickListener(v -> {
            if(TVConnectController.getInstance().isConnected()){changeVolume(true);}
        });
        volM.setOnClickListener(v -> {
            if(TVConnectController.getInstance().isConnected()){changeVolume(false);}
        });

        // The icon and isPlaying change locally on each tap; the TV's actual play state is not
        // read back here.
        playPause.setOnClickListener(v -> {
            try{
                if (isPlaying){
                    playPause.setImageResource(R.drawable.play1);
                    mediaControl.pause(null);
                    isPlaying=false;
                }else {
                    playPause.setImageResource(R.drawable.pause);
                    mediaControl.play(null);
                    isPlaying=true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        backBtn.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * A path equal to "audio" shows the bundled music icon; any other value goes to Glide to load.
     */
    private void setThumbnail(String path) {
        if(path.equals("audio")){
            thumbnail.setImageResource(R.drawable.music);
        }else
            Glide.with(this).load(path).into(thumbnail);
    }

    //to set media info based on selected item
    private void setStreamInfo(String type,String name,String path) {
        // For example, a type equal to audio gives 1, and any unmatched type, including video,
        // falls through to 2.
        int newType;
        if(type.equals(photo)){newType = 0;}
        else  if(type.equals(audio)){newType = 1;}
        else newType = 2;

        setMediaInfo(newType,path,name);
    }

    //set the info of connected tv for media
    private void setMediaInfo(int type,String path,String name){
        // With no device, only a toast appears and nothing is sent; the path becomes the media URL
        // and description, and the name becomes the title.
        mediaTypeNo=type;
        ConnectableDevice device=TVConnectController.getInstance().getConnectableDevice();
        if(device==null){
            Toast.makeText(MediaPlayerActivity.this, "not connect tv" , Toast.LENGTH_SHORT).show();
        }else {
            MediaInfo mediaInfo = new MediaInfo.Builder(path,name)
                    .setTitle(name)
                    .setDescription(path)
                    .build();

            // Type 0 is sent as a still image; every other type is played with looping turned on.
            // Both report back through launchListener; a TV with no media player gets a toast.
            if(type==0){
                try {
                    device.getCapability(MediaPlayer.class).displayImage(mediaInfo,launchListener);
                } catch ( Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MediaPlayerActivity.this, "tv cannot play this" , Toast.LENGTH_SHORT).show();
                }
            }else{
                try {
                    device.getCapability(MediaPlayer.class).playMedia(mediaInfo,true, launchListener);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MediaPlayerActivity.this, "tv cannot play this" , Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Replaces any earlier session and controls, which happens each time a playlist pick
     * relaunches. If the device can push play-state updates and nothing is playing yet, it
     * subscribes, and each update then fetches the duration. Otherwise it asks once for the
     * duration and, if supported, once for the position. None of these requests repeat on their
     * own.
     */
    public void startMediaPlayer(MediaPlayer.MediaLaunchObject launchObject) {
        launchSession = launchObject.launchSession;
        mediaControl = launchObject.mediaControl;
        playListControl = launchObject.playlistControl;
        try {
            if (TVConnectController.getInstance().getConnectableDevice() != null && TVConnectController.getInstance().getConnectableDevice().hasCapability(MediaControl.PlayState_Subscribe) && !isPlaying)
                mediaControl.subscribePlayState(playStateListener);
            else {
                if (mediaControl != null)
                    mediaControl.getDuration(durationListener);
                if (mediaControl != null && TVConnectController.getInstance().getConnectableDevice() != null && TVConnectController.getInstance().getConnectableDevice().hasCapability(MediaControl.Position)){
                    mediaControl.getPosition(positionListener);}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each play-state update re-requests the duration when it is supported; the position and
     * isPlaying are left unchanged.
     */
    public MediaControl.PlayStateListener playStateListener = new MediaControl.PlayStateListener() {
        @Override
        public void onSuccess(MediaControl.PlayStateStatus playStateStatus) {
            if ((mediaControl != null) && TVConnectController.getInstance().getConnectableDevice().hasCapability(MediaControl.Duration)){
                mediaControl.getDuration(durationListener);
            }
        }
        @Override
        public void onError(ServiceCommandError error) {
            Toast.makeText(MediaPlayerActivity.this, "play state listener error" , Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * For example, 95,000 ms sets the label to "1:35" and the seek bar progress to 95.
     */
    public MediaControl.PositionListener positionListener = new MediaControl.PositionListener() {
        @Override
        public void onSuccess(Long object) {
            mediaPosition = object;
            time.setText(convertTime(mediaPosition));
            seekBar.setProgress((int) mediaPosition/1000);
        }
        @Override
        public void onError(ServiceCommandError error) {
            Toast.makeText(MediaPlayerActivity.this, "position listener error" , Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * For example, 3,725,000 ms sets the label to "1:02:05" and the seek bar max to 3725.
     */
    public MediaControl.DurationListener durationListener= new MediaControl.DurationListener() {
        @Override
        public void onSuccess(Long object) {
            mediaDuration = object;
            tvDuration.setText(convertTime(mediaDuration));
            seekBar.setMax((int) mediaDuration/1000);
        }
        @Override
        public void onError(ServiceCommandError error) {
            Toast.makeText(MediaPlayerActivity.this, "duration listener error" , Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Success passes the launch result to startMediaPlayer, and only then do the controls get a
     * mediaControl; an error only shows a toast.
     */
    public MediaPlayer.LaunchListener launchListener = new MediaPlayer.LaunchListener() {
        @Override
        public void onError(ServiceCommandError error) {
            Toast.makeText(MediaPlayerActivity.this, "launch listener error" , Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onSuccess(MediaPlayer.MediaLaunchObject object) {
            startMediaPlayer(object);
        }
    };
    /**
     * Truncates to whole seconds and adds an hours field only when hours > 0. For example,
     * 3,725,000 ms gives 3725 s, which is 1 h with a remainder of 125, so 2 min 5 s and "1:02:05".
     * Likewise, 65,400 ms gives 65 s and "1:05".
     */
    public String convertTime(long duration) {
        int duration_seconds = (int) (duration / 1000);
        int hours = duration_seconds / 3600;
        int remainder = duration_seconds % 3600;
        int minutes = remainder / 60;
        int seconds = remainder % 60;
        String time = "";
        if (hours > 0) time = String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        else  time = String.format(Locale.US, "%d:%02d", minutes, seconds);

        return time;
    }

    /**
     * Steps 10 seconds from the seek bar's progress, not from a fresh position taken from the TV.
     * A backward skip is clamped at 0, so progress 7 seeks to 0, while a forward skip has no upper
     * clamp, so progress 100 seeks to 110,000 ms. Without a session, nothing happens.
     */
    public void skipMedia(boolean forward) {
        if (mediaControl != null) {
            int curTimeValue = forward ? seekBar.getProgress()+ 10 : seekBar.getProgress()- 10;
            if(curTimeValue<0){curTimeValue=0;}
            mediaControl.seek(curTimeValue*1000L,null);
        }
    }

    /**
     * Steps the shared volume in TVConnectController by 0.01 and clamps it to the range 0 to 1, so
     * 0.995 plus a step gives 1. The clamped value is then sent, and it is not read back from the
     * TV.
     */
    public void changeVolume(boolean f) {
        VolumeControl volCon = TVConnectController.getInstance().getConnectableDevice().getCapability(VolumeControl.class);
        if (volCon != null) {
            if(f){
            TVConnectController.getInstance().volume = Math.min(TVConnectController.getInstance().volume + 0.01F, 1);}
            else {
                TVConnectController.getInstance().volume = Math.max(TVConnectController.getInstance().volume - 0.01F, 0);
            }
            volCon.setVolume(TVConnectController.getInstance().volume, null);
        }
    }

    /**
     * Lists the shared MediaListActivity.filePaths in a full-width dialog. A pick relaunches the
     * cast with the current mediaTypeNo and uses the last path segment as its name, so
     * "/a/b/song.mp3" is cast as "song.mp3", and then the dialog closes.
     */
    private void initPlayList() {
        playListDialog= new Dialog(this);
        playListDialog.setContentView(R.layout.media_play_list);
        playListDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView list = playListDialog.findViewById(R.id.play_list);

        PlayListAdapter adapter= new PlayListAdapter(MediaPlayerActivity.this, MediaListActivity.filePaths, new PlayListAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(String path) {
                Toast.makeText(MediaPlayerActivity.this, "media selected" , Toast.LENGTH_SHORT).show();
                String[] splits=path.split("/");
                setMediaInfo(mediaTypeNo,path,splits[splits.length-1]);
                setThumbnail(path);
                playListDialog.dismiss();
            }
        });
        list.setAdapter(adapter);
    }

    /**
     * Both the stop button and the back button end up here, and both simply close the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Puts the screen size into HelperResizer's static fields before the setSize and setMargin
     * calls below. The seek bar is sized twice, and its later call (0, 54) is the one that runs
     * last.
     */
    private void setSize(){
        HelperResizer.width= getResources().getDisplayMetrics().widthPixels;
        HelperResizer.height=getResources().getDisplayMetrics().heightPixels;
        HelperResizer.setSize(findViewById(R.id.image_view), 974, 794,false);

        //button and seekbar height
        HelperResizer.setSize(findViewById(R.id.seekbar_time), 54, 54,false);
        HelperResizer.setSize(findViewById(R.id.rlt_prev_media_player), 86, 86,false);
        HelperResizer.setSize(findViewById(R.id.rlt_play_pause_media_player), 288, 288,false);
        HelperResizer.setSize(findViewById(R.id.rlt_next_media_player), 86, 86,false);

        //seekbar
        HelperResizer.setSize(findViewById(R.id.seekbar_time), 0, 54,false);
        //stop button
        HelperResizer.setSize(findViewById(R.id.stop_cast_media_player), 61, 57,false);

        HelperResizer.setSize(findViewById(R.id.rlt_volume_up_media_player), 52, 49,false);
        HelperResizer.setSize(findViewById(R.id.rlt_volume_down_media_player),61,57,false);

        HelperResizer.setMargin(findViewById(R.id.textview_duration),0,0,50,0);
        HelperResizer.setMargin(findViewById(R.id.seekbar_time),0,0,0,30);

        HelperResizer.setMargin(findViewById(R.id.rlt_volume_up_media_player),30,0,0,0);
        HelperResizer.setMargin(findViewById(R.id.rlt_volume_down_media_player),0,0,30,0);

    }
}

/* Connect SDK replacement (not served here), written from this app's calls: called members only. */
package com.connectsdk.service;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * The talk to one TV over HTTP. Each command is a POST to http://ADDRESS/COMMAND, its parameters
 * in the query; the TV answers with its whole state as key=value lines. Requests run one at a
 * time off the main thread, in the order they were made, and their listeners hear on the main
 * thread how they ended.
 */
public class DeviceService implements MediaPlayer, MediaControl, VolumeControl {
    public enum PairingType {
        NONE, FIRST_SCREEN, PIN_CODE, MIXED
    }

    private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "connectsdk-network");
        thread.setDaemon(true);
        return thread;
    });

    private final String address;

    /**
     * Built from a host:port address alone in this stub, unlike the Connect SDK's DeviceService,
     * which is built from a service description and a service config.
     */
    public DeviceService(String address) {
        this.address = address;
    }

    /** Sends command with its parameters (name, value, name, value...); listener may be null. */
    public void send(String command, ResponseListener<Properties> listener, String... parameters) {
        StringBuilder url = new StringBuilder("http://").append(address).append('/').append(command);
        for (int i = 0; i + 1 < parameters.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(parameters[i]).append('=').append(Uri.encode(parameters[i + 1]));
        }
        NETWORK.execute(() -> {
            Properties state = new Properties();
            ServiceCommandError error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setRequestMethod("POST");
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (Reader body = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        state.load(body);
                    }
                } else {
                    error = new ServiceCommandError(address + " refused " + command + ": HTTP " + connection.getResponseCode());
                }
                connection.disconnect();
            } catch (IOException e) {
                error = new ServiceCommandError("no answer from " + address + ": " + e);
            }
            ServiceCommandError failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) {
                    return;
                }
                if (failure == null) {
                    listener.onSuccess(state);
                } else {
                    listener.onError(failure);
                }
            });
        });
    }

    /** Hands listener what read takes from the TV's answer, or the error. */
    private <T> ResponseListener<Properties> answer(ResponseListener<T> listener, Function<Properties, T> read) {
        if (listener == null) {
            return null;
        }
        return new ResponseListener<Properties>() {
            @Override
            public void onSuccess(Properties state) {
                listener.onSuccess(read.apply(state));
            }

            @Override
            public void onError(ServiceCommandError error) {
                listener.onError(error);
            }
        };
    }

    private ResponseListener<Properties> launched(LaunchListener listener) {
        // Successful launches get a launch object with a null launch session and a null playlist
        // control in this stub, unlike the Connect SDK, whose launches hand back the session used
        // later to close the media.
        return answer(listener, state -> new MediaLaunchObject(null, this, null));
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        send("display", launched(listener), "url", mediaInfo.getUrl(), "type", mediaInfo.getMimeType(),
                "title", mediaInfo.getTitle(), "description", mediaInfo.getDescription());
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        send("play-media", launched(listener), "url", mediaInfo.getUrl(), "type", mediaInfo.getMimeType(),
                "title", mediaInfo.getTitle(), "description", mediaInfo.getDescription(), "loop", String.valueOf(shouldLoop));
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        send("play", answer(listener, state -> state));
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        send("pause", answer(listener, state -> state));
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        send("seek", answer(listener, state -> state), "position", String.valueOf(position));
    }

    @Override
    public void getDuration(DurationListener listener) {
        send("state", answer(listener, state -> Long.parseLong(state.getProperty("duration"))));
    }

    @Override
    public void getPosition(PositionListener listener) {
        send("state", answer(listener, state -> Long.parseLong(state.getProperty("position"))));
    }

    /** The TV pushes nothing: the listener hears the play state as it is now, once. */
    @Override
    public void subscribePlayState(PlayStateListener listener) {
        send("state", answer(listener, state -> PlayStateStatus.valueOf(state.getProperty("state"))));
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        send("volume", answer(listener, state -> state), "level", String.valueOf(volume));
    }
}

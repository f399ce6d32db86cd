/*
 * Stand-in TV (a device, not part of the app): the far end of the Connect SDK replacement in
 * stubs/connectsdk, on the JDK's HTTP server, bound to 127.0.0.1. Each command is a request to
 * /COMMAND with its parameters in the query, and every answer is the TV's whole state as
 * key=value lines; GET /state shows it to a person. Commands that cast need a connection first.
 *
 * By hand: java stubs/tv/tv/StandInTv.java [port, 8008] [media length in ms, 180000]
 * and point the app at it with -Dconnectsdk.devices=127.0.0.1:PORT.
 */
package tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInTv {
    static final String CAPABILITIES = "MediaPlayer.Display.Image,MediaPlayer.Play.Video,MediaPlayer.Play.Audio,"
            + "MediaControl.Play,MediaControl.Pause,MediaControl.Seek,MediaControl.Duration,"
            + "MediaControl.Position,MediaControl.PlayState,VolumeControl.Set";

    private final HttpServer server;
    private final long mediaLength;
    private final String capabilities;
    private boolean connected;
    private String showing = "nothing";
    private String url = "";
    private String type = "";
    private String title = "";
    private boolean loop;
    private String state = "Idle";
    private long position;
    private long since;
    private float volume = 0.5f;

    public StandInTv(int port, long mediaLength) throws IOException {
        this(port, mediaLength, CAPABILITIES);
    }

    /** A TV that offers only the given capabilities, comma separated. */
    public StandInTv(int port, long mediaLength, String capabilities) throws IOException {
        this.mediaLength = mediaLength;
        this.capabilities = capabilities;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StandInTv tv = new StandInTv(args.length > 0 ? Integer.parseInt(args[0]) : 8008,
                args.length > 1 ? Long.parseLong(args[1]) : 180000);
        System.out.println("Stand-in TV at " + tv.address() + "; GET /state shows what it holds");
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Where play stands: it advances while playing, wraps round when looping, else ends at the end. */
    private long position() {
        if (!state.equals("Playing") || mediaLength <= 0) {
            return position;
        }
        long at = position + System.currentTimeMillis() - since;
        return loop ? at % mediaLength : Math.min(at, mediaLength);
    }

    /** Keeps the position reached so far and goes on in the new state from there. */
    private void turn(String newState, long newPosition) {
        position = Math.max(0, Math.min(newPosition, mediaLength));
        since = System.currentTimeMillis();
        state = newState;
    }

    public synchronized String state() {
        long at = position();
        boolean media = showing.equals("media");
        return "name=Stand-in TV\nmodel=StandIn 1\nservice=StandIn Cast\ncapabilities=" + capabilities
                + "\nconnected=" + connected + "\nshowing=" + showing + "\nurl=" + url + "\ntype=" + type
                + "\ntitle=" + title + "\nloop=" + loop
                + "\nstate=" + (media && !loop && at >= mediaLength ? "Finished" : state)
                + "\nposition=" + at + "\nduration=" + (media ? mediaLength : 0) + "\nvolume=" + volume + "\n";
    }

    private synchronized int run(String command, Map<String, String> query) {
        if (command.equals("state")) {
            return 200;
        }
        if (command.equals("connect") || command.equals("disconnect")) {
            connected = command.equals("connect");
            return 200;
        }
        if (!connected) {
            return 403;
        }
        switch (command) {
            case "display":
            case "play-media":
                showing = command.equals("display") ? "image" : "media";
                url = query.getOrDefault("url", "");
                type = query.getOrDefault("type", "");
                title = query.getOrDefault("title", "");
                loop = Boolean.parseBoolean(query.get("loop"));
                turn(command.equals("display") ? "Idle" : "Playing", 0);
                return 200;
            case "play":
            case "pause":
                if (showing.equals("media")) {
                    turn(command.equals("play") ? "Playing" : "Paused", position());
                }
                return 200;
            case "seek":
                turn(state, Long.parseLong(query.get("position")));
                return 200;
            case "volume":
                volume = Math.max(0, Math.min(Float.parseFloat(query.get("level")), 1));
                return 200;
            default:
                return 404;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String command = exchange.getRequestURI().getPath().substring(1);
        int status;
        try {
            status = run(command, query);
        } catch (RuntimeException e) {
            status = 400;
        }
        byte[] body = (status == 200 ? state() : "refused " + command + ": " + status + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

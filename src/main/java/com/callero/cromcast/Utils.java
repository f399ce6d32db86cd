/*
 * Holds shared static values: a mutable selection int, three fixed media-kind codes, and string
 * constants naming media types and data fields.
 */
package com.callero.cromcast;

public class Utils {

    /**
     * Starts at 0, which matches none of PHOTOS, VIDEOS or AUDIOS.
     */
    public static int selection = 0;
    public static final int PHOTOS = 1;
    public static final int VIDEOS = 2;
    public static final int AUDIOS = 3;
    public static String type = "TYPE_MEDIA";
    public static String position = "POSITION";
    public static String offlineVideo ="VIDEO_OFFLINE";
    public static String offlinePhoto = "PHOTO_OFFLINE";
    public static String offlineAudio = "AUDIO_OFFLINE";
    public static String youtubeOnline = "YOUTUBE_ONLINE";
    public static String photoOnline = "PHOTO_ONLINE";
    public static String ipTV="IPTV";
    public static String media_path="DATA_MEDIA_PATH";
    public static String media_title="DATA_MEDIA_TITLE";
    public static String media_thumb="DATA_THUMB";


}

/*
 * Holds shared values: a font path, the API hosts, string keys, MediaStore column lists, and
 * helpers that build request URLs. The URL helpers read hostApi and hostApiV2 at each call, so a
 * changed host affects only URLs built afterward.
 */
package com.cloud.sound.freemusic.constant;

import android.provider.MediaStore;

public class Constants {
    public static String font = "fonts/SF-UI-Display-Regular.otf";

    /**
     * The music API's base addresses. Not final, so a host can point them elsewhere.
     */
    public static String hostApi = "https://api.soundcloud.com";
    public static String hostApiV2 = "https://api-v2.soundcloud.com";

    /**
     * Each key has its own distinct value, so none overwrites another where several are set
     * together.
     */
    public static final String KEY_START_SERVICE = "key_start_service";
    public static final String KEY_CURRENT = "key_current";
    public static final String KEY_PRE_SERVICE = "key_pre_service";
    public static final String KEY_PLAY_SERVICE = "key_play_service";
    public static final String KEY_NEXT_SERVICE = "key_next_service";
    public static final String KEY_CLOSE = "key_close";
    public static final String KEY_CURRENT_SEEKBAR = "KEY_CURRENT_SEEKBAR";
    public static final String KEY_PROGESS = "key_progess";
    public static final String KEY_REP = "key_rep";
    public static final String KEY_RANDOM = "key_random";
    public static final String KEY_NOTIFICATION_PLAY = "key_notification_play";
    public static final String KEY_NOTIFICATION_PRE = "key_notification_pre";
    public static final String KEY_NOTIFICATION_NEXT = "key_notification_next";
    public static final String KEY_NOTIFICATION_CLOSE = "key_notification_close";
    public static final String ACTION_SEND_MESSAGE = "action_send_message";

    public static final String[] COLUMN_ALBUM = new String[]{
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM_ART};

    /**
     * These are column names from the MediaStore audio table, and in any query that uses this
     * array as its projection, the columns come back in this order.
     */
    public static final String[] COLUMN_SONG = new String[]{
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION};

    /**
     * Builds the first page of a top chart for a genre id, 20 tracks from offset 0. For example,
     * "soundcloud:genres:pop" gives hostApiV2 +
     * "/charts?kind=top&genre=soundcloud:genres:pop&client_id=...&&offset=0&limit=20".
     */
    public static final String uriGenres(String genres) {
        String url = hostApiV2 + "/charts?kind=top&genre=" + genres +
                "&client_id=YOUR_SOUNDCLOUD_CLIENT_ID&&offset=0&limit=20";
        return url;
    }

    /**
     * Builds the same chart URL, but the page size is the caller's size string, so "40" gives
     * limit=40.
     */
    public static final String uplpatSongGenres(String genres, String size) {
        String url = hostApiV2 + "/charts?kind=top&genre=" + genres +
                "&client_id=YOUR_SOUNDCLOUD_CLIENT_ID&&offset=0&limit=" + size;
        return url;
    }

    /**
     * Single-track URL under hostApi: "42" gives "/tracks/42?client_id=...".
     */
    public static final String uriSong(String idSong) {
        String url = hostApi + "/tracks/" + idSong + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
        return url;
    }

    /**
     * Search URL returning up to 50 results; title is placed after q= exactly as passed.
     */
    public static final String uriSearch(String title) {
        String url = hostApi + "/tracks.json?client_id=YOUR_SOUNDCLOUD_CLIENT_ID" +
                "&q=" + title + "&limit=50";
        return url;
    }
}

/*
 * Holds one track's fields; the full constructor sets all eight and the rest of the class only
 * reads them, since there are no setters.
 */
package com.cloud.sound.freemusic.modul;

/**
 * One track, from the music API or from the device. Local songs carry -1 as their like and play
 * counts.
 */
public class Song {
    private long id;
    private long duration;
    /**
     * Per the class comment, local songs have -1 in this field and in playback_count, so any code
     * that shows or sums these counts must handle a negative value.
     */
    private long likes_count;
    private long playback_count;
    private String title;
    private String artwork_url;
    private String stream_url;
    private String userName;

    /**
     * Leaves every field at its default: 0 for the longs and null for the strings.
     */
    public Song() {
    }

    public Song(long id, long duration, long likes_count, long playback_count, String title,
                String artwork_url, String stream_url, String userName) {
        this.id = id;
        this.duration = duration;
        this.likes_count = likes_count;
        this.playback_count = playback_count;
        this.title = title;
        this.artwork_url = artwork_url;
        this.stream_url = stream_url;
        this.userName = userName;
    }

    public long getId() {
        return id;
    }

    public long getDuration() {
        return duration;
    }

    public long getLikes_count() {
        return likes_count;
    }

    public long getPlayback_count() {
        return playback_count;
    }

    public String getTitle() {
        return title;
    }

    public String getArtwork_url() {
        return artwork_url;
    }

    public String getStream_url() {
        return stream_url;
    }

    public String getUserName() {
        return userName;
    }
}

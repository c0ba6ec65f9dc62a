/*
 * Gson target for a paged song response: the "collection" array fills the song list and
 * "next_href" fills uri_next.
 */
package com.cloud.sound.freemusic.modul;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArrayListSongGenres {
    @SerializedName("collection")
    private ArrayList<Song> listSong;
    /**
     * Null when the JSON has no next_href field.
     */
    @SerializedName("next_href")
    private String uri_next;

    /**
     * Constructor for building the holder by hand; Gson fills the fields directly instead.
     */
    public ArrayListSongGenres(ArrayList<Song> listSong, String uri_next) {
        this.listSong = listSong;
        this.uri_next = uri_next;
    }

    public ArrayList<Song> getListSong() {
        return listSong;
    }

    public void setListSong(ArrayList<Song> listSong) {
        this.listSong = listSong;
    }

    public String getUri_next() {
        return uri_next;
    }

    public void setUri_next(String uri_next) {
        this.uri_next = uri_next;
    }
}

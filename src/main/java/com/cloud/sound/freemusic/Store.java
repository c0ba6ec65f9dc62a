/*
 * Holds the state that every screen and the service share through getApplicationContext(). Each
 * list is created empty in onCreate, so the lists are non-null from app start. pos indexes
 * listSongPlay, and rep and random hold the repeat and shuffle modes that PlayActivity toggles.
 */
package com.cloud.sound.freemusic;

import android.app.Application;

import com.cloud.sound.freemusic.modul.Playlist;
import com.cloud.sound.freemusic.modul.Song;

import java.util.ArrayList;

public class Store extends Application {

    public boolean isPlay;
    /**
     * Starts empty rather than null, so it can be compared before anything is assigned.
     */
    public String idListSongLocal = "";
    public int indexLayoutGenres;
    public int indexLayoutPlaylist;
    public int idPlaylistCurent;
    public String listIDSongFavorite;
    public String keyGenresCurent;
    public String uri_next;
    /**
     * Starts at 1. PlayActivity switches between 1 and 2 and shows the plain repeat icon only for
     * 1.
     */
    public int rep = 1;
    public boolean random = false;

    public boolean isSongWeb;
    /**
     * Index into listSongPlay for the current song, so it must stay below that list's size
     * wherever the player reads it.
     */
    public int pos;
    public ArrayList<Song> listSongGenres;
    public ArrayList<Song> listSongLocal;
    public ArrayList<Playlist> listPlaylist;
    public ArrayList<Song> listSongPlaylistCurren;
    public ArrayList<Song> listSongFavorite;
    public ArrayList<Song> listSongPlay;
    public ArrayList<Song> listSearch;

    @Override
    public void onCreate() {
        super.onCreate();
        listSongLocal = new ArrayList<>();
        listSongGenres = new ArrayList<>();
        listPlaylist = new ArrayList<>();
        listSongPlaylistCurren = new ArrayList<>();
        listSongFavorite = new ArrayList<>();
        listSongPlay = new ArrayList<>();
        listSearch = new ArrayList<>();
    }
}

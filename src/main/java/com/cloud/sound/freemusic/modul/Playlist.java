package com.cloud.sound.freemusic.modul;

/**
 * A saved playlist: its row id, its name, how many songs it holds and their ids joined by "_".
 */
public class Playlist {
    private int idPlaylist;
    private String namePlaylist;
    private int countSong;
    private String idSong;

    public Playlist(int idPlaylist, String namePlaylist, int countSong, String idSong) {
        this.idPlaylist = idPlaylist;
        this.namePlaylist = namePlaylist;
        this.countSong = countSong;
        this.idSong = idSong;
    }

    public int getIdPlaylist() {
        return idPlaylist;
    }

    public String getNamePlaylist() {
        return namePlaylist;
    }

    public int getCountSong() {
        return countSong;
    }

    public void setCountSong(int countSong) {
        this.countSong = countSong;
    }

    public String getIdSong() {
        return idSong;
    }

    public void setIdSong(String idSong) {
        this.idSong = idSong;
    }
}

/*
 * Plain holder for three String fields with a getter and setter for each.
 */
package com.cloud.sound.freemusic.modul;

public class Genres {
    private String nameGenres;
    private String keyGenres;
    private String uriCover;
    /**
     * No-argument constructor leaves all three fields null until setters fill them.
     */
    public Genres(){

    }
    /**
     * Stores the three values as given, with no null or empty checks.
     */
    public Genres(String nameGenres, String keyGenres, String uriCover) {
        this.nameGenres = nameGenres;
        this.keyGenres = keyGenres;
        this.uriCover = uriCover;
    }

    public String getNameGenres() {
        return nameGenres;
    }

    public void setNameGenres(String nameGenres) {
        this.nameGenres = nameGenres;
    }

    public String getKeyGenres() {
        return keyGenres;
    }

    public void setKeyGenres(String keyGenres) {
        this.keyGenres = keyGenres;
    }

    public String getUriCover() {
        return uriCover;
    }

    public void setUriCover(String uriCover) {
        this.uriCover = uriCover;
    }
}

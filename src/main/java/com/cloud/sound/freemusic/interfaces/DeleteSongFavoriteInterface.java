/*
 * One-method callback passing a String song key to the implementer.
 */
package com.cloud.sound.freemusic.interfaces;

public interface DeleteSongFavoriteInterface {
    void callBackDeleteSongFavorite(String keySong);
}

/*
 * One-method callback whose implementer receives a String song key, not a position.
 */
package com.cloud.sound.freemusic.interfaces;

public interface AddSongPlaylistToFavoriteInterface {
    void callBackAddSongPlaylistToFavorite(String keySong);
}

/*
 * Callback interface with one method that passes an int position.
 */
package com.cloud.sound.freemusic.interfaces;

public interface AddSongGenresToFavoriteInterface {
    void callBackAddSongGenresToFavorite(int pos);
}

/*
 * One-method callback contract; callers pass an int position to implementers.
 */
package com.cloud.sound.freemusic.interfaces;

public interface AddSongLocalToFavoriteInterface {
    void callBackAddSongLocalToFavorite(int pos);
}

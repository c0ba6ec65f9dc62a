/*
 * One-method callback contract delivering an int position argument.
 */
package com.cloud.sound.freemusic.interfaces;

public interface OnItemClickSongGenresInterface {
    void callBackOnItemClickSongGenres(int pos);
}

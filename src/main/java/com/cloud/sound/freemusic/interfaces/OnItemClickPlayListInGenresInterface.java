/*
 * One-method callback passing an int position to implementers.
 */
package com.cloud.sound.freemusic.interfaces;

public interface OnItemClickPlayListInGenresInterface {
    void callBackOnItemClickPlayListGenres(int pos);
}

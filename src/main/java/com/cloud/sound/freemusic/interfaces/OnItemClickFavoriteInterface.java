/*
 * One-method callback delivering an int position to its implementer.
 */
package com.cloud.sound.freemusic.interfaces;

public interface OnItemClickFavoriteInterface {
    void callBackOnItemClickFavorite(int pos);
}

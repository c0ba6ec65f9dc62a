/*
 * Single callback contract whose implementer receives an int position from its caller.
 */
package com.cloud.sound.freemusic.interfaces;

public interface AddSearchToFavoriteInterface {
    void callbackAddSearchToFavotite(int pos);
}

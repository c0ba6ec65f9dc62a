/*
 * Single callback that hands an int position to its implementer.
 */
package com.cloud.sound.freemusic.interfaces;

public interface DeletePlaylistInterface {
    void callBackDeletePlalist(int pos);
}

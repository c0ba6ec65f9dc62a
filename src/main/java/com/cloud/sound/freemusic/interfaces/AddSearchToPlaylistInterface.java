/*
 * One-method callback; the implementer is handed an int position argument.
 */
package com.cloud.sound.freemusic.interfaces;

public interface AddSearchToPlaylistInterface {
    void callBackAddSearchToPlaylist(int pos);
}

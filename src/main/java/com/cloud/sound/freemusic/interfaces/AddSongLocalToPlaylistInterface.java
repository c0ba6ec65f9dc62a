/*
 * Callback with a single method receiving an int position value.
 */
package com.cloud.sound.freemusic.interfaces;

public interface AddSongLocalToPlaylistInterface {
    void callBackAddSongLocalToPlaylist(int pos);
}

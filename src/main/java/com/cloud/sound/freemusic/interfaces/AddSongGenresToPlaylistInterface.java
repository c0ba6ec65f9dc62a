/*
 * Declares one callback accepting an int position for implementers to handle.
 */
package com.cloud.sound.freemusic.interfaces;

public interface AddSongGenresToPlaylistInterface {
    void callBackAddSongGenresToPlaylist(int pos);
}

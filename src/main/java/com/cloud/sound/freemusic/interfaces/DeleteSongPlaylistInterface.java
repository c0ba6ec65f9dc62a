/*
 * Callback contract with one method receiving a String key argument.
 */
package com.cloud.sound.freemusic.interfaces;

public interface DeleteSongPlaylistInterface {
    void callBackDeleteSongPlaylist(String key);
}

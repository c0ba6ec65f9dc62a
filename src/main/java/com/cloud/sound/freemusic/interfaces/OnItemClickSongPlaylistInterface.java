/*
 * Single callback whose implementer receives an int position from callers.
 */
package com.cloud.sound.freemusic.interfaces;

public interface OnItemClickSongPlaylistInterface {
    void callBackOnItemClickSongPlaylist(int pos);
}

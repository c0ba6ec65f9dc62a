/*
 * One no-argument callback method; implementers decide what happens on call.
 */
package com.cloud.sound.freemusic.interfaces;

public interface BackPlaylistInterface {
    void callBackPlaylist();
}

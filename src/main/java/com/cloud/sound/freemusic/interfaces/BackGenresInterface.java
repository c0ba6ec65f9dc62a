/*
 * Callback contract with a single no-argument method for implementers to run.
 */
package com.cloud.sound.freemusic.interfaces;

public interface BackGenresInterface {
    void callBackGenres();
}

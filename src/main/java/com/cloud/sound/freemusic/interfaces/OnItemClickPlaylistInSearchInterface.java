/*
 * Single-method callback contract; implementers get an int position from callers.
 */
package com.cloud.sound.freemusic.interfaces;

public interface OnItemClickPlaylistInSearchInterface {
    void callBackOnItemClickPlaylistInSearch(int pos);
}

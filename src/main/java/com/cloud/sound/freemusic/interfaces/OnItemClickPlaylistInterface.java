/*
 * One callback method whose implementer receives an int position.
 */
package com.cloud.sound.freemusic.interfaces;

public interface OnItemClickPlaylistInterface {
    void callBackOnItemClick(int pos);
}

/*
 * Callback with one method handing an int position to implementers.
 */
package com.cloud.sound.freemusic.interfaces;

public interface OnItemClickSearchInterface {
    void callBackOnItemClickSearch(int pos);
}

/*
 * Single callback method; the implementer receives an int position argument.
 */
package com.cloud.sound.freemusic.interfaces;

public interface OnItemClickListPlayInterface {
    void callBackOnItemClickListPlay(int pos);
}

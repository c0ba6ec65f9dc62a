/*
 * Declares a single callback that receives an int position value.
 */
package com.cloud.sound.freemusic.interfaces;

public interface OnItemClickPlayListInLocalInterface {
    void callBackOnItemClickPlayListLocal(int pos);
}

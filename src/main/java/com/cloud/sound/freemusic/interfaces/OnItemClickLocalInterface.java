/*
 * Callback contract whose one method takes an int position.
 */
package com.cloud.sound.freemusic.interfaces;

public interface OnItemClickLocalInterface {
    void callBackOnItemLocalClick(int pos);
}

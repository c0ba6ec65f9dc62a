/*
 * Receives broadcasts, but onReceive leaves both the context and the intent untouched.
 */
package com.cloud.sound.freemusic.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}

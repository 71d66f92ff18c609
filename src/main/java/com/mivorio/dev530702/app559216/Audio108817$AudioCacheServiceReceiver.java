/*
 * Forwards every cache broadcast it receives to the activity's startCacheSync; onStart sets the
 * activity field before registering it.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio108817$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio108817 activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.startCacheSync();
    }
}

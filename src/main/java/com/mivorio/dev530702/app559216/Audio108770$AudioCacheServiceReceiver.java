package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives cache service broadcasts without acting on any of them.
 */
public class Audio108770$AudioCacheServiceReceiver extends BroadcastReceiver {

    Audio108770 audioActivity;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cache broadcasts need no handling here.
    }
}

package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps a reference to the activity it is attached to.
 */
public class Audio108819$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio108819 activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        Audio108819 activity = this.activity;
    }
}

package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that holds a reference to the activity.
 */
public class Audio108787$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio108787 activity;

    @Override
    public void onReceive(Context context, Intent intent) {
      Audio108787 activity = this.activity;
    }
  }

package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a cache sync when the cache service reports a changed or deleted entry.
 */
public class Audio108787$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio108787 activity;

    @Override
    public void onReceive(Context context, Intent intent) {
      activity.startCacheSync();
    }
  }

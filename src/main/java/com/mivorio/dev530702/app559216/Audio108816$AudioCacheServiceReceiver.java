package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive is empty, so any broadcast delivered here is ignored.
 */
public class Audio108816$AudioCacheServiceReceiver extends BroadcastReceiver {
	Audio108816 activity;

	@Override
	public void onReceive(Context receiverContext, Intent received) {
	}

}

/*
 * Receives the ringtone service's RINGTONE_SET and ERROR broadcasts for Audio108816, which
 * registers it in onStart and unregisters it in onStop; it matches the two actions but makes no
 * calls on the activity.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio108816$SetRingtoneReceiver extends BroadcastReceiver {
	final Audio108816 activity;

	public Audio108816$SetRingtoneReceiver(Audio108816 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String intentAction = intent.getAction();
		if ("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET".equals(intentAction)) {

		} else if ("com.mivorio.dev530702.app559216.SetRingtoneService.ERROR".equals(intentAction)) {
		}
	}

}

/*
 * Receives the ringtone service's result broadcasts, registered in onStart for RINGTONE_SET and
 * ERROR; the handler compares the action with those two names and changes no state in the
 * activity.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio108817$SetRingtoneReceiver extends BroadcastReceiver {
    final Audio108817 activity;

    public Audio108817$SetRingtoneReceiver(Audio108817 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(!"com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET".equals(action)) {
            "com.mivorio.dev530702.app559216.SetRingtoneService.ERROR".equals(action);
        }

    }
}

/*
 * Listens for the ringtone service's result broadcasts for the player screen; it checks the action
 * but changes nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio108819$SetRingtoneReceiver extends BroadcastReceiver {

    /**
     * The screen passed in by onStart at registration; onReceive does not use it.
     */
    final Audio108819 activity;

    public Audio108819$SetRingtoneReceiver(Audio108819 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!"com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET".equals(action)) {
            "com.mivorio.dev530702.app559216.SetRingtoneService.ERROR".equals(action);
        }
    }
}

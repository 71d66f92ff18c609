/*
 * Listens for the ringtone service's RINGTONE_SET and ERROR broadcasts while the player screen is
 * started. onReceive reads the action and compares it with those two names, but changes no state.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio108770$SetRingtoneReceiver extends BroadcastReceiver {

    final Audio108770 audioActivity;

    public Audio108770$SetRingtoneReceiver(Audio108770 audio108770) {
        super();
        audioActivity = audio108770;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        if (!"com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET".equals(s)) {
            "com.mivorio.dev530702.app559216.SetRingtoneService.ERROR".equals(s);
        }
    }
}

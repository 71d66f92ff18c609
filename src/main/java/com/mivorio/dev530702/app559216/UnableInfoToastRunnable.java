/*
 * Removes dialog 3, then shows the unable_to_get_track_info string as a toast; duration 1 is
 * Toast.LENGTH_LONG.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class UnableInfoToastRunnable
    implements Runnable
{
    final Audio108823 activity;

    UnableInfoToastRunnable(Audio108823 target)
    {
        activity = target;
    }

    public final void run()
    {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, 1).show();
    }
}

package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

// Cancels the pending track info task when the loading dialog is cancelled...
final class LoadCancelListener implements DialogInterface.OnCancelListener
{
    final Audio108811 audio;

    LoadCancelListener(final Audio108811 audio)
    {
        super();

        this.audio = audio;
    }

    @Override
    public final void onCancel(final DialogInterface dialog)
    {
        // With no task set, the loading dialog is not removed here.
        if(audio.trackInfoTask != null)
        {
            // Stop task, interrupting it if it's currently running...
            audio.trackInfoTask.cancel(true);

            // trackInfoTask is not cleared, so it still refers to the cancelled task.
            Audio108811.access$5300(audio);

            Audio108811.access$5000(audio);

            // Hide dialog...
            audio.removeDialog(3);
        }
    }
}

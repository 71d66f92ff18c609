/*
 * Applies a loaded TrackInfo2 result for an item on Audio108812. It removes dialog 3, passes the
 * item and result to access$3200, then calls access$4600. It sets keepInfoDialog and shows dialog
 * 2, and finally calls access$4100 with the item's path.
 */
package com.mivorio.dev530702.app559216;

final class TrackResultRunnable implements Runnable
{
    final Audio108812 audio;
    final AudioItem item;
    final TrackInfo2 result;

    TrackResultRunnable(final Audio108812 audio, final AudioItem item, final TrackInfo2 result)
    {
        super();

        this.audio = audio;
        this.item = item;
        this.result = result;
    }

    @Override
    public final void run()
    {
        // Hide loading dialog...
        audio.removeDialog(3);

        // Load into player view...
        Audio108812.access$3200(audio, item, result);

        Audio108812.access$4600(audio);

        // Keep dialog alive however...
        audio.keepInfoDialog = true;

        // Show dialog again...
        audio.showDialog(2);

        // The path is read from the item at run time, after the dialog has been shown.
        Audio108812.access$4100(audio, item.getPath());
    }
}

/*
 * Audio108812 counterpart of the item-only info path. Only the title and duration are taken from
 * the item, and every other text field is emptied. keepInfoDialog is set before showDialog(2), so
 * the flag is already true when the dialog appears.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoRunnableAlt implements Runnable
{
    final Audio108812 audio;
    final AudioItem item;

    TrackInfoRunnableAlt(final Audio108812 audio, final AudioItem item)
    {
        super();

        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run()
    {
        // Hide loading dialog...
        audio.removeDialog(3);

        Audio108812.access$5000(audio);

        Audio108812.access$5300(audio);

        // Load track info...
        audio.trackTitle = item.getTitle();
        audio.trackArtist = "";
        audio.trackAlbum = "";
        audio.trackGenre = "";

        // No year
        audio.trackYear = "";

        // Load duration...
        audio.trackDuration = item.getDuration();
        // Placed after trackDuration is stored, so the duration it sees is current.
        Audio108812.access$4600(audio);

        // Keep dialog alive however...
        audio.keepInfoDialog = true;

        // Show dialog...
        audio.showDialog(2);
    }
}

/*
 * Fills the track fields for the info dialog from the item alone. Title and duration come from the
 * item, and artist, album, genre and year are always blank. keepInfoDialog is set to true before
 * dialog 2 is shown; the dialog listeners clear it again.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoRunnable implements Runnable
{
    final Audio108811 audio;
    final AudioItem item;

    TrackInfoRunnable(final Audio108811 audio, final AudioItem item)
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
        Audio108811.access$5000(audio);

        Audio108811.access$5300(audio);

        // Load track info...
        audio.trackTitle = item.getTitle();
        audio.trackArtist = "";
        audio.trackAlbum = "";
        audio.trackGenre = "";

        // No year...
        audio.trackYear = "";

        // Load duration...
        audio.trackDuration = item.getDuration();
        // Called after trackDuration is assigned, so it sees the new duration.
        Audio108811.access$4600(audio);

        // Do not dismiss popup...
        audio.keepInfoDialog = true;

        // Show dialog...
        audio.showDialog(2);
    }
}

package com.mivorio.dev530702.app559216;

/**
 * Fills the info fields for item and opens dialog 2. Title and duration always come from the item,
 * never from the looked-up info.
 */
final class TrackInfoCallback2 implements TrackInfoListener
{
    final Audio108811 audio;
    final AudioItem item;

    TrackInfoCallback2(final Audio108811 audio, final AudioItem item)
    {
        super();

        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(final TrackInfo info)
    {
        // Track info has been retrieved...

        // Hide loading dialog...
        audio.removeDialog(3);
        Audio108811.access$5000(audio);

        // Load title...
        audio.trackTitle = item.getTitle();

        // Load info...
        if(info != null)
        {
            // Load track info...
            audio.trackArtist = info.getArtist();
            audio.trackAlbum = info.getAlbum();
            audio.trackGenre = info.getGenre();
        }
        else
        {
            // Set to empty string in case it was long otherwise...
            audio.trackArtist = "";
            // Cleared rather than left as they were, so an earlier track's details do not carry
            // over.
            audio.trackAlbum = "";
            audio.trackGenre = "";
        }

        // No year...
        audio.trackYear = "";

        // Load duration...
        audio.trackDuration = item.getDuration();
        Audio108811.access$4600(audio);

        // Keep popup alive however...
        audio.keepInfoDialog = true;

        // keepInfoDialog stays true until DialogCancelListener or DialogClickListener clears it.
        Audio108811.access$5300(audio);

        // Show dialog...
        audio.showDialog(2);
    }
}

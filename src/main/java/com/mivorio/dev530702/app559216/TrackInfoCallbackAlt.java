package com.mivorio.dev530702.app559216;

/**
 * Fills the info fields for item and opens dialog 2. Title and duration come from the item even
 * when info is present.
 */
final class TrackInfoCallbackAlt implements TrackInfoListener
{
    final Audio108812 audio;
    final AudioItem item;

    TrackInfoCallbackAlt(final Audio108812 audio, final AudioItem item)
    {
        super();

        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(final TrackInfo info)
    {
        // Hide loading dialog...
        audio.removeDialog(3);

        Audio108812.access$5000(audio);

        // Load track info...
        audio.trackTitle = item.getTitle();

        if(info != null)
        {
            audio.trackArtist = info.getArtist();
            audio.trackAlbum = info.getAlbum();
            audio.trackGenre = info.getGenre();
        }
        else
        {
            // Set to empty string in case it was long otherwise...
            audio.trackArtist = "";
            // Overwritten so details from a previous track are not shown for this one.
            audio.trackAlbum = "";
            audio.trackGenre = "";
        }

        // No year...
        audio.trackYear = "";

        // Load duration...
        audio.trackDuration = item.getDuration();
        Audio108812.access$4600(audio);

        // Do not dismiss popup...
        audio.keepInfoDialog = true;

        // keepInfoDialog remains true until DialogCancelListener or DialogClickListener resets it.
        Audio108812.access$5300(audio);

        // Show dialog again...
        audio.showDialog(2);
    }
}

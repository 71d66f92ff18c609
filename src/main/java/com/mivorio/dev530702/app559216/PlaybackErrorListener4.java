/*
 * Receives errors and loaded track info for one captured item and forwards the info to the
 * activity.
 */
package com.mivorio.dev530702.app559216;

/*
	Callback for loaded track info and playback errors.
*/
final class PlaybackErrorListener4 implements TrackListener
{
    final Audio108796 audio;

    final AudioItem item;

    PlaybackErrorListener4 (final Audio108796 audio, final AudioItem item)
    {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onError (final String title, final int what)
    {
        final String message = "onError: " + what + " for: " + title;
        // Codes -3 and -1 store the title in lastError, because -3 falls through into -1. Code -2
        // and all other codes leave lastError unchanged.
        switch (what)
        {
            case -3:
                audio.lastError = title;
            case -1:
                audio.lastError = title;
            case -2:
            default:
                break;
        }
    }

    @Override
    public final void onTrackInfo (final TrackInfo2 trackInfo)
    {
        // The item captured at construction is passed along, because the callback itself carries
        // only the info.
        audio.handleTrackInfo(item, trackInfo);
    }
}

package com.mivorio.dev530702.app559216;

/*
	Runnable that applies loaded track info and shows the info dialog.
*/
final class PlayTrackRunnableAlt3 implements Runnable
{
    final Audio108797 audio;

    final AudioItem item;

    final TrackInfo2 info;

    PlayTrackRunnableAlt3 (final Audio108797 audio, final AudioItem item, final TrackInfo2 info)
    {
        this.audio = audio;
        this.item = item;
        this.info = info;
    }

    /**
     * Dialog 3 is removed before dialog 2 is shown, and playingDialogShown is set before showDialog.
     */
    @Override
    public final void run ()
    {
        audio.removeDialog(3);
        audio.applyTrackInfo(item, info);
        audio.refreshTrackView();
        audio.playingDialogShown = true;
        audio.showDialog(2);
        // The now-playing mark is updated last, after the dialog is up.
        audio.updateNowPlaying(item.getId());
    }
}

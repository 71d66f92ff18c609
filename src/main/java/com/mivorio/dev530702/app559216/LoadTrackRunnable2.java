/*
 * Swaps the loading dialog for the track-info dialog once playback info for an item is ready,
 * passing item and info to access$3200 first.
 */
package com.mivorio.dev530702.app559216;

final class LoadTrackRunnable2 implements Runnable
{
	final Audio108771 audioActivity;
	final AudioItem item;
	final TrackInfo2 playbackInfo;

	LoadTrackRunnable2(Audio108771 audio, AudioItem audioitem1, TrackInfo2 trackinfo1)
	{
		super();
		audioActivity = audio;
		item = audioitem1;
		playbackInfo = trackinfo1;
	}

	public final void run()
	{
		audioActivity.removeDialog(3);
		Audio108771.access$3200(audioActivity, item, playbackInfo);
		Audio108771.access$4600(audioActivity);
		// Set before showDialog(2) so the flag already holds while the dialog is built.
		audioActivity.showingTrackInfo = true;
		audioActivity.showDialog(2);
        Audio108771.access$4100(audioActivity, item.b());
	}
}

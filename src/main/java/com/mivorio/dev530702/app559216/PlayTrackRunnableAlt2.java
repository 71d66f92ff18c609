/*
 * Removes dialog 3 and hands the item and its track info to the activity. It sets
 * infoDialogShowing before showDialog(2), and finally calls access$4100 with the item's id.
 */
package com.mivorio.dev530702.app559216;

final class PlayTrackRunnableAlt2
	implements Runnable
{

	@Override
	public final void run()
	{
		audio.removeDialog(3);
		Audio108791.access$3200(audio, item, trackInfo);
		Audio108791.access$4600(audio);
		audio.infoDialogShowing = true;
		audio.showDialog(2);
		Audio108791.access$4100(audio, item.getId());
	}

	final Audio108791 audio;
	final AudioItem item;
	final TrackInfo2 trackInfo;

	PlayTrackRunnableAlt2(Audio108791 audio108791, AudioItem audioitem, TrackInfo2 trackinfo2)
	{
		audio = audio108791;
		item = audioitem;
		trackInfo = trackinfo2;
	}
}

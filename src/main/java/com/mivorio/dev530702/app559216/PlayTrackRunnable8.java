/*
 * Removes dialog 3 and passes the item and its loaded track info on. It sets trackInfoDialogShown
 * before calling showDialog(2), then calls access$4100 with the item's id.
 */
package com.mivorio.dev530702.app559216;

final class PlayTrackRunnable8
	implements Runnable
{

	PlayTrackRunnable8(Audio108790 audio108790, AudioItem audioitem, TrackInfo2 trackinfo2)
	{
		audio = audio108790;
		item = audioitem;
		trackInfo = trackinfo2;
	}

	@Override
	public final void run()
	{
		audio.removeDialog(3);
		Audio108790.access$3200(audio, item, trackInfo);
		Audio108790.access$4600(audio);
		audio.trackInfoDialogShown = true;
		audio.showDialog(2);
		Audio108790.access$4100(audio, item.getId());
	}

	final Audio108790 audio;
	final AudioItem item;
	final TrackInfo2 trackInfo;
}

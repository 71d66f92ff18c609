/*
 * Forwards loaded track info, together with its item, to the activity. On error, codes -3 and -1
 * store the string s in failedTrackId, and every other code is ignored.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadListener5 implements TrackListener
{

	@Override
	public final void onTrackLoaded(TrackInfo2 trackinfo2)
	{
		Audio108790.access$3700(audio, item, trackinfo2);
	}

	@Override
	public final void onError(String s, int i)
	{
		String s1 = "onError: " + i + " for: " + s;
		switch (i)
		{
		case -3:
		case -1:
			audio.failedTrackId = s;
			break;

		default:
			break;
		}
	}

	final Audio108790 audio;
	final AudioItem item;

	TrackLoadListener5(Audio108790 audio108790, AudioItem audioitem)
	{
		audio = audio108790;
		item = audioitem;
	}
}

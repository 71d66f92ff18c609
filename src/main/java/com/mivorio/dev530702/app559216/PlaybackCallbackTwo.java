/*
 * Forwards track details for one item to the activity's showTrackInfo. On an error it stores the
 * message only for codes -1 and -3, and any other code changes nothing.
 */
package com.mivorio.dev530702.app559216;

final class PlaybackCallbackTwo implements TrackListener
{
	final Audio108804 activity;
	final AudioItem item;


	PlaybackCallbackTwo(Audio108804 a, AudioItem i)
	{
		activity = a;
		item = i;
	}


	public final void onTrackInfo(TrackDetails track)
	{
		Audio108804.showTrackInfo(activity, item, track);
	}


	public final void onError(String message, int code)
	{
		String text = "onError: " + code + " for: " + message;

		switch (code)
		{
		case -3 :
		case -1 :
			activity.errorMessage = message;
			break;
		default :
			break;
		}
	}
}

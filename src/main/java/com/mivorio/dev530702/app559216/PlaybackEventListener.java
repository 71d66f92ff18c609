/*
 * Track listener tied to one item. A loaded track is passed with that item to
 * Audio108778.handleTrackLoaded.
 */
package com.mivorio.dev530702.app559216;

final class PlaybackEventListener implements TrackListener
{
	final Audio108778 activity;

	final AudioItem item;

	PlaybackEventListener(Audio108778 activity, AudioItem item)
	{
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onTrackLoaded(TrackInfo2 track)
	{
		Audio108778.handleTrackLoaded(this.activity, this.item, track);
	}

	@Override
	public final void onError(String url, int statusCode)
	{
		String err = "onError: " + statusCode + " for: " + url;
		switch (statusCode)
		{
			// Only status codes -3 and -1 have an effect: they store the URL in lastHtml. Other
			// codes are ignored.
			case -3:
			case -1:
				this.activity.lastHtml = url;
			break;
		}
	}
}

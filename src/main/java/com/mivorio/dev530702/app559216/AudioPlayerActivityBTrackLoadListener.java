/*
 * Passes loaded TrackInfo2 for an item to onTrackMetadataLoaded. On error, codes -3 and -1 store
 * msg as the activity's errorSource, and every other code is ignored.
 */
package com.mivorio.dev530702.app559216;

final class AudioPlayerActivityBTrackLoadListener implements TrackListener
{
	AudioPlayerActivityBTrackLoadListener(Audio108775 activity, AudioItem item)
	{
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onTrackLoaded(TrackInfo2 track)
	{
		activity.onTrackMetadataLoaded(item, track);
	}

	@Override
	public final void onError(String msg, int extra)
	{
		String ts = "onError: " + extra + " for: " + msg;
		switch(extra)
		{
		case -3:
		case -1:
			activity.errorSource = msg;
			break;

		default:
			break;
		}
	}

	final Audio108775 activity;
	final AudioItem item;
}

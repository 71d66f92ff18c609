/*
 * Applies loaded track details to an Audio108804 activity. It removes dialog 3, fills and
 * refreshes the track views, opens dialog 2, and then passes the item's key to prepareTrack.
 */
package com.mivorio.dev530702.app559216;

final class LoadTrackRunnableTwo implements Runnable
{
	final Audio108804 activity;
	final AudioItem item;
	final TrackDetails trackInfo;


	LoadTrackRunnableTwo(Audio108804 a, AudioItem i, TrackDetails t)
	{
		activity = a;
		item = i;
		trackInfo = t;
	}


	public final void run()
	{
		activity.removeDialog(3);
		Audio108804.applyTrackInfo(activity, item, trackInfo);
		Audio108804.updateTrackViews(activity);
		activity.dialogShowing = true;
		activity.showDialog(2);

		Audio108804.prepareTrack(activity, item.getKey());
	}
}

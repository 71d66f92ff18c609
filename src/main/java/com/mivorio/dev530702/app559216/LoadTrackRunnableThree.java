/*
 * Applies loaded track details to an Audio108805 activity. It removes dialog 3, fills and
 * refreshes the track views, opens dialog 2, and then passes the item's key to prepareTrack.
 */
package com.mivorio.dev530702.app559216;

final class LoadTrackRunnableThree implements Runnable
{
	final Audio108805 activity;
	final AudioItem item;
	final TrackDetails trackInfo;


	LoadTrackRunnableThree(Audio108805 a, AudioItem i, TrackDetails t)
	{
		activity = a;
		item = i;
		trackInfo = t;
	}


	public final void run()
	{
		activity.removeDialog(3);
		Audio108805.applyTrackInfo(activity, item, trackInfo);
		Audio108805.updateTrackViews(activity);
		activity.dialogShowing = true;
		activity.showDialog(2);

		Audio108805.prepareTrack(activity, item.getKey());
	}
}

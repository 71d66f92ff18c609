/*
 * Removes dialog 3 and fills the activity's track info from the item and track. It then refreshes
 * that info, sets infoDialogShown, opens dialog 2, and finally starts loading track info for the
 * item's URL.
 */
package com.mivorio.dev530702.app559216;

final class PlayTrackServiceRunnable implements Runnable
{
	final Audio108779 activity;

	final AudioItem item;

	final TrackInfo2 track;

	PlayTrackServiceRunnable(Audio108779 activity, AudioItem item, TrackInfo2 track)
	{
		this.activity = activity;
		this.item = item;
		this.track = track;
	}

	@Override
	public final void run()
	{
		this.activity.removeDialog(3);
		Audio108779.showTrackInfo(this.activity, this.item, this.track);
		Audio108779.refreshTrackInfo(this.activity);
		this.activity.infoDialogShown = true;
		this.activity.showDialog(2);
		Audio108779.loadTrackInfo(this.activity, this.item.getUrl());
	}
}

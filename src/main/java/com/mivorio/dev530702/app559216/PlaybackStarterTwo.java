/*
 * Closes dialog 3, fills the track info for the item through the activity's static helpers, resets
 * the views, sets infoDialogShown, opens dialog 2 and finally passes the item's name to
 * setTrackTitle.
 */
package com.mivorio.dev530702.app559216;

final class PlaybackStarterTwo implements Runnable {
	final Audio108820 activity;
	final AudioItem item;
	final TrackInfo2 listener;

	PlaybackStarterTwo(Audio108820 activity, AudioItem item, TrackInfo2 listener) {
		this.activity = activity;
		this.item = item;
		this.listener = listener;
	}

	public final void run() {
		activity.removeDialog(3);
		Audio108820.showTrackInfo(activity, item, listener);
		Audio108820.resetTrackInfoViews(activity);
		activity.infoDialogShown = true;
		activity.showDialog(2);
		Audio108820.setTrackTitle(activity, item.getName());
	}
}

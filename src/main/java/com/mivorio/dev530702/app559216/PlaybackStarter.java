/*
 * Runs on the activity's behalf: fills the track-info fields from the item and the loaded
 * TrackInfo2 through fillTrackInfo, resets the info views and marks the dialog as showing.
 */
package com.mivorio.dev530702.app559216;

/**
 * Replaces dialog 3 with the track info dialog 2.
 */
final class PlaybackStarter implements Runnable {
	final Audio108819 activity;
	final AudioItem item;
	final TrackInfo2 listener;

	PlaybackStarter(Audio108819 activity, AudioItem item, TrackInfo2 listener) {
		this.activity = activity;
		this.item = item;
		this.listener = listener;
	}

	public final void run() {
		activity.removeDialog(3);
		activity.fillTrackInfo(item, listener);
		Audio108819.resetTrackInfoViews(activity);
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}

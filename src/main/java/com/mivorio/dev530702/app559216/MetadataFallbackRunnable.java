/*
 * Opens the track-info dialog with only the item's title and comment, every other field empty,
 * after closing dialog 3 and clearing the pending task and item so nothing can cancel it later.
 */
package com.mivorio.dev530702.app559216;

final class MetadataFallbackRunnable implements Runnable {
	final Audio108819 activity;
	final AudioItem item;

	MetadataFallbackRunnable(Audio108819 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	public final void run() {
		activity.removeDialog(3);
		activity.trackInfoItem = null;
		activity.trackInfoTask = null;
		activity.trackInfoTitle = item.getTitle();
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getComment();
		Audio108819.resetTrackInfoViews(activity);
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}

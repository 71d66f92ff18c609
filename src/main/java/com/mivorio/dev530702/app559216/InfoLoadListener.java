/*
 * Fills the activity's track-info fields once loading finishes, closes dialog 3 and opens dialog
 * 2. Title and description come from the item; artist, album and year come from the loaded info,
 * or are empty strings when it is null.
 */
package com.mivorio.dev530702.app559216;

final class InfoLoadListener implements TrackInfoListener {
	final Audio108819 activity;
	final AudioItem item;

	InfoLoadListener(Audio108819 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	public final void onInfoLoaded(TrackInfo info) {
		activity.removeDialog(3);
		activity.trackInfoItem = null;
		activity.trackInfoTitle = item.getTitle();
		if (info != null) {
			activity.trackInfoArtist = info.getArtist();
			activity.trackInfoAlbum = info.getAlbum();
			activity.trackInfoYear = info.getYear();
		} else {
			activity.trackInfoArtist = "";
			activity.trackInfoAlbum = "";
			activity.trackInfoYear = "";
		}
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getComment();
		Audio108819.resetTrackInfoViews(activity);
		activity.showingTrackInfo = true;
		// With trackInfoTask cleared, TaskCancelListener finds no task to cancel.
		activity.trackInfoTask = null;
		activity.showDialog(2);
	}
}

/*
 * Forwards loaded track info for its item to activity.showTrackInfo and records the path for some
 * load errors.
 */
package com.mivorio.dev530702.app559216;

final class ItemLoadListener implements TrackListener {
	final Audio108819 activity;
	final AudioItem item;

	ItemLoadListener(Audio108819 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	public final void onItemLoaded(TrackInfo2 info) {
		activity.showTrackInfo(item, info);
	}

	public final void onError(String path, int error) {
		String desc = "onError: " + error + " for: " + path;
		// Only error codes -3 and -1 store the path in lastMetadataHtml; other codes change
		// nothing.
		switch (error) {
		case -3:
		case -1:
			activity.lastMetadataHtml = path;
			break;
		}
	}
}

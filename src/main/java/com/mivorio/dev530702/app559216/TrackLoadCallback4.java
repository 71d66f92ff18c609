/*
 * Passes the result of a track load for one AudioItem to Audio108784, sending a successful
 * TrackInfo2 on through onTrackInfoLoaded.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadCallback4 implements TrackListener {
	final Audio108784 activity;
	final AudioItem item;
	
	TrackLoadCallback4(final Audio108784 parentActivity,
			final AudioItem targetItem) {
		this.activity = parentActivity;
		this.item = targetItem;
	}
	
	@Override
	public final void onTrackLoaded(final TrackInfo2 trackInfo) {
		Audio108784.onTrackInfoLoaded(this.activity, this.item, trackInfo);
	}

	@Override
	public final void onError(final String targetUrl, final int errorCode) {
		final String errorText = "onError: " + errorCode + " for: " + targetUrl;
		
		switch (errorCode) {
		// Only error codes -3 and -1 record the URL in failedUrl, and other codes change nothing.
		case -3:
		case -1:
			// Remember which URL failed
			this.activity.failedUrl = targetUrl;
			break;
		default:
			break;
		}
	}
}

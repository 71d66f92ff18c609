/*
 * Track listener for one Audio108793 item. When track info loads it plays the item with that info.
 * On error reasons -3 or -1 it stores the resource id in retryResourceId, and it ignores other
 * reasons.
 */
package com.mivorio.dev530702.app559216;

final class PlaybackErrorListener3 implements TrackListener {
	final Audio108793 activity;
	final AudioItem item;
	
	PlaybackErrorListener3(Audio108793 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onTrackInfoLoaded(TrackInfo2 info) {
		activity.playTrack(item, info);
	}
	
	@Override
	public final void onTrackError(String resourceId, int reason) {
		String msg = "onError: " + reason + " for: " + resourceId;
		
		switch(reason) {
			case -3:
			case -1: {
				// Remember the failed resource
				activity.retryResourceId = resourceId;
			} break;
			
			default:
				break;
		}
	}
}

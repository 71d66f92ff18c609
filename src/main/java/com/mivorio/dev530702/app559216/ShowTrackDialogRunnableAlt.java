/*
 * Shows loaded track details for Audio108794. It removes dialog 3, records item and info for
 * resume, loads the details, sets showingTrackInfo, opens dialog 2 and reports the item's id as
 * shown.
 */
package com.mivorio.dev530702.app559216;

final class ShowTrackDialogRunnableAlt implements Runnable {
	final Audio108794 activity;
	final TrackInfo2 info;
	final AudioItem item;
	
	ShowTrackDialogRunnableAlt(Audio108794 activity, AudioItem item, TrackInfo2 info) {
		this.activity = activity;
		this.item = item;
		this.info = info;
	}
	
	@Override
	public final void run() {
		// Dismiss loading dialog
		activity.removeDialog(3);
		
		// Set flag
		activity.showTrackDetailsOnResume(item, info);
		activity.loadTrackDetails();
		activity.showingTrackInfo = true;
		activity.showDialog(2);
		activity.onTrackDetailsShown(item.getId());
	}

}

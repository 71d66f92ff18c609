/*
 * Shows the info dialog for one AudioItem. It removes dialog 3, stores the given TrackInfo2 on
 * Audio108785, prepares and shows dialog 2, then reports the item's id through onInfoShown, in
 * that order.
 */
package com.mivorio.dev530702.app559216;

final class PrepareTrackRunnableAlt implements Runnable {
	final Audio108785 callerActivity;
	final AudioItem item;
	final TrackInfo2 callback;

	PrepareTrackRunnableAlt(final Audio108785 parentActivity,
			final AudioItem targetItem, final TrackInfo2 trackCallback) {
		this.callerActivity = parentActivity;
		this.item = targetItem;
		this.callback = trackCallback;
	}

	@Override
	public final void run() {
		this.callerActivity.removeDialog(3);
		Audio108785.setTrackInfo(this.callerActivity, this.item, this.callback);
		Audio108785.prepareInfoDialog(this.callerActivity);
		this.callerActivity.infoDialogShown = true;
		this.callerActivity.showDialog(2);
		Audio108785.onInfoShown(this.callerActivity, this.item.getId());
	}

}

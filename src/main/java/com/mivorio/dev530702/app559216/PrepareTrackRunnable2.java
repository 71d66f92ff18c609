/*
 * Shows the info dialog for one AudioItem. It removes dialog 3, stores the given TrackInfo2 on
 * Audio108784, prepares and shows dialog 2, then reports the item's id through onInfoShown.
 */
package com.mivorio.dev530702.app559216;

final class PrepareTrackRunnable2 implements Runnable {
	final Audio108784 activity;
	final AudioItem item;
	final TrackInfo2 callback;

	PrepareTrackRunnable2(final Audio108784 parentActivity,
			final AudioItem targetItem, final TrackInfo2 trackCallback) {
		this.activity = parentActivity;
		this.item = targetItem;
		this.callback = trackCallback;
	}

	@Override
	public final void run() {
		this.activity.removeDialog(3);
		Audio108784.setTrackInfo(this.activity, this.item, this.callback);
		Audio108784.prepareInfoDialog(this.activity);
		this.activity.infoDialogShown = true;
		this.activity.showDialog(2);
		Audio108784.onInfoShown(this.activity, this.item.getId());
	}

}

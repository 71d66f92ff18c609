/*
 * Shows loaded track details on Audio108776. It removes dialog 3, stores the item and its
 * TrackInfo2, refreshes the view, marks the info dialog shown, shows dialog 2, and lastly reports
 * the item's id through onTrackInfoShown.
 */
package com.mivorio.dev530702.app559216;

final class AudioPlayerActivityCLoadRunnable implements Runnable
{
	AudioPlayerActivityCLoadRunnable(Audio108776 activity, AudioItem item, TrackInfo2 listener)
	{
		this.activity = activity;
		this.item = item;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		activity.removeDialog(3);
		activity.setTrackInfo(item, listener);
		activity.updateTrackInfoView();
		activity.infoDialogShown = true;
		activity.showDialog(2);
		activity.onTrackInfoShown(item.getId());
	}

	final Audio108776 activity;
	final AudioItem item;
	final TrackInfo2 listener;
}

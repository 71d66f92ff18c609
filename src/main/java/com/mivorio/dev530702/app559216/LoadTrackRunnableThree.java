package com.mivorio.dev530702.app559216;

final class LoadTrackRunnableThree implements Runnable
{
	final PlayerActivityThree activity;
	final AudioItem item;
	final TrackDetails trackInfo;


	LoadTrackRunnableThree(PlayerActivityThree a, AudioItem i, TrackDetails t)
	{
		activity = a;
		item = i;
		trackInfo = t;
	}


	/**
	 * Dialog 3 is removed before dialog 2 is shown. prepareTrack runs last, after the views hold
	 * the new track details.
	 */
	public final void run()
	{
		activity.removeDialog(3);
		PlayerActivityThree.applyTrackInfo(activity, item, trackInfo);
		PlayerActivityThree.updateTrackViews(activity);
		activity.dialogShowing = true;
		activity.showDialog(2);

		PlayerActivityThree.prepareTrack(activity, item.getKey());
	}
}

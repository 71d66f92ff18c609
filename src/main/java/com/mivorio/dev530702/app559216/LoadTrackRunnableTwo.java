package com.mivorio.dev530702.app559216;

final class LoadTrackRunnableTwo implements Runnable
{
	final PlayerActivityTwo activity;
	final AudioItem item;
	final TrackDetails trackInfo;


	LoadTrackRunnableTwo(PlayerActivityTwo a, AudioItem i, TrackDetails t)
	{
		activity = a;
		item = i;
		trackInfo = t;
	}


	/**
	 * Dialog 3 is removed before dialog 2 is shown. prepareTrack runs last, after the views hold
	 * the new details.
	 */
	public final void run()
	{
		activity.removeDialog(3);
		PlayerActivityTwo.applyTrackInfo(activity, item, trackInfo);
		PlayerActivityTwo.updateTrackViews(activity);
		activity.dialogShowing = true;
		activity.showDialog(2);

		PlayerActivityTwo.prepareTrack(activity, item.getKey());
	}
}

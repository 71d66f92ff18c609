package com.mivorio.dev530702.app559216;

final class ShowTrackInfoRunnable implements Runnable
{
	final PlayerActivityTwo activity;
	final AudioItem item;


	ShowTrackInfoRunnable(PlayerActivityTwo a, AudioItem i)
	{
		activity = a;
		item = i;
	}


	/**
	 * Shows the dialog with only title and path. The other fields are blanked so no earlier
	 * track's details remain.
	 */
	public final void run()
	{
		activity.removeDialog(3);
		PlayerActivityTwo.clearTrackDialog(activity);
		PlayerActivityTwo.resetTrackFields(activity);

		activity.trackName = item.getTitle();
		activity.artist = "";
		activity.album = "";
		activity.genre = "";
		activity.comment = "";
		activity.path = item.getPath();

		PlayerActivityTwo.updateTrackViews(activity);

		activity.dialogShowing = true;
		activity.showDialog(2);
	}
}

/*
 * Shows the info dialog for one item without metadata. It removes dialog 3 and resets the track
 * fields, sets title and path with artist, album, genre and comment empty, then refreshes the
 * views and opens dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class ShowTrackInfoRunnable implements Runnable
{
	final Audio108804 activity;
	final AudioItem item;


	ShowTrackInfoRunnable(Audio108804 a, AudioItem i)
	{
		activity = a;
		item = i;
	}


	public final void run()
	{
		activity.removeDialog(3);
		Audio108804.clearTrackDialog(activity);
		Audio108804.resetTrackFields(activity);

		activity.trackName = item.getTitle();
		activity.artist = "";
		activity.album = "";
		activity.genre = "";
		activity.comment = "";
		activity.path = item.getPath();

		Audio108804.updateTrackViews(activity);

		activity.dialogShowing = true;
		activity.showDialog(2);
	}
}

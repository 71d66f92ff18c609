/*
 * Shows the info dialog for an item without fetched metadata. It clears the pending task and its
 * progress, fills the title and description from the item, blanks the other fields, refreshes the
 * view and then shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class AudioPlayerActivityBShowRunnable implements Runnable
{
	AudioPlayerActivityBShowRunnable(Audio108775 activity, AudioItem item)
	{
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void run()
	{
		activity.removeDialog(3);
		activity.clearTrackInfoTask();
		activity.hideTrackInfoProgress();

		activity.trackTitle = item.getTitle();
		// These fields live on the activity, so blanking them keeps a previous track's values out
		// of the dialog.
		activity.trackArtist = "";
		activity.trackAlbum = "";
		activity.trackGenre = "";
		activity.trackComment = "";
		activity.trackDescription = item.getDescription();
		activity.updateTrackInfoView();

		activity.infoDialogShown = true;
		activity.showDialog(2);
	}

	final Audio108775 activity;
	final AudioItem item;
}

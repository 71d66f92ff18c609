/*
 * Receives fetched TrackInfo for an item and shows it. Title and description come from the item,
 * while artist, album and genre come from info, or are blank when info is null. The comment is
 * always blanked. It removes dialog 3 and clears the task first, and hides the progress only just
 * before showing dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class AudioPlayerActivityBTrackInfoListener implements TrackInfoListener
{
	AudioPlayerActivityBTrackInfoListener(Audio108775 activity, AudioItem item)
	{
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onTrackInfo(TrackInfo info)
	{
		activity.removeDialog(3);
		activity.clearTrackInfoTask();

		activity.trackTitle = item.getTitle();
		if(info != null)
		{
			activity.trackArtist = info.getArtist();
			activity.trackAlbum = info.getAlbum();
			activity.trackGenre = info.getGenre();
		}
		else
		{
			activity.trackArtist = "";
			activity.trackAlbum = "";
			activity.trackGenre = "";
		}
		activity.trackComment = "";
		activity.trackDescription = item.getDescription();
		activity.updateTrackInfoView();

		activity.infoDialogShown = true;
		activity.hideTrackInfoProgress();
		activity.showDialog(2);
	}

	final Audio108775 activity;
	final AudioItem item;
}

package com.mivorio.dev530702.app559216;

final class InfoCallbackTwo implements TrackInfoListener
{
	private final PlayerActivityTwo activity;
	private final AudioItem item;


	InfoCallbackTwo(PlayerActivityTwo a, AudioItem i)
	{
		activity = a;
		item = i;
	}


	public final void onSongMetadata(TrackInfo data)
	{
		activity.removeDialog(3);
		PlayerActivityTwo.clearTrackDialog(activity);

		// The title always comes from the item, never from the metadata.
		activity.trackName = item.getTitle();

		// Null metadata blanks artist, album and genre, so no earlier track's values remain.
		if (data != null)
		{
			activity.artist = data.getArtist();
			activity.album = data.getAlbum();
			activity.genre = data.getGenre();
		}
		else
		{
			activity.artist = "";
			activity.album = "";
			activity.genre = "";
		}

		activity.comment = "";
		activity.path = item.getPath();
		PlayerActivityTwo.updateTrackViews(activity);

		activity.dialogShowing = true;
		PlayerActivityTwo.resetTrackFields(activity);

		activity.showDialog(2);
	}
}

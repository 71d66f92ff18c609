/*
 * Receives metadata for one item, removes dialog 3 and fills the activity's track fields from the
 * item's title and path and from the metadata. Artist, album and genre are left empty when the
 * metadata is null. It then refreshes the views and opens dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class InfoCallbackTwo implements TrackInfoListener
{
	private final Audio108804 activity;
	private final AudioItem item;


	InfoCallbackTwo(Audio108804 a, AudioItem i)
	{
		activity = a;
		item = i;
	}


	public final void onSongMetadata(TrackInfo data)
	{
		activity.removeDialog(3);
		Audio108804.clearTrackDialog(activity);

		activity.trackName = item.getTitle();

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
		Audio108804.updateTrackViews(activity);

		activity.dialogShowing = true;
		Audio108804.resetTrackFields(activity);

		activity.showDialog(2);
	}
}

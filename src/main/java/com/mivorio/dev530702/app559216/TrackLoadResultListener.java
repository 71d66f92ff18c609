/*
 * Receives the result of a track-info lookup for one item. It removes dialog 3 and resets the
 * info, sets the title and link from the item, and fills artist, album and year from the result.
 * It then refreshes the view, sets showingTrackInfo, hides progress and opens dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadResultListener implements TrackInfoListener
{
	final Audio108778 activity;

	final AudioItem item;

	TrackLoadResultListener(Audio108778 activity, AudioItem item)
	{
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onTrackInfo(TrackInfo info)
	{
		this.activity.removeDialog(3);
		Audio108778.resetTrackInfo(this.activity);
		this.activity.trackInfoTitle = this.item.getTitle();
		// A null result leaves artist, album and year as empty strings. The shoutcast field is
		// blanked in both cases.
		if (info != null)
		{
			this.activity.trackInfoArtist = info.getArtist();
			this.activity.trackInfoAlbum = info.getAlbum();
			this.activity.trackInfoYear = info.getYear();
		}
		else
		{
			this.activity.trackInfoArtist = "";
			this.activity.trackInfoAlbum = "";
			this.activity.trackInfoYear = "";
		}
		this.activity.trackInfoShoutcast = "";
		this.activity.trackInfoLink = this.item.getLink();
		Audio108778.refreshTrackInfo(this.activity);
		this.activity.showingTrackInfo = true;
		Audio108778.hideProgress(this.activity);
		this.activity.showDialog(2);
	}
}

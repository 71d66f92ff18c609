/*
 * Shows an item's track info without fetched metadata. It removes dialog 3, resets track info and
 * hides progress. It then takes the title and link from the item, blanks the artist, album, year
 * and shoutcast fields, refreshes the view, sets showingTrackInfo and opens dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class ShowTrackRunnable2 implements Runnable
{
	final Audio108778 activity;

	final AudioItem item;

	ShowTrackRunnable2(Audio108778 activity, AudioItem item)
	{
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void run()
	{
		this.activity.removeDialog(3);
		Audio108778.resetTrackInfo(this.activity);
		Audio108778.hideProgress(this.activity);
		this.activity.trackInfoTitle = this.item.getTitle();
		this.activity.trackInfoArtist = "";
		this.activity.trackInfoAlbum = "";
		this.activity.trackInfoYear = "";
		this.activity.trackInfoShoutcast = "";
		this.activity.trackInfoLink = this.item.getLink();
		Audio108778.refreshTrackInfo(this.activity);
		this.activity.showingTrackInfo = true;
		this.activity.showDialog(2);
	}
}

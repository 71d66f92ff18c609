/*
 * Fills the activity's track-info fields when a lookup finishes and replaces dialog 3 with dialog
 * 2: title and description come from the item, artist, album and year from the loaded info, and
 * shoutcast is emptied.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoCallback9 implements TrackInfoListener
{

	TrackInfoCallback9(Audio108770 audio, AudioItem audioitem1)
	{
		super();
		audioActivity = audio;
		item = audioitem1;
	}

	public final void onInfoLoaded(TrackInfo trackinfo1)
	{
		audioActivity.removeDialog(3);
		audioActivity.pendingItem = null;
		audioActivity.trackInfoTitle = item.c();
		// A null result still opens the dialog, with artist, album and year as empty strings.
		if (trackinfo1 != null)
		{
			audioActivity.trackInfoArtist = trackinfo1.c();
			audioActivity.trackInfoAlbum = trackinfo1.d();
			audioActivity.trackInfoYear = trackinfo1.e();
		} else
		{
			audioActivity.trackInfoArtist = "";
			audioActivity.trackInfoAlbum = "";
			audioActivity.trackInfoYear = "";
		}
		audioActivity.trackInfoShoutcast = "";
		audioActivity.trackInfoDescription = item.d();
		Audio108770.access$4600(audioActivity);
		audioActivity.showingTrackInfo = true;
		// With infoLoader null, CancelTaskListener4 finds no load left to cancel.
		audioActivity.infoLoader = null;
		audioActivity.showDialog(2);
	}

	final AudioItem item;
	final Audio108770 audioActivity;
}

/*
 * Opens the track-info dialog for an item with no loaded details: it clears the pending load
 * state, takes title and description from the item, blanks the other fields and swaps dialog 3 for
 * dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoRunnable3 implements Runnable
{
	final AudioItem item;
	final Audio108770 audioActivity;

	TrackInfoRunnable3(Audio108770 audio, AudioItem audioitem1)
	{
		super();
		audioActivity = audio;
		item = audioitem1;
	}

	public final void run()
	{
		audioActivity.removeDialog(3);
		// With both cleared, a later cancel of the dialog finds no load to stop.
		audioActivity.pendingItem = null;
		audioActivity.infoLoader = null;
		audioActivity.trackInfoTitle = item.c();
		audioActivity.trackInfoArtist = "";
		audioActivity.trackInfoAlbum = "";
		audioActivity.trackInfoYear = "";
		audioActivity.trackInfoShoutcast = "";
		audioActivity.trackInfoDescription = item.d();
		Audio108770.access$4600(audioActivity);
		audioActivity.showingTrackInfo = true;
		audioActivity.showDialog(2);
	}
}

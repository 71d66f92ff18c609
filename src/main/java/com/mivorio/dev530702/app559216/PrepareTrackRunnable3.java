/*
 * Shows dialog 2 with only the item's title and description filled in; album, artist, details and
 * image URL are set to empty strings. The shown flag is set before showDialog, so it is already
 * true when the dialog opens.
 */
package com.mivorio.dev530702.app559216;

final class PrepareTrackRunnable3
	implements Runnable
{

	@Override
	public final void run()
	{
		audio.removeDialog(3);
		Audio108790.access$5000(audio);
		Audio108790.access$5300(audio);
		audio.trackTitle = item.getTitle();
		audio.trackAlbum = "";
		audio.trackArtist = "";
		audio.trackDetails = "";
		audio.trackImageUrl = "";
		audio.trackLocation = item.getDescription();
		Audio108790.access$4600(audio);
		audio.trackInfoDialogShown = true;
		audio.showDialog(2);
	}

	final Audio108790 audio;
	final AudioItem item;

	PrepareTrackRunnable3(Audio108790 audio108790, AudioItem audioitem)
	{
		audio = audio108790;
		item = audioitem;
	}
}

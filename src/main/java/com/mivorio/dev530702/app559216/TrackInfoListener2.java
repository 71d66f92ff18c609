/*
 * Fills the activity's track fields when track info arrives, then shows dialog 2. Title and
 * location come from the item, while album, artist and details come from the info, or are empty
 * strings when it is null. The image URL is cleared, and the shown flag is set before showDialog.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoListener2 implements TrackInfoListener
{

	@Override
	public final void onTrackInfo(TrackInfo trackinfo)
	{
		audio.removeDialog(3);
		Audio108790.access$5000(audio);
		audio.trackTitle = item.getTitle();
		if (trackinfo != null)
		{
			audio.trackAlbum = trackinfo.getAlbum();
			audio.trackArtist = trackinfo.getArtist();
			audio.trackDetails = trackinfo.getDetails();
		} else
		{
			audio.trackAlbum = "";
			audio.trackArtist = "";
			audio.trackDetails = "";
		}
		audio.trackImageUrl = "";
		audio.trackLocation = item.getDescription();
		Audio108790.access$4600(audio);
		audio.trackInfoDialogShown = true;
		Audio108790.access$5300(audio);
		audio.showDialog(2);
	}

	final Audio108790 audio;
	final AudioItem item;

	TrackInfoListener2(Audio108790 audio108790, AudioItem audioitem)
	{
		audio = audio108790;
		item = audioitem;
	}
}

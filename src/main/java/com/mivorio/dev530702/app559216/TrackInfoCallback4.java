/*
 * Receives looked-up metadata for one item and shows it. It removes dialog 3 and nulls
 * pendingItem, then sets the title from the item, artist, album and year from the metadata, and
 * puts the item's description into trackInfoDescription. It nulls pendingTask just before opening
 * dialog 2 with showingTrackInfo set.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoCallback4 implements TrackInfoListener
{
	final Audio108817 audio;
	final AudioItem item;
	
	
	TrackInfoCallback4(final Audio108817 audio, final AudioItem item)
	{
		this.audio = audio;
		this.item  = item;
	}
	
	
	@Override
	public void onTrackInfo(final TrackMetadata metadata)
	{
		this.audio.removeDialog(3);

		this.audio.pendingItem = null;

		this.audio.trackInfoTitle = this.item.getTitle();

		// A null metadata result still opens the dialog, with the artist, album and year left
		// empty.
		if (metadata != null)
		{
			this.audio.trackInfoArtist   = metadata.getArtist();
			this.audio.trackInfoAlbum    = metadata.getAlbum();
			this.audio.trackInfoYear     = metadata.getYear();
		}
		else
		{
			this.audio.trackInfoArtist   = "";
			this.audio.trackInfoAlbum    = "";
			this.audio.trackInfoYear     = "";
		}

		this.audio.trackInfoShoutcast = "";
		this.audio.trackInfoDescription = this.item.getDescription();

		this.audio.refreshTrackInfoState();

		this.audio.showingTrackInfo = true;

		this.audio.pendingTask = null;
		this.audio.showDialog(2);
	}
}

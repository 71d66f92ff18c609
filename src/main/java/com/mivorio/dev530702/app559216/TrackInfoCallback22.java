/*
 * Receives looked-up metadata for one item and shows it. It first removes dialog 3 and clears the
 * pending task state. It then sets the title from the item, artist, album and year from the
 * metadata, and puts the item's description into trackInfoUrl. Last, it stops the wait cursor and
 * opens dialog 2 with showingTrackInfo set.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoCallback22 implements TrackInfoListener
{
	final Audio108818 audio;
	final AudioItem item;
	
	
	TrackInfoCallback22(final Audio108818 audio, final AudioItem item)
	{
		this.audio = audio;
		this.item  = item;
	}
	
	
	@Override
	public void onTrackInfo(final TrackMetadata metadata)
	{
		this.audio.removeDialog(3);

		this.audio.clearPendingTaskState();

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
		this.audio.trackInfoUrl = this.item.getDescription();

		this.audio.refreshTrackInfoState();

		this.audio.showingTrackInfo = true;

		this.audio.stopWaitCursor();
		this.audio.showDialog(2);
	}
}

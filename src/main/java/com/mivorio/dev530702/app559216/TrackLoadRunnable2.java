/*
 * Shows track info for an item without metadata. It removes dialog 3, clears the pending task
 * state and stops the wait cursor. It fills the title from the item and puts the item's
 * description into trackInfoUrl, with the other fields empty, then opens dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadRunnable2 implements Runnable
{
	final Audio108818 audio;
	final AudioItem item;
	
	
	TrackLoadRunnable2(final Audio108818 audio, final AudioItem item)
	{
		this.audio = audio;
		this.item  = item;
	}
	
	
	@Override
	public void run()
	{
		this.audio.removeDialog(3);

		this.audio.clearPendingTaskState();

		this.audio.stopWaitCursor();

		this.audio.trackInfoTitle = this.item.getTitle();
		this.audio.trackInfoArtist   = "";
		this.audio.trackInfoAlbum    = "";
		this.audio.trackInfoYear     = "";

		this.audio.trackInfoShoutcast = "";
		this.audio.trackInfoUrl = this.item.getDescription();

		this.audio.refreshTrackInfoState();

		this.audio.showingTrackInfo = true;
		this.audio.showDialog(2);
	}
}

/*
 * Replaces dialog 3 with dialog 2, filled from the given item and trackInfo through
 * applyTrackInfo. The scroll reset and infoDialogOpen are set before showing, and showTrackInfo is
 * then called with the item's key.
 */
package com.mivorio.dev530702.app559216;

final class TrackPrepareRunnable implements Runnable {
	final Audio108768 audio;
	final AudioItem item;
	final TrackInfo2 trackInfo;

	TrackPrepareRunnable( Audio108768 audio, AudioItem item, TrackInfo2 trackInfo ) {
		this.audio = audio;
		this.item = item;
		this.trackInfo = trackInfo;
	}

	@Override
	public void run() {
		this.audio.removeDialog( 3 );
		this.audio.applyTrackInfo( this.item, this.trackInfo );
		this.audio.resetScrollPosition();
		this.audio.infoDialogOpen = true;
		this.audio.showDialog( 2 );
		this.audio.showTrackInfo( this.item.getKey() );
	}
}

/*
 * Replaces dialog 3 with dialog 2 showing only the item's title and detail, with artist, album,
 * year and genre cleared. Info loading is ended before the fields are filled, not just before the
 * dialog is shown.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadedRunnable2 implements Runnable {
	final Audio108768 audio;
	final AudioItem item;

	TrackLoadedRunnable2( Audio108768 audio, AudioItem item ) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public void run() {
		this.audio.removeDialog( 3 );
		this.audio.resetInfoDialog();
		this.audio.finishInfoLoading();
		this.audio.trackTitle = item.getTitle();
		this.audio.trackArtist = "";
		this.audio.trackAlbum = "";
		this.audio.trackYear = "";
		this.audio.trackGenre = "";
		this.audio.trackDetail = item.getDetail();
		this.audio.resetScrollPosition();
		this.audio.infoDialogOpen = true;
		this.audio.showDialog( 2 );
	}
}

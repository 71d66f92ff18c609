/*
 * Fills Audio108768's track fields for one item and replaces dialog 3 with dialog 2. Title and
 * detail always come from the item; artist, album and year come from trackInfo, or are empty when
 * it is null; genre is always cleared. The flag and scroll reset are set before showDialog.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadedCallback2 implements TrackInfoListener {
	final Audio108768 audio;
	final AudioItem item;

	TrackLoadedCallback2( Audio108768 audio, AudioItem item ) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public void onTrackInfo( TrackInfo trackInfo ) {
		this.audio.removeDialog( 3 );
		this.audio.resetInfoDialog();
		this.audio.trackTitle = item.getTitle();
		if( trackInfo != null ) {
			this.audio.trackArtist = trackInfo.getArtist();
			this.audio.trackAlbum = trackInfo.getAlbum();
			this.audio.trackYear = trackInfo.getYear();
		} else {
			this.audio.trackArtist = "";
			this.audio.trackAlbum = "";
			this.audio.trackYear = "";
		}
		this.audio.trackGenre = "";
		this.audio.trackDetail = item.getDetail();
		this.audio.resetScrollPosition();
		this.audio.infoDialogOpen = true;
		this.audio.finishInfoLoading();
		this.audio.showDialog( 2 );
	}
}

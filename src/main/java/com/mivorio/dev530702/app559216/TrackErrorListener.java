/*
 * Passes the load result for one item back to Audio108767. A loaded track goes to prepareInfo;
 * error codes -3 and -1 record the key as lastError, and other codes are ignored.
 */
package com.mivorio.dev530702.app559216;

final class TrackErrorListener implements TrackListener {
	final Audio108767 audio;
	final AudioItem item;

	TrackErrorListener( Audio108767 audio, AudioItem item ) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public void onTrackLoaded( TrackInfo2 trackInfo ) {
		this.audio.prepareInfo( this.item, trackInfo );
	}

	@Override
	public void onError( String key, int error ) {
		String msg = "onError: " + error + " for: " + key;

		switch( error ) {
		case -3:
		case -1:
			this.audio.lastError = key;
			break;
		}
	}
}

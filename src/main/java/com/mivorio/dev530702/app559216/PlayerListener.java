package com.mivorio.dev530702.app559216;

/** Receives a track's details, or the error code of the lookup. */
interface PlayerListener {
	void onTrackLoaded(TrackMetadata info);

	void onError(String url, int code);
}

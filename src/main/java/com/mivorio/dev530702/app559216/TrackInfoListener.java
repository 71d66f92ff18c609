package com.mivorio.dev530702.app559216;

/**
 * Receives the tags of a file that MetadataTask or StreamLoadTask read.
 * Implementers override one result method and, where there is one, one error method, under any
 * of the names below: the first of each calls the others, which do nothing unless overridden.
 */
interface TrackInfoListener {
	default void onTrackInfo(TrackInfo info) {
		onInfoLoaded(info);
		onTrackInfoLoaded(info);
		onPlaylistLoaded(info);
		onInfoReady(info);
		onTrackDetailsLoaded(info);
		onSongMetadata(info);
		onMetadataReceived(info);
		onMetadataLoaded(info);
		onTrackInfo((TrackMetadata) info);
	}

	default void onInfoLoaded(TrackInfo info) {
	}

	default void onTrackInfoLoaded(TrackInfo info) {
	}

	default void onPlaylistLoaded(TrackInfo info) {
	}

	default void onInfoReady(TrackInfo info) {
	}

	default void onTrackDetailsLoaded(TrackInfo info) {
	}

	default void onSongMetadata(TrackInfo info) {
	}

	default void onMetadataReceived(TrackInfo info) {
	}

	default void onMetadataLoaded(TrackInfo info) {
	}

	default void onTrackInfo(TrackMetadata info) {
	}
}

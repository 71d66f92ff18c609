package com.mivorio.dev530702.app559216;

/**
 * Receives the details of a live stream that MetadataFetchTask read, or its error code.
 * Implementers override one result method and, where there is one, one error method, under any
 * of the names below: the first of each calls the others, which do nothing unless overridden.
 */
interface TrackListener {
	default void onTrackLoaded(TrackInfo2 info) {
		onTrackReady(info);
		onResolved(info);
		onTrackInfo(info);
		onStreamResolved(info);
		onResult(info);
		onLoaded(info);
		onItemReady(info);
		handleResult(info);
		onTrackResult(info);
		onTrackResolved(info);
		onTrackInfoLoaded(info);
		onItemLoaded(info);
		onAudioLoaded(info);
		onMetadata((StreamMetadata) info);
		onTrackInfo((TrackDetails) info);
	}

	default void onTrackReady(TrackInfo2 info) {
	}

	default void onResolved(TrackInfo2 info) {
	}

	default void onTrackInfo(TrackInfo2 info) {
	}

	default void onStreamResolved(TrackInfo2 info) {
	}

	default void onResult(TrackInfo2 info) {
	}

	default void onLoaded(TrackInfo2 info) {
	}

	default void onItemReady(TrackInfo2 info) {
	}

	default void handleResult(TrackInfo2 info) {
	}

	default void onTrackResult(TrackInfo2 info) {
	}

	default void onTrackResolved(TrackInfo2 info) {
	}

	default void onTrackInfoLoaded(TrackInfo2 info) {
	}

	default void onItemLoaded(TrackInfo2 info) {
	}

	default void onAudioLoaded(TrackInfo2 info) {
	}

	default void onMetadata(StreamMetadata info) {
	}

	default void onTrackInfo(TrackDetails info) {
	}

	default void onError(String url, int code) {
		onLoadError(url, code);
		onPlaybackError(url, code);
		onTrackError(url, code);
		onTrackLoadError(url, code);
	}

	default void onLoadError(String url, int code) {
	}

	default void onPlaybackError(String url, int code) {
	}

	default void onTrackError(String url, int code) {
	}

	default void onTrackLoadError(String url, int code) {
	}
}

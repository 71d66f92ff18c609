package com.mivorio.dev530702.app559216;

/** A track-info task that the screen can cancel; BackgroundTask is all of these. */
interface TrackInfoLoader {
	boolean cancel(boolean mayInterruptIfRunning);
}

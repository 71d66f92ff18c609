package com.mivorio.dev530702.app559216;

/**
 * A cached track's state: the download side (NONE to ERROR) and the play side (PLAYING to
 * STOPPED), broadcast by name.
 */
enum CacheState implements TrackStatus, CacheStatus {
    NONE, READY, QUEUED, DOWNLOADING, DOWNLOADED, CANCELLED, ERROR, PLAYING, STREAMING, PAUSED, STOPPED
}

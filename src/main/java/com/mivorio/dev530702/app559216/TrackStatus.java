/*
 * Exposes eleven CacheState constants under another name; as interface fields they are implicitly
 * public, static and final, so implementers can use them unqualified.
 */
package com.mivorio.dev530702.app559216;

/** Another name for CacheState. */
interface TrackStatus {
    CacheState NONE = CacheState.NONE;
    CacheState READY = CacheState.READY;
    CacheState QUEUED = CacheState.QUEUED;
    CacheState DOWNLOADING = CacheState.DOWNLOADING;
    CacheState DOWNLOADED = CacheState.DOWNLOADED;
    CacheState CANCELLED = CacheState.CANCELLED;
    CacheState ERROR = CacheState.ERROR;
    CacheState PLAYING = CacheState.PLAYING;
    CacheState STREAMING = CacheState.STREAMING;
    CacheState PAUSED = CacheState.PAUSED;
    CacheState STOPPED = CacheState.STOPPED;
}

/*
 * Holds four PlayerState constants under this class name; each is the same enum object as the
 * PlayerState constant.
 */
package com.mivorio.dev530702.app559216;

/** Another name for PlayerState. */
final class MediaState {
    static final PlayerState Preparing = PlayerState.Preparing;
    static final PlayerState Stopped = PlayerState.Stopped;
    static final PlayerState Playing = PlayerState.Playing;
    static final PlayerState Paused = PlayerState.Paused;

    private MediaState() {
    }

    /**
     * Returns PlayerState's own values() array.
     */
    static PlayerState[] values() {
        return PlayerState.values();
    }
}

package com.mivorio.dev530702.app559216;

/**
 * The kind of a track, from the section's AudioNNNNNN_track_types array: "asset" (a bundled
 * file), "remote" (a file on a server, which can be cached), "stream" (a live Shoutcast stream)
 * or "podcast" (an RSS feed whose enclosures the playlist manager expands into remote tracks).
 */
enum PlaylistEntryType implements AudioAttributes, AudioResource {
    ASSET, REMOTE, STREAM, PODCAST;

    /** Unknown strings count as assets. */
    static PlaylistEntryType fromString(final String type) {
        for (PlaylistEntryType entryType : values()) {
            if (entryType.name().equalsIgnoreCase(type == null ? "" : type.trim())) {
                return entryType;
            }
        }
        return ASSET;
    }

    boolean isExpandable() {
        return this == PODCAST;
    }

    /** A live stream: its details come from the stream server, and it is never downloaded. */
    boolean isLiveStream() {
        return this == STREAM;
    }

    // Other names the callers use for isLiveStream.

    boolean b() {
        return isLiveStream();
    }

    boolean isStream() {
        return isLiveStream();
    }

    boolean isLive() {
        return isLiveStream();
    }

    boolean isLocal() {
        return isLiveStream();
    }

    boolean isLocalFile() {
        return isLiveStream();
    }

    boolean isComplete() {
        return isLiveStream();
    }

    boolean isReady() {
        return isLiveStream();
    }

    boolean isPinned() {
        return isLiveStream();
    }

    boolean isQueueAllowed() {
        return isLiveStream();
    }

    boolean isFinished() {
        return isLiveStream();
    }

    boolean hasFullData() {
        return isLiveStream();
    }

    boolean isActive() {
        return isLiveStream();
    }

    boolean isEnabled() {
        return isLiveStream();
    }

    boolean isAvailable() {
        return isLiveStream();
    }

    boolean isCached() {
        return isLiveStream();
    }

    @Override
    public boolean isRemote() {
        return isLiveStream();
    }

    @Override
    public boolean isSelected() {
        return isLiveStream();
    }
}

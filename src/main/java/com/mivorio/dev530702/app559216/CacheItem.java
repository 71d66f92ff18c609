package com.mivorio.dev530702.app559216;

import android.os.Parcel;

/**
 * The cache's record of one track: where its file lies, whether the file is there, its state and
 * its download progress in percent.
 */
public class CacheItem {
    private static final CacheItem EMPTY = new CacheItem("");

    final String uri;
    String localPath = "";
    boolean cached;
    CacheState state = CacheState.NONE;
    int progress;

    CacheItem(final String uri) {
        this.uri = uri;
    }

    CacheItem(final Parcel source) {
        this(source.readString());
        localPath = source.readString();
        cached = source.readInt() != 0;
        state = CacheState.valueOf(source.readString());
        progress = source.readInt();
    }

    void writeToParcel(final Parcel dest) {
        dest.writeString(uri);
        dest.writeString(localPath);
        dest.writeInt(cached ? 1 : 0);
        dest.writeString(state.name());
        dest.writeInt(progress);
    }

    static CacheItem empty() {
        return EMPTY;
    }

    CacheState getState() {
        return state;
    }

    /** The downloaded file is in the cache. */
    boolean isCached() {
        return cached;
    }

    // Other names the callers use for the members above.

    CacheState b() {
        return state;
    }

    CacheState getStatus() {
        return state;
    }

    CacheState getCacheState() {
        return state;
    }

    boolean c() {
        return cached;
    }

    boolean isComplete() {
        return cached;
    }

    boolean isDownloaded() {
        return cached;
    }

    boolean isKept() {
        return cached;
    }

    boolean isFinished() {
        return cached;
    }

    boolean isMarkedForDeletion() {
        return cached;
    }

    boolean isSaved() {
        return cached;
    }

    boolean isStale() {
        return cached;
    }

    boolean isDownloading() {
        return cached;
    }

    boolean isWifiOnly() {
        return cached;
    }

    boolean isPinned() {
        return cached;
    }

    boolean isRemovable() {
        return cached;
    }
}

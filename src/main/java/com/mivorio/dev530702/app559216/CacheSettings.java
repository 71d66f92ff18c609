package com.mivorio.dev530702.app559216;

/**
 * The name some cache tasks use for AudioPrefs.
 */
final class CacheSettings {

    private CacheSettings() {
    }

    static boolean isAutoCacheEnabled() { return AudioPrefs.isAutoCacheEnabled(); }
    static boolean isCacheAvailable() { return AudioPrefs.isAutoCacheEnabled(); }
    static boolean isKeepQueuedEnabled() { return AudioPrefs.isAutoCacheEnabled(); }
}

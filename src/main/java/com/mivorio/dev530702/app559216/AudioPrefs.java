/*
 * Answers every caching question from one constant flag, which is true, so every query except
 * isStorageAvailable returns true. isStorageAvailable is the only member that reads device state.
 * The class holds only static members and cannot be instantiated. Changing AUTO_CACHE flips all
 * the flag queries together.
 */
package com.mivorio.dev530702.app559216;

import android.os.Environment;

/**
 * Caching settings. Every cache task reads two of them: the first decides whether cached copies
 * are kept, the second whether queued tracks are sent to the cache service. The tasks read the
 * one setting under many names, so all of them answer isAutoCacheEnabled; there is no settings
 * screen, and caching is on.
 */
final class AudioPrefs {

    /**
     * The single value behind every query except isStorageAvailable.
     */
    private static final boolean AUTO_CACHE = true;

    /**
     * The private constructor keeps the class a holder of static methods.
     */
    private AudioPrefs() {
    }

    /**
     * Every other flag method below ends here.
     */
    static boolean isAutoCacheEnabled() {
        return AUTO_CACHE;
    }

    /**
     * Whether the cache folder on external storage can be written.
     */
    static boolean isStorageAvailable() {
        // Only MEDIA_MOUNTED counts. A read-only, removed or unmounted state returns false.
        // Putting the constant first means a null state also gives false, not an exception.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Each of these returns isAutoCacheEnabled unchanged. Names that read as restrictions or
     * opt-outs, such as isWifiOnly, isDownloadRestricted or isLastTrackDisabled, are therefore
     * also true. None reads a separate stored setting.
     */
    static boolean a() { return isAutoCacheEnabled(); }
    static boolean b() { return isAutoCacheEnabled(); }
    static boolean isWifiOnly() { return isAutoCacheEnabled(); }
    static boolean isCachingEnabled() { return isAutoCacheEnabled(); }
    static boolean isAutoCache() { return isAutoCacheEnabled(); }
    static boolean isKeepCacheEnabled() { return isAutoCacheEnabled(); }
    static boolean isCacheEnabled() { return isAutoCacheEnabled(); }
    static boolean isPrefetchEnabled() { return isAutoCacheEnabled(); }
    static boolean isAutoDownloadEnabled() { return isAutoCacheEnabled(); }
    static boolean removeUnselectedFromQueue() { return isAutoCacheEnabled(); }
    static boolean keepCacheIfInUse() { return isAutoCacheEnabled(); }
    static boolean isQueueSyncEnabled() { return isAutoCacheEnabled(); }
    static boolean isQueueMode() { return isAutoCacheEnabled(); }
    static boolean isQueueEnabled() { return isAutoCacheEnabled(); }
    static boolean isQueueCheckEnabled() { return isAutoCacheEnabled(); }
    static boolean isQueueCaching() { return isAutoCacheEnabled(); }
    static boolean isOfflineModeEnabled() { return isAutoCacheEnabled(); }
    static boolean isOfflineMode() { return isAutoCacheEnabled(); }
    static boolean isKeepQueueEnabled() { return isAutoCacheEnabled(); }
    static boolean isKeepInCacheEnabled() { return isAutoCacheEnabled(); }
    static boolean isKeepDownloadedEnabled() { return isAutoCacheEnabled(); }
    static boolean isKeepCached() { return isAutoCacheEnabled(); }
    static boolean isDownloadRestricted() { return isAutoCacheEnabled(); }
    static boolean isCacheQueued() { return isAutoCacheEnabled(); }
    static boolean isCacheOnly() { return isAutoCacheEnabled(); }
    static boolean isCacheCheckEnabled() { return isAutoCacheEnabled(); }
    static boolean isCacheAll() { return isAutoCacheEnabled(); }
    static boolean isCacheAhead() { return isAutoCacheEnabled(); }
    static boolean isAutoDownload() { return isAutoCacheEnabled(); }
    static boolean isAutoDeleteEnabled() { return isAutoCacheEnabled(); }
    static boolean isSequential() { return isAutoCacheEnabled(); }
    static boolean isResumeCachingEnabled() { return isAutoCacheEnabled(); }
    static boolean isPreloadNextTrackEnabled() { return isAutoCacheEnabled(); }
    static boolean isPauseEnabled() { return isAutoCacheEnabled(); }
    static boolean isLastTrackDisabled() { return isAutoCacheEnabled(); }
    static boolean isKeepQueued() { return isAutoCacheEnabled(); }
    static boolean isForceKeep() { return isAutoCacheEnabled(); }
    static boolean isCacheUpdateEnabled() { return isAutoCacheEnabled(); }
    static boolean isCacheOnCellularEnabled() { return isAutoCacheEnabled(); }
    static boolean isCacheInBackgroundEnabled() { return isAutoCacheEnabled(); }
    static boolean isBufferInBackground() { return isAutoCacheEnabled(); }
    static boolean isAutoEnabled() { return isAutoCacheEnabled(); }
    static boolean isAlbumArtEnabled() { return isAutoCacheEnabled(); }
}

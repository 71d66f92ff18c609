package com.mivorio.dev530702.app559216;

/**
 * The name one cache task uses for AudioPrefs.
 */
final class AppSettings {

    private AppSettings() {
    }

    static boolean shouldDeleteOldFiles() { return AudioPrefs.isAutoCacheEnabled(); }
    static boolean isWifiOnly() { return AudioPrefs.isAutoCacheEnabled(); }
}

package com.mivorio.dev530702.app559216;

import android.app.Activity;

/**
 * How podcast episodes are played. There is no setting for it: they stream.
 */
final class PodcastPreferences {

    private PodcastPreferences() {
    }

    static PlaybackMode getPlaybackMode(Activity activity) {
        return PlaybackMode.STREAM;
    }

    static PlaybackMode a(Activity activity) { return getPlaybackMode(activity); }
}

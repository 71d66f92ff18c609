/*
 * Track callback bound to one activity and item. A ready track is forwarded to the activity
 * together with the item, and certain error types record the failing key on the activity.
 */
package com.mivorio.dev530702.app559216;

final class PlaybackErrorListener2 implements TrackListener {
    final Audio108762 activity;
    final AudioItem item;
    
    PlaybackErrorListener2(Audio108762 a, AudioItem i) {
        activity = a;
        item     = i;
    }

    @Override
    public final void onTrackReady(TrackInfo2 trackInfo) {
        Audio108762.access$3700(activity, item, trackInfo);
    }

    @Override
    public final void onError(String cacheKey, int type) {
        String msg = "onError: " + type + " for: " + cacheKey;
        // Only types -3 and -1 store cacheKey in errorTrackKey, overwriting any earlier key; every
        // other type changes nothing.
        switch (type) {
            case -3:
            case -1:
                activity.errorTrackKey = cacheKey;
                break;
            default:
                break;
        }
    }
}

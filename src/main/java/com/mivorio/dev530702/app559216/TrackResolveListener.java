/*
 * Receives the outcome of resolving one item's track. Success is passed to the activity together
 * with the item, and some error codes are recorded.
 */
package com.mivorio.dev530702.app559216;

final class TrackResolveListener implements TrackListener {
    final Audio108799 activity;
    final AudioItem item;

    TrackResolveListener(Audio108799 audio, AudioItem audioItem) {
        activity = audio;
        item = audioItem;
    }
    @Override
    public final void onError(String s, int i) {
        String s1 = "onError: " + i + " for: " + s;
        // Only codes -3 and -1 store the message in lastError; any other code leaves it unchanged.
        switch (i) {
            case -3:
            case -1:
                activity.lastError = s;
                break;
        }
    }
    @Override
    public final void onResolved(TrackInfo2 callback) {
        // The item captured at construction is passed on, so the result is matched to the item
        // that was requested.
        Audio108799.onTrackResolved(activity, item, callback);
    }
}

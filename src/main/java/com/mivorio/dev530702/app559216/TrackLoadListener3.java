/*
 * Forwards a loaded TrackInfo2 for its item to Audio108761.handleTrackLoaded, and records the
 * failing source for some load errors.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadListener3 implements TrackListener {
    final Audio108761 activity;
    final AudioItem item;

    TrackLoadListener3(Audio108761 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onTrackLoaded(final TrackInfo2 trackInfo) {
        Audio108761.handleTrackLoaded(activity, item, trackInfo);
    }

    @Override
    public void onLoadError(String source, int error) {
        String url = source;
        String message = "onError: ";
        message += error;
        message += " for: ";
        message += url;
        // Only error codes -1 and -3 store the source as the activity's lastError; any other code
        // leaves lastError unchanged.
        switch (error) {
            case -1:
            case -3:
                activity.lastError = url;
        }
    }
}

/*
 * Forwards the track result for one item, together with that item, to the activity's access$3700.
 * Error types -1 and -3 store the failing URL in the activity's errorUrl; any other error type
 * leaves it unchanged.
 */
package com.mivorio.dev530702.app559216;

final class PlaybackCallbackAlt implements TrackListener {
    private final Audio108789 activity;
    private final AudioItem item;

    PlaybackCallbackAlt(Audio108789 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void handleResult(TrackInfo2 result) {
        Audio108789.access$3700(activity, this.item, result);
    }

    @Override
    public final void onError(String url, int type) {
        String msg = "onError: " + type + " for: " + url;
        switch (type) {
            case -3:
            case -1:
                activity.errorUrl = url;
                break;
        }
    }
}

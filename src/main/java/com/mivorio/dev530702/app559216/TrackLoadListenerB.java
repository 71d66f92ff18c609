/*
 * Hands a loaded TrackInfo2 for its item to Audio108825 via access$3700. On error, only codes -1
 * and -3 store the URL in failedUrl.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadListenerB implements TrackListener {
    final Audio108825 activity;
    final AudioItem item;

    TrackLoadListenerB(Audio108825 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onTrackLoaded(TrackInfo2 info) {
        Audio108825.access$3700(this.activity, this.item, info);
    }

    @Override
    public final void onError(String url, int code) {
        String message = "onError: " + code + " for: " + url;
        // Any other code falls to default and changes nothing; for example, code 5 leaves
        // failedUrl unchanged.
        switch (code) {
            case -1:
            case -3:
                this.activity.failedUrl = url;
                return;
            default:
        }
    }
}

/*
 * Relays events for one audio item to the activity. A resolved stream is passed to
 * handleStreamResolved along with the item. For error statuses -1 and -3 the failing URL is kept
 * in lastHtml, and other statuses are dropped.
 */
package com.mivorio.dev530702.app559216;

final class Audio108783ItemListener implements TrackListener {
    final AudioItem item;
    final Audio108783 activity;

    Audio108783ItemListener(final Audio108783 a, final AudioItem item) {
        activity = a;
        this.item = item;
    }

    @Override
    public final void onStreamResolved(final TrackInfo2 info) {
        activity.handleStreamResolved(item, info);
    }

    @Override
    public final void onPlaybackError(final String url, final int status) {
        String error = "onError: " + status + " for: " + url;
        switch (status) {
        case -3:
        case -1:
            activity.lastHtml = url;
            break;
        default:
        }
    }
}

/*
 * Passes a loaded track for its item to onTrackInfoLoaded. On error, codes -3 and -1 store the
 * given string in lastBadHtml, and every other code is ignored.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadListener4 implements TrackListener {
    final Audio108769 activity;
    final AudioItem item;

    TrackLoadListener4(Audio108769 audio108769, AudioItem audioItem) {
        this.activity = audio108769;
        this.item = audioItem;
    }

    @Override
    public final void onTrackLoaded(TrackInfo2 trackInfo2) {
        this.activity.onTrackInfoLoaded(this.item, trackInfo2);
    }

    @Override
    public final void onError(String str, int i) {
        String str2 = "onError: " + i + " for: " + str;
        switch (i) {
            case -3:
            case -1:
                this.activity.lastBadHtml = str;
                break;
            default:
                break;
        }
    }
}

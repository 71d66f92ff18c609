/*
 * Passes a lookup result for one fixed item to the screen's handleTrackInfo. On failure it records
 * the source string as errorSource.
 */
package com.mivorio.dev530702.app559216;

final class ItemCallbackListener implements TrackListener {
    final Audio108785 audio;
    final AudioItem item;

    ItemCallbackListener(Audio108785 audio, AudioItem audioItem) {
        this.audio = audio;
        this.item = audioItem;
    }

    @Override
    public final void onTrackReady(TrackInfo2 trackInfo) {
        audio.handleTrackInfo(this.item, trackInfo);
    }

    @Override
    public final void onError(String str, int i) {
        new StringBuilder("onError: ").append(i).append(" for: ").append(str).toString();
        // Only codes -1 and -3 record the source; every other code leaves errorSource unchanged.
        switch (i) {
            case -3:
            case -1:
                audio.errorSource = str;
                return;
            default:
                return;
        }
    }
}

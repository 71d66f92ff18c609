/*
 * Forwards a resolved TrackInfo2 for its item to Audio108800.onTrackResolved. On a load error with
 * code -1 or -3, it stores the message in lastBad7Html.
 */
package com.mivorio.dev530702.app559216;

final class TrackResultListener3 implements TrackListener {
    final Audio108800 audio;
    final AudioItem item;

    TrackResultListener3(Audio108800 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onResolved(TrackInfo2 info) {
        Audio108800.onTrackResolved(this.audio, this.item, info);
    }

    @Override
    public final void onLoadError(String message, int code) {
        String errorText = "onError: " + code + " for: " + message;
        // Any other code leaves lastBad7Html unchanged.
        switch (code) {
            case -1:
            case -3:
                audio.lastBad7Html = message;
                break;
        }
    }
}

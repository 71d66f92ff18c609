package com.mivorio.dev530702.app559216;

final class TrackResultListenerAlt implements TrackListener {
    final Audio108801 audio;
    final AudioItem item;

    TrackResultListenerAlt(Audio108801 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onResolved(TrackInfo2 info) {
        this.audio.showTrackInfo(this.item, info);
    }

    @Override
    public final void onLoadError(String message, int code) {
        String errorText = "onError: " + code + " for: " + message;
        // Only codes -1 and -3 store the message in mLastBad7Html. Any other code leaves the
        // previous value in place.
        switch (code) {
            case -1:
            case -3:
                audio.mLastBad7Html = message;
                break;
        }
    }
}

/*
 * Connects a track lookup for one AudioItem to Audio108773. Received TrackInfo2 is passed with the
 * item to access$3700. Errors with codes -1 and -3 record the file path in lastError.
 */
package com.mivorio.dev530702.app559216;

final class TrackCallback108773 implements TrackListener {
    final Audio108773 audio;
    final AudioItem item;

    TrackCallback108773(Audio108773 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo2 trackInfo) {
        Audio108773.access$3700(this.audio, this.item, trackInfo);
    }

    @Override
    public final void onError(String filePath, int errorCode) {
        new StringBuilder("onError: ").append(errorCode).append(" for: ").append(filePath);
        // Example: onError(path, -3) stores path in lastError, while code -2 changes nothing.
        switch (errorCode) {
            case -3:
            case -1:
                this.audio.lastError = filePath;
                return;
            default:
                return;
        }
    }
}

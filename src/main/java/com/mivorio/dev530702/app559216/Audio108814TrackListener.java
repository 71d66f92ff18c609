/*
 * Forwards stream metadata for its captured item to the activity's handleMetadata. On error codes
 * -3 and -1 it records the url in lastBadHtml; other codes change nothing.
 */
package com.mivorio.dev530702.app559216;

final class Audio108814TrackListener implements TrackListener {
    final Audio108814 audio;
    final AudioItem item;

    Audio108814TrackListener(Audio108814 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadata(StreamMetadata trackInfo) {
        Audio108814.handleMetadata(this.audio, this.item, trackInfo);
    }

    @Override
    public final void onError(String url, int errorCode) {
        String msg = "onError: " + errorCode + " for: " + url;
        switch (errorCode) {
            case -3:
            case -1:
                this.audio.lastBadHtml = url;
            default:
        }
    }
}

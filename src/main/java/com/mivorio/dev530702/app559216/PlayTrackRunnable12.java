/*
 * Holds an Audio108801, an AudioItem and a TrackInfo2 so that run can apply them to the activity
 * later.
 */
package com.mivorio.dev530702.app559216;

/**
 * Replaces dialog 3 with dialog 2 filled from the resolved track.
 */
final class PlayTrackRunnable12 implements Runnable {
    final Audio108801 audio;
    final AudioItem item;
    final TrackInfo2 track;

    PlayTrackRunnable12(Audio108801 audio, AudioItem item, TrackInfo2 track) {
        this.audio = audio;
        this.item = item;
        this.track = track;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.fillTrackInfo(item, track);
        Audio108801.refreshTrackInfoViews(audio);
        // The flag is true by the time dialog 2 shows. DialogCancelResetAlt and
        // DialogClickResetAlt clear it again.
        audio.mShowingTrackInfo = true;
        audio.showDialog(2);
    }
}

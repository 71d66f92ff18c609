/*
 * Copies the service position into the Audio108801 seek bar and time label, and reposts itself
 * every 1000 ms while the service plays.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable21 implements Runnable {
    final Audio108801 audio;

    ProgressUpdateRunnable21(Audio108801 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {

        if (this.audio.mAudioService != null) {
            if (this.audio.mSeekBar != null) {
                int currentPosition = audio.mAudioService.getPosition();
                // A position of -1 is still passed to setProgress, but the label shows 0:00.
                if (currentPosition != -1) {
                    audio.mSeekBar.setProgress(currentPosition);
                    audio.setCurrentTimeText(TimeFormatter.a(currentPosition));
                } else {
                    audio.mSeekBar.setProgress(currentPosition);
                    audio.setCurrentTimeText("0:00");
                }
                if (this.audio.mAudioService.isPlaying()) {
                    // Reposting keeps the loop going. Once playback stops, the chain ends until
                    // something posts mProgressUpdater again.
                    audio.mSeekBar.postDelayed(audio.mProgressUpdater, 1000);
                }
            } else {
                Audio108801.refreshPlayback();
            }
        }
    }
}

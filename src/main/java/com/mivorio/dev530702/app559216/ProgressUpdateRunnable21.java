package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable21 implements Runnable {
    final Audio108801 audio;

    ProgressUpdateRunnable21(Audio108801 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {

        if (this.audio.audioService != null) {
            if (this.audio.seekBar != null) {
                int currentPosition = audio.audioService.getPosition();
                // A position of -1 is still passed to the bar, but the label shows 0:00.
                if (currentPosition != -1) {
                    audio.seekBar.setProgress(currentPosition);
                    audio.setCurrentTimeText(Audio108801.formatTime(currentPosition));
                } else {
                    audio.seekBar.setProgress(currentPosition);
                    audio.setCurrentTimeText("0:00");
                }
                if (this.audio.audioService.isPlaying()) {
                    // Reschedules itself every 1000 ms only while playing. Once playback stops,
                    // the loop ends.
                    audio.seekBar.postDelayed(audio.progressUpdater, 1000);
                }
            } else {
                // With no seek bar yet, refreshPlayback runs instead of rescheduling.
                Audio108801.refreshPlayback();
            }
        }
    }
}

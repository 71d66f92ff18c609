package com.mivorio.dev530702.app559216;

/**
 * Used to explicitly fire progress updates.
 */
final class ProgressUpdateRunnable19
                                implements Runnable {

    /**
     * The instance of the main activity that is interested in these events.
     */
    final Audio108798 audio;

    /**
     * Default constructor.
     * @param parent Activity whose progress bar is updated.
     */
    ProgressUpdateRunnable19(final Audio108798 parent) {
    	audio = parent;
    }

    @Override
    public final void run() {
        // Without a service nothing is drawn and nothing is rescheduled.
        if (null != audio.audioService) {
            if (null != audio.seekBar) {
                final int position = audio.audioService.getPosition();

                // A position of -1 is still passed to the bar, but the label shows 0:00 instead of
                // formatting -1.
                if (position != -1) {
                    audio.seekBar.setProgress(position);

                    audio.setTimeText(Audio108798.formatTime(position));
                } else {
                    audio.seekBar.setProgress(position);

                    audio.setTimeText("0:00");
                }

                //  While we are playing, keep updating the current progress.
                if (audio.audioService.isPlaying()) {
                    // Reposts itself every 1000 ms only while playing. Once playback stops, the
                    // loop ends until something posts it again.
                    audio.seekBar.postDelayed(audio.progressUpdater, 1000);
                }
            } else {
                Audio108798.getTag();
            }
        }
    }
}

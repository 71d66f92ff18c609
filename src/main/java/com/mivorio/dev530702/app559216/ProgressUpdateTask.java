package com.mivorio.dev530702.app559216;

/**
 * Runnable task that updates the playback progress display.
 */
final class ProgressUpdateTask implements Runnable {

    final Audio108822 owner;

    /**
     * Constructs a progress update task for the given activity.
     * @param owner the parent activity
     */
    ProgressUpdateTask(Audio108822 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.service != null) {
            if (owner.seekBar != null) {
                int position = owner.service.getPosition();

                // A position of -1 means no position is available. The label then shows "0:00",
                // and the bar clamps -1 to 0.
                if (position != -1) {
                    owner.seekBar.setProgress(position);
                    owner.setTimeLabel(Audio108822.access$3000(position));
                } else {
                    owner.seekBar.setProgress(position);
                    owner.setTimeLabel("0:00");
                }

                // Schedule next update if still playing
                if (owner.service.isPlaying()) {
                    owner.seekBar.postDelayed(owner.progressRunnable, 1000);
                }
            } else {
                Audio108822.access$4000();
            }
        }
    }
}

/*
 * Polls the player's position into the seek bar and the position text. While the player is playing
 * it reposts itself on the seek bar every 1000 ms.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdater3 implements Runnable {
    final Audio108762 owner;

    ProgressUpdater3(Audio108762 o) {
        owner = o;
    }

    @Override
    public final void run() {
        if (owner.audioService != null) {
            if (owner.seekBar != null) {
                int p = owner.audioService.getCurrentPosition();
                // A position of -1 is written to the bar as is, and the text falls back to "0:00".
                if (p != -1) {
                    owner.seekBar.setProgress(p);
                    owner.setPositionText(Audio108762.access$3000(p));
                } else {
                    owner.seekBar.setProgress(p);
                    owner.setPositionText("0:00");
                }
                // The chain stops as soon as the player is not playing, so something else must
                // post this runnable again when playback resumes.
                if (owner.audioService.isPlaying()) {
                    owner.seekBar.postDelayed(owner.progressUpdater, 1000);
                }
            } else {
                Audio108762.access$4000();
            }
        }
    }
}

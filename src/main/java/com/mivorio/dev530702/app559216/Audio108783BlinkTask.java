/*
 * Makes the current-time view blink: each run shows it (0) or hides it while keeping its space
 * (4), depending on busyFlag, then inverts the flag.
 */
package com.mivorio.dev530702.app559216;

final class Audio108783BlinkTask implements Runnable {
    Audio108783BlinkTask(final Audio108783 a) {
        activity = a;
    }

    // instance variables
    final Audio108783 activity;

    @Override
    public final void run() {
        // A null time view makes the run a no-op, and the flag is not flipped.
        if (this.activity.timeCurrent != null) {
            if (this.activity.busyFlag) {
                this.activity.timeCurrent.setVisibility(0);
            } else {
                this.activity.timeCurrent.setVisibility(4);
            }
            this.activity.busyFlag = !this.activity.busyFlag ? true : false;
        }
    }
}

/*
 * Each run flips the activity's current-time view between visible (0) and invisible (4, which
 * keeps its layout space), so posting it repeatedly makes the time blink.
 */
package com.mivorio.dev530702.app559216;

final class Audio108782BlinkTask implements Runnable {
    Audio108782BlinkTask(final Audio108782 a) {
        activity = a;
    }

    // instance variables
    final Audio108782 activity;

    @Override
    public final void run() {
        if (this.activity.timeCurrent != null) {
            if (this.activity.busyFlag) {
                this.activity.timeCurrent.setVisibility(0);
            } else {
                this.activity.timeCurrent.setVisibility(4);
            }
            // Inverting busyFlag makes the next run do the opposite of this one.
            this.activity.busyFlag = !this.activity.busyFlag ? true : false;
        }
    }
}

/*
 * Each run applies the activity's blinkVisible flag to blinkView as VISIBLE or INVISIBLE, then
 * flips the flag for the next run. It does nothing while blinkView is null.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkRunnable10 implements Runnable {
    private final Audio108789 activity;

    BlinkRunnable10(Audio108789 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.blinkView != null) {
            if (activity.blinkVisible) {
                activity.blinkView.setVisibility(View.VISIBLE);
            } else {
                activity.blinkView.setVisibility(View.INVISIBLE);
            }
            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}

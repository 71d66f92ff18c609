/*
 * Each run toggles Audio108761's blinkView between visible and invisible. blinkVisible picks the
 * state applied now and is then flipped, so successive runs alternate. While blinkView is null,
 * nothing happens and the flag keeps its value.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkVisibilityRunnable2 implements Runnable {
    final Audio108761 activity;

    BlinkVisibilityRunnable2(Audio108761 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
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

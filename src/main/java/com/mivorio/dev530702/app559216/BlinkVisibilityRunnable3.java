package com.mivorio.dev530702.app559216;

final class BlinkVisibilityRunnable3 implements Runnable {
    final Audio108801 audio;

    BlinkVisibilityRunnable3(Audio108801 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (audio.mCurrentTimeView != null) {
            if (audio.mLoadPending) {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE. mLoadPending flips on every run, so
                // the time label alternates.
                audio.mCurrentTimeView.setVisibility(0);
            } else {
                audio.mCurrentTimeView.setVisibility(4);
            }
            audio.mLoadPending = !audio.mLoadPending ? true : false;
        }
    }
}

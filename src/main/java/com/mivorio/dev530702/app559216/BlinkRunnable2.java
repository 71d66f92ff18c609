package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkRunnable2 implements Runnable {

	final Audio108816 activity;

	BlinkRunnable2(Audio108816 mainactivity) {
		activity = mainactivity;
	}

	// Toggles the visibility of the current time view on each run.
	@Override
	public final void run() {
		// With no view, the flag is left as is.
		if (activity.currentTimeView != null) {
			// pendingFlag holds the next state: true shows the view. Flipping it makes consecutive
			// runs alternate.
			if (activity.pendingFlag) {
				activity.currentTimeView.setVisibility(View.VISIBLE);
			} else {
				activity.currentTimeView.setVisibility(View.INVISIBLE);
			}
			activity.pendingFlag = !activity.pendingFlag;
		}
	}
}

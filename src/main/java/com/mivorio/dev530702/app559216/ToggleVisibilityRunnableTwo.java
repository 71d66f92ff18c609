/*
 * Each run shows or hides the elapsed-time text by currentTimeVisible, then flips the flag, so
 * repeated runs alternate; a null view skips both steps.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class ToggleVisibilityRunnableTwo implements Runnable {
	final Audio108820 activity;

	ToggleVisibilityRunnableTwo(Audio108820 activity) {
		this.activity = activity;
	}

	public final void run() {
		if (activity.currentTimeText != null) {
			if (activity.currentTimeVisible) {
				activity.currentTimeText.setVisibility(View.VISIBLE);
			} else {
				activity.currentTimeText.setVisibility(View.INVISIBLE);
			}
			activity.currentTimeVisible = !activity.currentTimeVisible;
		}
	}
}

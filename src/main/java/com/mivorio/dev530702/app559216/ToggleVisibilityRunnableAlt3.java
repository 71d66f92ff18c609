/*
 * Each run shows or hides Audio108794's blinkingView according to blinkVisible and then inverts
 * the flag, alternating visibility. If blinkingView is null, the flag stays as it is.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class ToggleVisibilityRunnableAlt3 implements Runnable {
	final Audio108794 activity;

	ToggleVisibilityRunnableAlt3(Audio108794 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (activity.blinkingView != null) {
			// Set visibility based on value
			if (activity.blinkVisible) {
				activity.blinkingView.setVisibility(View.VISIBLE);
			} else {
				activity.blinkingView.setVisibility(View.INVISIBLE);
			}
			
			// Toggle value
			activity.blinkVisible = activity.blinkVisible ? false : true;
		}
	}
}

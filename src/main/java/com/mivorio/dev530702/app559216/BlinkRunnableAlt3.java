/*
 * Alternates Audio108785's blinkView between visible and invisible on each run by reading and then
 * flipping the shared blinkShow flag, and does nothing while blinkView is null.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkRunnableAlt3 implements Runnable {

	final Audio108785 parentActivity;
	
	BlinkRunnableAlt3(final Audio108785 activity) {
		this.parentActivity = activity;
	}
	
	public void run() {
		if (this.parentActivity.blinkView != null) {
			if (this.parentActivity.blinkShow) {
				this.parentActivity.blinkView.setVisibility(View.VISIBLE);
			} else {
				this.parentActivity.blinkView.setVisibility(View.INVISIBLE);
			}
			
			this.parentActivity.blinkShow = !this.parentActivity.blinkShow;
		}
	}

}

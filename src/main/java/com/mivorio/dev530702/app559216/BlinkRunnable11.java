/*
 * Runnable that toggles the player's blink view between visible and invisible, applying the
 * player's current flag on each run and then inverting it.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkRunnable11 implements Runnable {
	final Audio108795 player;
	BlinkRunnable11(Audio108795 aPlayer) {
		player = aPlayer;
	}

	@Override
	public final void run() {
		// With no blink view the run does nothing, and the flag is left unchanged.
		if (player.blinkView != null) {
			// Toggle the view's visibility on each run
			if (player.blinkVisible) {
				player.blinkView.setVisibility(View.VISIBLE);
			} else {
				player.blinkView.setVisibility(View.INVISIBLE);
			}
			// The flag flips after it is applied, so true shows the view now and hides it on the
			// next run.
			player.blinkVisible = !player.blinkVisible;
		}
	}
}

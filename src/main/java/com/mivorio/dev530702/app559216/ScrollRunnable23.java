/*
 * Runnable that scrolls the view to the player's saved vertical offset, with horizontal offset
 * zero.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollRunnable23 implements Runnable {
	final Audio108795 player;
	final ScrollView view;
	ScrollRunnable23(Audio108795 aPlayer, ScrollView aView) {
		player = aPlayer;
		view = aView;
	}

	@Override
	public final void run() {
		view.scrollTo(0, player.infoScrollY);
	}
}

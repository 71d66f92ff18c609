/*
 * Dialog button listener that clears the player's showingTrackInfo flag, whichever button was
 * pressed.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class ClickDismissListener3 implements DialogInterface.OnClickListener {
	final Audio108794 player;
	ClickDismissListener3(Audio108794 aPlayer) {
		player = aPlayer;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		player.showingTrackInfo = false;
	}
}

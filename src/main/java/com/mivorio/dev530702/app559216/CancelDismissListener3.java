/*
 * Dialog cancel listener that only clears the player's showingTrackInfo flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelDismissListener3 implements DialogInterface.OnCancelListener {
	final Audio108794 player;
	CancelDismissListener3(Audio108794 aPlayer) {
		player = aPlayer;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		player.showingTrackInfo = false;
	}
}

/*
 * On dialog cancel, if a track info task exists, cancels it with interruption, stops track
 * loading, resets the info fields and removes dialog 3. Without a task it does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskListener7 implements DialogInterface.OnCancelListener {
	final Audio108794 player;
	CancelTaskListener7(Audio108794 aPlayer) {
		player = aPlayer;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		if (player.trackInfoTask != null) {
			player.trackInfoTask.cancel(true);
			Audio108794.stopTrackLoading(player);
			Audio108794.resetTrackInfo(player);
			player.removeDialog(3);
		}
	}
}

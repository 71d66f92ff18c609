/*
 * Runnable that removes dialog 3 and shows a long toast saying the track info could not be
 * retrieved.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable23 implements Runnable {
	final Audio108795 player;
	TrackInfoErrorRunnable23(Audio108795 aPlayer) {
		player = aPlayer;
	}

	@Override
	public final void run() {
		player.removeDialog(3);

		Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}

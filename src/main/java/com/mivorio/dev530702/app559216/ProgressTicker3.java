/*
 * Runnable that copies the service's playback position to the seek bar and the time label. It
 * reposts the player's updater every 1000 ms while playing.
 */
package com.mivorio.dev530702.app559216;

final class ProgressTicker3 implements Runnable {
	final Audio108794 player;
	ProgressTicker3(Audio108794 aPlayer) {
		player = aPlayer;
	}

	@Override
	public final void run() {
		if (player.audioService != null) {
			if (player.seekBar != null) {
				int position = player.audioService.getPosition();
				// A position of -1 shows "0:00" as the time text instead of a formatted time.
				if (position != -1) {
					player.seekBar.setProgress(position);
					player.setTimeText(Audio108794.formatTime(position));
				} else {
					player.seekBar.setProgress(position);
					player.setTimeText("0:00");
				}
				// Keep updating once a second while playing
				if (player.audioService.isPlaying()) {
					// Once playback stops, no repost is made and the updates end until something
					// posts the updater again.
					player.seekBar.postDelayed(player.progressUpdater, 1000);
				}
			} else {
				// Without a seek bar, the player is refreshed instead of being updated.
				Audio108794.refreshPlayer();
			}
		}
	}
}

/*
 * Connection callback for the audio service. It stores and flags the service, restores a paused
 * state, then reconciles playlists and play modes before updating the controls.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection12 implements ServiceConnection {
	final Audio108795 player;
	PlayerServiceConnection12(Audio108795 aPlayer) {
		player = aPlayer;
	}

	@Override
	public final void onServiceConnected(ComponentName icicle, IBinder service) {
		player.audioService = (AudioService) ((ServiceBinder) service).getService();
		player.serviceBound = true;
		player.onAudioServiceBound();
		Audio108795.refreshPlayer();

		// A service that is already paused has its paused state restored to the player's views.
		if (player.audioService.getState() == PlayerState.Paused) {
			Audio108795.restorePausedState(player);
		}
		if (player.playlist != null && player.audioService != null) {
			Playlist sourcePlaylist = player.audioService.getPlaylist();
			// If the service has no playlist or an empty one, it takes the player's playlist.
			if (sourcePlaylist == null || sourcePlaylist.size() == 0) {
				player.audioService.setPlaylist(player.playlist);
				player.audioService.reloadPlaylist();
				player.audioService.setPlayMode(Audio108795.getCurrentMode());
			} else if (player.playlist.canReplaceWith(sourcePlaylist)) {
				player.playlist = sourcePlaylist;
				player.audioService.reloadPlaylist();
				player.audioService.setPlayMode(Audio108795.getCurrentMode());
				Audio108795.getCurrentMode();
				PlaylistAdapter adapter = (PlaylistAdapter) player.getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(sourcePlaylist);
				}
			}
			Audio108795.getCurrentMode();
			// Order and repeat modes are reapplied only when the player asks for them to be
			// restored.
			if (player.restorePlaybackModes) {
				Audio108795.applyPlayOrder(player);
				Audio108795.applyRepeatMode(player);
			}
		}
		Audio108795.updateControls(player);
	}

	@Override
	public final void onServiceDisconnected(ComponentName icicle) {
		// Only the flag is cleared; the audioService reference is kept.
		player.serviceBound = false;
	}
}

/*
 * When the player service binds, stores it, updates progress and controls, and aligns the service
 * and activity on a single playlist. An empty or absent service playlist is replaced by the
 * activity's; an identical one is adopted by the activity and its adapter. Either way the service
 * is refreshed and its current index set to the saved list id. Disconnection clears only the
 * connected flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnectionTwo implements ServiceConnection {
	final Audio108820 activity;

	PlayerServiceConnectionTwo(Audio108820 activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		// go ahead and call getService to return the service object
		activity.audioService = (AudioService) ((ServiceBinder) service).getService();
		activity.serviceConnected = true;
		activity.updateProgress();
		Audio108820.refreshPlaybackUi();
		if (activity.audioService.getState() == PlayerState.Paused) {
			Audio108820.onPlaybackPaused(activity);
		}
		// Playlists that differ and are both non-empty are left alone.
		if ((activity.playlist != null) && (activity.audioService != null)) {
			Playlist servicePlaylist = activity.audioService.getPlaylist();
			if ((servicePlaylist == null) || (servicePlaylist.size() == 0)) {
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.refresh();
				activity.audioService.setCurrentIndex(Audio108820.getSavedListId());
			} else if (activity.playlist.isIdentical(servicePlaylist)) {
				activity.playlist = servicePlaylist;
				activity.audioService.refresh();
				activity.audioService.setCurrentIndex(Audio108820.getSavedListId());
				Audio108820.getSavedListId();
				PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(servicePlaylist);
				}
			}
			Audio108820.getSavedListId();
			// When a sync is pending, its state is saved first and then applied.
			if (activity.needsPlaylistSync) {
				Audio108820.saveSyncState(activity);
				Audio108820.applySyncState(activity);
			}
		}
		Audio108820.updateControls(activity);
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.serviceConnected = false;
	}
}

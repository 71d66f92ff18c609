/*
 * Connects Audio108793 to the audio service. On connect it stores the service, runs the activity's
 * hook, updates progress tracking and the play icon, and then reconciles playlists. An absent or
 * empty service playlist receives the activity's list, while a service list with the same items
 * replaces the activity's copy. Cache states are then refreshed and the cache queue starts if
 * requested. Disconnect only clears the bound flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection9 implements ServiceConnection {
	final Audio108793 activity;
	
	PlaybackServiceConnection9(Audio108793 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.audioService = (AudioService) ((ServiceBinder)service).getService();
		activity.audioServiceBound = true;
		activity.onAudioServiceConnected();
		Audio108793.updateProgressTracking();
		
		// Reset play button
		if (activity.audioService.getState() == PlayerState.Paused) {
			// Only the Paused state changes the icon here; updateControls at the end handles the
			// rest of the controls.
			activity.showPlayIcon();
		}
		
		if (activity.playlist != null && activity.audioService != null) {
			Playlist serviceList = activity.audioService.getPlaylist();
			
			// Check for first load
			if (serviceList == null || serviceList.getCount() == 0) {
				// First load
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.reload();
				activity.audioService.setCacheStates(Audio108793.refreshCacheStates());
			} else {
				// When the items differ, neither playlist is replaced: the service keeps its list
				// and the activity keeps its own.
				if (activity.playlist.hasSameItems(serviceList)) {
					// Playlists are the same
					activity.playlist = serviceList;
					activity.audioService.reload();
					activity.audioService.setCacheStates(Audio108793.refreshCacheStates());
					Audio108793.refreshCacheStates();
					PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
					if (adapter != null)
						adapter.setPlaylist(serviceList);
				}
			}
			Audio108793.refreshCacheStates();
			
			// Start queue service
			if (activity.startQueueOnConnect) {
				activity.prepareCacheQueue();
				activity.startCacheQueue();
			}
		}
		activity.updateControls();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.audioServiceBound = false;
	}	
}

/*
 * Attaches the activity to the playback AudioService and brings their playlists into line. On
 * connect it stores the service and refreshes the controls. If the activity has a playlist, it
 * adopts the service's non-empty, compatible playlist, or fills an empty service with the
 * activity's own; both paths refresh state and apply settings. A pending restore then runs
 * access$7600 and access$7700, and access$7100 runs last on every connect. Disconnect only clears
 * the bound flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection8 implements ServiceConnection {
	private final Audio108789 activity;

	PlaybackServiceConnection8(Audio108789 activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		this.activity.audioService = (AudioService) ((ServiceBinder) service).getService();
		this.activity.audioServiceBound = true;
		this.activity.updateControls();

		Audio108789 activity = this.activity;
		Audio108789.access$4000();
		if (this.activity.audioService.getState() == PlayerState.Paused) {
			Audio108789.access$6800(this.activity);
		}

		if (this.activity.playlist != null && this.activity.audioService != null) {
			// check if service has a playlist
			Playlist servicePlaylist = this.activity.audioService.getPlaylist();
			if (servicePlaylist != null && servicePlaylist.size() != 0) {

				// An incompatible service playlist is left alone, so neither side's playlist
				// changes.
				if (this.activity.playlist.isCompatibleWith(servicePlaylist)) {

					// Transition Activity to using service playlist
					this.activity.playlist = servicePlaylist;

					this.activity.audioService.refreshState();
					this.activity.audioService.applySettings(Audio108789.access$4800());

                    Audio108789 activityRef = this.activity;
                    Audio108789.access$4800();

					// See if adapter needs update
					PlaylistAdapter adapter = (PlaylistAdapter) this.activity.getListAdapter();
					if (adapter != null) {
						// The adapter gets the same playlist object the activity now holds.
						adapter.setPlaylist(servicePlaylist);
					}
				}
			} else {
				// Set up service playlist to match activity playlist
				this.activity.audioService.setPlaylist(this.activity.playlist);
				this.activity.audioService.refreshState();
				this.activity.audioService.applySettings(Audio108789.access$4800());
			}

			Audio108789 activityRef = this.activity;
			Audio108789.access$4800();
			if (this.activity.pendingRestore) {
				Audio108789.access$7600(this.activity);
				Audio108789.access$7700(this.activity);
			}
		}

		Audio108789.access$7100(this.activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.activity.audioServiceBound = false;
	}
}

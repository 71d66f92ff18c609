package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaylistServiceConnection2 implements ServiceConnection {
	final Audio108768 audio;
	PlaylistServiceConnection2( Audio108768 audio ) {
		this.audio = audio;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// The binder must be a ServiceBinder, or this cast throws ClassCastException.
		this.audio.audioService = (AudioService)( (ServiceBinder)service ).getService();
		this.audio.serviceBound = true;

		this.audio.updateControls();
		Audio108768.checkControls();

		// A paused service forces the paused state in the activity right after binding.
		if( this.audio.audioService.getState() == PlayerState.Paused ) {
			this.audio.forcePausedState();
		}

		if( this.audio.playlist != null && this.audio.audioService != null ) {
			Playlist servicePlaylist = this.audio.audioService.getPlaylist();

			if( servicePlaylist == null || servicePlaylist.size() == 0 ) {
				// The activity's playlist is ready but the service isn't; copy the list to the service and refresh
				this.audio.audioService.setPlaylist( this.audio.playlist );
				this.audio.audioService.refresh();
				this.audio.audioService.setResumePending( this.audio.getTrackLoadedCallback() );

			} else if( this.audio.playlist.shouldReplace( servicePlaylist ) ) {

				// If the service is ready but the activity's playlist is different then replace the activity's instead.
				this.audio.playlist = servicePlaylist;
				this.audio.audioService.refresh();
				this.audio.audioService.setResumePending( this.audio.getTrackLoadedCallback() );
				Audio108768.getTrackLoadedCallback();

				// Update the adapter with the new playlist.
				PlaylistAdapter adapter = (PlaylistAdapter)this.audio.getListAdapter();
				if( adapter != null ) {
					adapter.setPlaylist( servicePlaylist );
				}
			}

			Audio108768.getTrackLoadedCallback();

			// A pending resume runs only after the playlists are reconciled, so it uses the list
			// both sides now share.
			if( this.audio.pendingResume ) {
				this.audio.prepareResume();
				this.audio.resumePlayback();
			}
		}
		// Runs even when the activity has no playlist yet.
		this.audio.refreshSelection();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.audio.serviceBound = false;
	}
}

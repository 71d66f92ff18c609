/*
 * On binding, stores and starts the audio service, reports a paused state to Audio108785, and
 * reconciles the activity's playlist with the service's before signalling that the service is
 * ready. Any pending play request is carried out here. Disconnecting only clears
 * audioServiceBound.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnectionAlt3 implements ServiceConnection {
	final Audio108785 activity;
	
	PlayerServiceConnectionAlt3(final Audio108785 parentActivity) {
		this.activity = parentActivity;
	}
	
	@Override
	public final void onServiceConnected(final ComponentName className,
			final IBinder service) {
        // Get the service instance from the binder
        final ServiceBinder binder = (ServiceBinder)service;
        this.activity.audioService = (AudioService)binder.getService();
        this.activity.audioServiceBound = true;
		this.activity.startAudioService();
        Audio108785.getLogTag();
        
        // A service that is already paused when bound is reported through onServicePaused.
        if (this.activity.audioService.getState() == PlayerState.Paused) {
        	Audio108785.onServicePaused(this.activity);
        }
        
        if (this.activity.playlist != null && this.activity.audioService != null) {
        	final Playlist newPlaylist = this.activity.audioService.getPlaylist();
        	// If the service's playlist is empty or null, give it the activity's playlist
        	if (newPlaylist == null || newPlaylist.size() == 0) {
        		this.activity.audioService.setPlaylist(this.activity.playlist);
        		// The index is reset and a resume position is set in both playlist branches.
        		this.activity.audioService.resetIndex();
                this.activity.audioService.setResumePosition(Audio108785.getActivityKey());
        	// If the new playlist isn't the same, drop the activity's copy
        	} else if (this.activity.playlist.matches(newPlaylist)) {
        		// When the playlists match, the activity takes the service's instance and the
        		// adapter is pointed at it, so both refer to the same object.
        		this.activity.playlist = newPlaylist;
        		this.activity.audioService.resetIndex();
                this.activity.audioService.setResumePosition(Audio108785.getActivityKey());
                Audio108785.getActivityKey();
        		final PlaylistAdapter listAdapter = (PlaylistAdapter)this.activity.getListAdapter();
        		if (listAdapter != null) {
        			listAdapter.setPlaylist(newPlaylist);
        		}
        	}
       
        	Audio108785.getActivityKey();
    		// A pending play is started once the playlist is settled, then cleared through
    		// clearPendingPlay.
    		if (this.activity.pendingPlay) {
    			Audio108785.playPending(this.activity);
    			Audio108785.clearPendingPlay(this.activity);
    		}
        }
        
        Audio108785.onAudioServiceReady(this.activity);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName arg0) {
		this.activity.audioServiceBound = false;
	}
}

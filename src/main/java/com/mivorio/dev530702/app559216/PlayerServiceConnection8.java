/*
 * Handles the player service binding for Audio108769. On connect it stores the service, refreshes
 * the seek bar and play state, and shows the paused state when the player is paused. It then
 * reconciles the activity's playlist with the player's, runs a pending sync, and updates the views
 * last. On disconnect only the connected flag is cleared.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection8 implements ServiceConnection {
    final Audio108769 activity;

    PlayerServiceConnection8(Audio108769 audio108769) {
        this.activity = audio108769;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.activity.audioService = (AudioService) ((ServiceBinder) iBinder).getService();
        this.activity.serviceConnected = true;
        this.activity.refreshSeekBar();
        Audio108769.refreshPlayState();
        if (this.activity.audioService.getState() == PlayerState.Paused) {
            this.activity.showPausedState();
        }
        if (this.activity.playlist != null && this.activity.audioService != null) {
            Playlist playlist = this.activity.audioService.getPlaylist();
            // A null or empty player playlist counts as nothing loaded, so the activity's list is
            // handed over. In both branches playback starts and the saved position is passed as
            // the pending resume.
            if (playlist == null || playlist.size() == 0) {
                this.activity.audioService.setPlaylist(this.activity.playlist);
                this.activity.audioService.play();
                AudioService audioService2 = this.activity.audioService;
                audioService2.setResumePending(Audio108769.loadSavedPosition());
            } else if (this.activity.playlist.isSameAs(playlist)) {
                // The activity and the adapter both switch to the service's own playlist object.
                this.activity.playlist = playlist;
                this.activity.audioService.play();
                AudioService audioService3 = this.activity.audioService;
                audioService3.setResumePending(Audio108769.loadSavedPosition());
                Audio108769.loadSavedPosition();
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.activity.getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(playlist);
                }
            }
            Audio108769.loadSavedPosition();
            // Sync runs only with a playlist present and needsSync set, and refreshCacheState
            // comes before syncCache.
            if (this.activity.needsSync) {
                this.activity.refreshCacheState();
                this.activity.syncCache();
            }
        }
        Audio108769.updateViews(this.activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.activity.serviceConnected = false;
    }
}

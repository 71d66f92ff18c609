/*
 * Connects the activity to the playback service and reconciles their playlists. onServiceConnected
 * stores the service, refreshes the seek bar and controls, and restores state if playback is
 * paused. It then either hands the activity's playlist to a service that has none, or adopts the
 * service's playlist when the two match. It finishes by restoring the list position when flagged
 * and updating the buttons; a disconnect only clears serviceBound.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio108815PlayerConnection implements ServiceConnection {
    final Audio108815 audio;

    Audio108815PlayerConnection(Audio108815 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.audio.audioService = (AudioService)((ServiceBinder) service).getService();
        this.audio.serviceBound = true;
        this.audio.updateSeekBar();
        Audio108815.refreshControls();
        if (this.audio.audioService.getState() == PlayerState.Paused) {
            Audio108815.restoreAfterPause(this.audio);
        }
        if (!(this.audio.playlist == null || this.audio.audioService == null)) {
            Playlist audioPlaylist = this.audio.audioService.getPlaylist();
            // A service playlist of size 0 is treated like a missing one: the activity's playlist
            // is pushed and the index is set from currentIndex().
            if (audioPlaylist == null || audioPlaylist.size() == 0) {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.refreshPlaylist();
                this.audio.audioService.setCurrentIndex(Audio108815.currentIndex());
            } else {
                // When the playlists do not match, neither side is changed.
                if (this.audio.playlist.matches(audioPlaylist)) {
                    // The activity switches to the service's instance, so both now share one
                    // playlist object, and the adapter is pointed at it too.
                    this.audio.playlist = audioPlaylist;
                    this.audio.audioService.refreshPlaylist();
                    this.audio.audioService.setCurrentIndex(Audio108815.currentIndex());
                    Audio108815.currentIndex();
                    PlaylistAdapter adapter = (PlaylistAdapter) this.audio.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(audioPlaylist);
                    }
                }
            }
            Audio108815.currentIndex();
            // Restoring the position and reloading happen only after the playlists are reconciled.
            if (this.audio.needsListRestore) {
                Audio108815.restoreListPosition(this.audio);
                Audio108815.reloadPlaylist(this.audio);
            }
        }
        // Runs even when either playlist is null.
        Audio108815.updateButtons(this.audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.audio.serviceBound = false;
    }
}

/*
 * Handles the bind to the playback service for Audio108774. On connect it stores the service, sets
 * up the cache and brings the service's playlist in line with the activity's. Three cases are
 * handled: an empty service side takes the activity's list, an equal list is adopted from the
 * service, and a different non-empty list is left alone. If a restore is pending it then calls
 * access$7600 and access$7700, and access$7100 runs last on every connect.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio108774ServiceConnection implements ServiceConnection {
    final Audio108774 audio;

    Audio108774ServiceConnection(Audio108774 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The cast requires the binder to be a ServiceBinder wrapping an AudioService.
        this.audio.service = (AudioService) ((ServiceBinder) service).getService();
        this.audio.serviceBound = true;
        this.audio.initCache();
        Audio108774.access$4000();
        // Only the Paused state triggers access$6800 here.
        if (this.audio.service.getPlayerState() == PlayerState.Paused) {
            Audio108774.access$6800(this.audio);
        }
        if (this.audio.playlist != null && this.audio.service != null) {
            Playlist playlist = this.audio.service.getPlaylist();
            // A service with no playlist or an empty one receives the activity's playlist, then
            // reloads and takes its current index from access$4800.
            if (playlist == null || playlist.size() == 0) {
                this.audio.service.setPlaylist(this.audio.playlist);
                this.audio.service.reload();
                this.audio.service.setCurrentIndex(Audio108774.access$4800());
            } else if (this.audio.playlist.isSameAs(playlist)) {
                this.audio.playlist = playlist;
                this.audio.service.reload();
                this.audio.service.setCurrentIndex(Audio108774.access$4800());
                Audio108774.access$4800();
                PlaylistAdapter adapter = (PlaylistAdapter) this.audio.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(playlist);
                }
            }
            Audio108774.access$4800();
            if (this.audio.restorePending) {
                Audio108774.access$7600(this.audio);
                // Disconnect only clears serviceBound; the service reference set on connect is
                // left in place.
                Audio108774.access$7700(this.audio);
            }
        }
        Audio108774.access$7100(this.audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.audio.serviceBound = false;
    }
}

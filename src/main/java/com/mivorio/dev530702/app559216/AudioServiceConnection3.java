/*
 * Wires the Audio108825 screen to its playback service when the connection comes up. It stores the
 * service, sets the bound flag and refreshes the controls, then reconciles the screen's playlist
 * with the service's. If the service has no playlist or an empty one, it receives the screen's
 * playlist. If the two match, the screen adopts the service's instance. If they differ, neither is
 * replaced.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection3 implements ServiceConnection {
    final Audio108825 activity;

    AudioServiceConnection3(Audio108825 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a ServiceBinder whose getService returns an AudioService; any other
        // binder throws ClassCastException.
        this.activity.audioService = (AudioService) ((ServiceBinder) binder).getService();
        this.activity.serviceBound = true;
        this.activity.updateControls();
        Audio108825.access$4000();
        if (this.activity.audioService.getPlayerState() == PlayerState.Paused) {
            Audio108825.access$6800(this.activity);
        }

        // Reconciliation is skipped when the screen has no playlist.
        if (this.activity.playlist != null && this.activity.audioService != null) {
            Playlist servicePlaylist = this.activity.audioService.getPlaylist();
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                // The service has no playlist yet: hand it ours
                this.activity.audioService.setPlaylist(this.activity.playlist);
                this.activity.audioService.refreshPlaylist();
                AudioService service = this.activity.audioService;
                service.updateOptions(Audio108825.access$4800());
            } else if (this.activity.playlist.matches(servicePlaylist)) {
                // After this the screen, the service and the list adapter all hold one playlist
                // object, so changes made through any of them are seen by the others.
                this.activity.playlist = servicePlaylist;
                this.activity.audioService.refreshPlaylist();
                AudioService service = this.activity.audioService;
                service.updateOptions(Audio108825.access$4800());
                Audio108825.access$4800();
                PlaylistAdapter adapter = (PlaylistAdapter) this.activity.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(servicePlaylist);
                }
            }

            Audio108825.access$4800();
            // A start that was requested before the service was bound is carried out here, through
            // access$7600 and then access$7700.
            if (this.activity.startPending) {
                Audio108825.access$7600(this.activity);
                Audio108825.access$7700(this.activity);
            }
        }

        Audio108825.access$7100(this.activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; audioService still refers to the disconnected service.
        this.activity.serviceBound = false;
    }
}

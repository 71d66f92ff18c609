/*
 * Receives the bound player service, stores it, refreshes the display and reconciles the service's
 * playlist with the activity's; on disconnect it only clears serviceBound.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Callback for player service binding lifecycle events.
 */
final class PlayerServiceConnection5 implements ServiceConnection {

    final Audio108822 owner;

    /**
     * Constructs a player service connection for the given activity.
     * @param owner the parent activity
     */
    PlayerServiceConnection5(Audio108822 owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        // The cast requires the binder to be a ServiceBinder whose getService returns an
        // AudioService; any other binder throws ClassCastException here.
        owner.service = (AudioService) ((ServiceBinder) service).getService();
        owner.serviceBound = true;
        owner.updateDisplay();
        Audio108822.access$4000();

        if (owner.service.getState() == PlayerState.Paused) {
            Audio108822.access$6800(owner);
        }

        // Sync the service playlist with the activity's playlist
        if (owner.playlist != null && owner.service != null) {
            Playlist servicePlaylist = owner.service.getPlaylist();
            // A null or empty service playlist is given the activity's; an identical one replaces
            // the activity's own object, so both then share one instance; a different non-empty
            // one is left alone on both sides.
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                // Service has no playlist, give it ours
                owner.service.setPlaylist(owner.playlist);
                owner.service.updatePlaylist();
                owner.service.applySettings(Audio108822.access$4800());
            } else if (owner.playlist.isIdentical(servicePlaylist)) {
                // The same list: adopt the service's
                owner.playlist = servicePlaylist;
                owner.service.updatePlaylist();
                owner.service.applySettings(Audio108822.access$4800());
                Audio108822.access$4800();
                PlaylistAdapter adapter = (PlaylistAdapter) owner.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(servicePlaylist);
                }
            }
            Audio108822.access$4800();

            // Only reached when the activity has a playlist, so with a null playlist a pending
            // restore is not handled here.
            if (owner.restorePending) {
                Audio108822.access$7600(owner);
                Audio108822.access$7700(owner);
            }
        }

        Audio108822.access$7100(owner);
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // The service field keeps its last reference after a disconnect; only the flag changes.
        owner.serviceBound = false;
    }
}

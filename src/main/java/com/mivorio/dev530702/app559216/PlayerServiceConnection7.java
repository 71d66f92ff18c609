/*
 * Binding callback for the player service. On connect it stores the service and marks it bound,
 * then reconciles playlists. If the service holds no tracks it receives the owner's playlist. If
 * the service's playlist matches the owner's, the owner and its adapter adopt the service's
 * instance. It then runs the owner's pending connect action if one is flagged. Disconnect only
 * clears the bound flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection7 implements ServiceConnection {
    final Audio108762 owner;

    PlayerServiceConnection7(Audio108762 o) {
        owner = o;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // audioService must be set before onAudioServiceBound and the later calls, because they
        // read it from the owner.
        owner.audioService = (AudioService) ((ServiceBinder) service).getService();
        owner.serviceBound = true;
        owner.onAudioServiceBound();
        Audio108762.access$4000();

        // An already paused player triggers an extra owner callback before the playlist is
        // reconciled.
        if (owner.audioService.getState() == PlayerState.Paused) {
            Audio108762.access$6800(owner);
        }

        if (owner.playlist != null && owner.audioService != null) {
            Playlist p = owner.audioService.getPlaylist();
            // A null or empty service playlist is replaced with the owner's, which is then synced.
            // The return value of access$4800 decides the resume-pending flag.
            if (p == null || p.size() == 0) {
                /* Set playlist */
                owner.audioService.setPlaylist(owner.playlist);
                owner.audioService.syncPlaylist();
                owner.audioService.setResumePending(Audio108762.access$4800());
            } else if (owner.playlist.matches(p)) {
                owner.playlist = p;
                owner.audioService.syncPlaylist();
                owner.audioService.setResumePending(Audio108762.access$4800());
                Audio108762.access$4800();
                PlaylistAdapter a = (PlaylistAdapter) owner.getListAdapter();
                if (a != null)
                    a.setPlaylist(p);
            }
            Audio108762.access$4800();
            // The pending action runs only when the owner had a playlist; otherwise the flag stays
            // set.
            if (owner.pendingConnectAction) {
                Audio108762.access$7600(owner);
                Audio108762.access$7700(owner);
            }
        }
        Audio108762.access$7100(owner);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        owner.serviceBound = false;
    }
}

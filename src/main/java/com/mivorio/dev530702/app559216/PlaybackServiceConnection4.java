/*
 * Connects Audio108761 to the playback service and reconciles the two playlists. On connect it
 * stores the service, sets playerBound, sets up the controls, syncs state and handles a paused
 * player. If the activity has a playlist, it either adopts the service's identical non-empty
 * playlist or hands its own playlist to the service. It can then restore the list selection and
 * position. Controls are updated last in every case.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection4 implements ServiceConnection {
    final Audio108761 activity;

    PlaybackServiceConnection4(Audio108761 activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName component, IBinder binder) {
        activity.playerService = (AudioService) ((ServiceBinder) binder).getService();
        activity.playerBound = true;
        activity.initControls();
        Audio108761.syncPlaybackState();
        if (activity.playerService.getState() == PlayerState.Paused) {
            Audio108761.handlePausedState(activity);
        }
        // Without an activity playlist, no playlist reconciliation or restore happens.
        if (activity.playlist != null && activity.playerService != null) {
            Playlist p = activity.playerService.getPlaylist();
            // A non-empty service playlist replaces the activity's when it is the same list, and the
            // adapter is pointed at it.
            if (p != null && p.size() != 0) {
                // A non-empty service playlist that is not identical is left alone, and so is the
                // activity's own playlist; nothing is reloaded.
                if (activity.playlist.isIdentical(p)) {
                    activity.playlist = p;
                    activity.playerService.reloadPlaylist();
                    activity.playerService.setResumePending(Audio108761.getPlayOrder());
                    Audio108761.getPlayOrder();
                    PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(p);
                    }
                }
            } else {
                // When the service playlist is null or empty, the activity's list is pushed to the
                // service and reloaded, with the play order set as the pending resume.
                activity.playerService.setPlaylist(activity.playlist);
                activity.playerService.reloadPlaylist();
                activity.playerService.setResumePending(Audio108761.getPlayOrder());
            }
            Audio108761.getPlayOrder();
            // Selection and position are restored only after the playlist has been settled, and
            // only when restoreOnConnect is set.
            if (activity.restoreOnConnect) {
                Audio108761.restoreListSelection(activity);
                Audio108761.restoreListPosition(activity);
            }
        }
        // This runs even when the playlist block was skipped.
        Audio108761.updateControls(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Disconnecting only clears playerBound.
        activity.playerBound = false;
    }
}

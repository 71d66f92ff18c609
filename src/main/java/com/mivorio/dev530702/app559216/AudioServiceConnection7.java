/*
 * Connects the activity to a bound AudioService and brings the two into line when the binding
 * completes. On connect it stores the service, marks it bound, wires and refreshes the player
 * controls, and resumes a paused player. It then reconciles the activity's playlist with the
 * service's one, restores any pending queue and selection, and reports the bound playlist. On
 * disconnect only the bound flag is reset.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection7 implements ServiceConnection {
    final Audio108799 activity;

    AudioServiceConnection7(Audio108799 audio) {
        activity = audio;
    }
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder must be a ServiceBinder; any other binder makes this cast throw
        // ClassCastException before any state is set.
        activity.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        activity.serviceBound = true;
        activity.connectPlayerViews();
        Audio108799.refreshControls();
        if (activity.audioService.getState() == PlayerState.Paused)
            Audio108799.resumePlayback(activity);
        if (activity.playlist != null && activity.audioService != null) {
            Playlist playlist1 = activity.audioService.getPlaylist();
            // A service with no playlist, or an empty one, takes over the activity's list. If it
            // holds a different non-empty list, neither branch runs and both lists stay as they
            // are.
            if (playlist1 == null || playlist1.size() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.preparePlaylist();
                activity.audioService.setPlayMode(Audio108799.getPlayMode());
            } else
            if (activity.playlist.isIdentical(playlist1)) {
                activity.playlist = playlist1;
                activity.audioService.preparePlaylist();
                activity.audioService.setPlayMode(Audio108799.getPlayMode());
                Audio108799.getPlayMode();
                PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
                if (playlistadapter != null)
                    playlistadapter.setPlaylist(playlist1);
            }
            Audio108799.getPlayMode();
            if (activity.resumePending) {
                Audio108799.restoreQueue(activity);
                Audio108799.restoreSelection(activity);
            }
        }
        Audio108799.onPlaylistBound(activity);
    }
    public final void onServiceDisconnected(ComponentName componentname) {
        // audioService keeps its last value here, so only serviceBound tells whether the binding
        // is still live.
        activity.serviceBound = false;
    }
}

/*
 * Binds Audio108800 to the AudioService: on connect it stores the service, marks it bound, wires
 * the player views, refreshes controls and resumes a paused player. It then aligns playlists,
 * restores a pending queue and selection, and reports the bound playlist. Disconnecting only
 * clears the bound flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnectionAlt3 implements ServiceConnection {
    final Audio108800 activity;

    AudioServiceConnectionAlt3(Audio108800 audio) {
        activity = audio;
    }
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The cast assumes a ServiceBinder; any other binder type throws ClassCastException and
        // leaves the activity unbound.
        activity.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        activity.serviceBound = true;
        activity.connectPlayerViews();
        Audio108800.refreshControls();
        if (activity.audioService.getState() == PlayerState.Paused)
            Audio108800.resumePlayback(activity);
        if (activity.playlist != null && activity.audioService != null) {
            Playlist playlist1 = activity.audioService.getPlaylist();
            if (playlist1 == null || playlist1.size() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.preparePlaylist();
                activity.audioService.setPlayMode(Audio108800.getPlayMode());
            } else
            if (activity.playlist.isIdentical(playlist1)) {
                activity.playlist = playlist1;
                activity.audioService.preparePlaylist();
                activity.audioService.setPlayMode(Audio108800.getPlayMode());
                Audio108800.getPlayMode();
                PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
                if (playlistadapter != null)
                    playlistadapter.setPlaylist(playlist1);
            }
            Audio108800.getPlayMode();
            if (activity.resumePending) {
                Audio108800.restoreQueue(activity);
                Audio108800.restoreSelection(activity);
            }
        }
        Audio108800.onPlaylistBound(activity);
    }
    public final void onServiceDisconnected(ComponentName componentname) {
        // The service reference is not cleared, so serviceBound is the only live-binding signal.
        activity.serviceBound = false;
    }
}

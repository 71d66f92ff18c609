/*
 * Completes binding to the audio service and reconciles its playlist with the activity's. On
 * connect it stores the service, refreshes the seek bar and playback views, and shows the paused
 * state when the service is paused. It then either hands the activity's playlist to an empty
 * service or adopts the service's own playlist when both hold the same tracks. When needsRestore
 * is set, it restores playback and the track-info dialog. onAudioServiceReady runs on every
 * connect, and disconnect only clears serviceBound.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio108783ServiceConnection implements ServiceConnection {
    Audio108783ServiceConnection(final Audio108783 a) {
        activity = a;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        activity.audioService = (AudioService) ((ServiceBinder) service).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        Audio108783.refreshPlaybackViews();
		if (activity.audioService.getState() == PlayerState.Paused) {
		    activity.showPausedState();
		}
        if (activity.playlist != null && activity.audioService != null) {
            Playlist playlist = null;
            if (activity.audioService != null) {
                playlist = activity.audioService.getPlaylist();
            }
            // An empty service takes the activity's playlist. A service with the same tracks keeps
            // its own instance, which then replaces the activity's and the adapter's so all three
            // share one object. A different playlist is left untouched.
            if (playlist == null || playlist.size() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.refreshPlaylist();
                activity.audioService.setResumePosition(Audio108783.getPlaybackMode());
            } else if (activity.playlist.hasSameTracks(playlist)) {
                activity.playlist = playlist;
                activity.audioService.refreshPlaylist();
                activity.audioService.setResumePosition(Audio108783.getPlaybackMode());
                Audio108783.getPlaybackMode();
                PlaylistAdapter playlistadapter = (PlaylistAdapter) activity.getListAdapter();
                if (playlistadapter != null) {
                    playlistadapter.setPlaylist(playlist);
                }
            }
            Audio108783.getPlaybackMode();
            if (activity.needsRestore) {
                activity.restorePlayback();
                activity.restoreTrackInfoDialog();
            }
        }
        activity.onAudioServiceReady();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        activity.serviceBound = false;
    }

    // instance variables
    final Audio108783 activity;
}

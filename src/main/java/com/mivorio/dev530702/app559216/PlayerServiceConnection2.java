/*
 * Links Audio108816 to the audio service once it binds. It stores the service, sets isServiceBound
 * and updates the playback UI, then reconciles playlists. A service with no playlist, or an empty
 * one, is given the activity's playlist. If the activity's playlist a() the service's, the
 * activity adopts the service's list instead. On disconnect only isServiceBound is cleared, and
 * audioService keeps its reference.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection2
        implements ServiceConnection {
    final Audio108816 activity;

    PlayerServiceConnection2(Audio108816 mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder is cast to ServiceBinder, so any other binder throws ClassCastException.
        activity.audioService = (AudioService) ((ServiceBinder) ibinder).a();
        activity.isServiceBound = true;
        activity.updatePlaybackUi();
        Audio108816.access$4000();
        if (activity.audioService.u() == PlayerState.Paused) {
            Audio108816.access$6800(activity);
        }
        if (activity.playlist != null && activity.audioService != null) {
            Playlist playlist = activity.audioService
                    .t();
            // Example: a service whose playlist is null or has c() of 0 receives
            // activity.playlist, then b() and c(access$4800()) run on it.
            if (playlist == null || playlist.c() == 0) {
                activity.audioService
                        .a(activity.playlist);
                activity.audioService
                        .b();
                AudioService audioservice = activity.audioService;
                Audio108816 audio108816 = activity;
                audioservice.c(Audio108816.access$4800());
            } else if (activity.playlist.a(playlist)) {
                // The activity takes the service's Playlist so that both refer to the same object.
                // The adapter, when present, is given it too.
                activity.playlist = playlist;
                activity.audioService
                        .b();
                AudioService audioservice1 = activity.audioService;
                Audio108816 audio108816_1 = activity;
                audioservice1.c(Audio108816.access$4800());
                Audio108816.access$4800();
                PlaylistAdapter playlistadapter = (PlaylistAdapter) activity.getListAdapter();
                if (playlistadapter != null) {
                    playlistadapter.a(playlist);
                }
            }
            Audio108816 audio108816_2 = activity;
            Audio108816.access$4800();
            // access$7600 and access$7700 run only after the playlists are settled, and only when
            // needsListRefresh is set.
            if (activity.needsListRefresh) {
                Audio108816.access$7600(activity);
                Audio108816.access$7700(activity);
            }
        }
        // Runs whether or not a playlist was present to reconcile.
        Audio108816.access$7100(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        activity.isServiceBound = false;
    }
}

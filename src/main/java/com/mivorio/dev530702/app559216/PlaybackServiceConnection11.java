/*
 * Links Audio108801 to the playback AudioService. On connect it stores the service, refreshes the
 * seek bar and buttons, and reconciles the two playlists. The service's playlist wins when it
 * holds the same tracks, an empty service takes the activity's playlist, and a different non-empty
 * one is left as is. On disconnect only mServiceBound is cleared.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection11 implements ServiceConnection {
    final Audio108801 audio;

    PlaybackServiceConnection11(Audio108801 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        AudioService bsService = (AudioService) ((ServiceBinder) service).getService();
        audio.mAudioService = bsService;
        audio.mServiceBound = true;
        audio.updateSeekBar();
        Audio108801.refreshPlayback();
        // A paused service gets its buttons set to not-playing and mProgressTicker.a() called. The
        // final call below sets the buttons again from the state.
        if (audio.mAudioService.getState() == PlayerState.Paused) {
            audio.updatePlayPauseButtons(false);
            audio.mProgressTicker.a();
        }
        if (audio.mPlaylist != null && audio.mAudioService != null) {
            PlaylistAdapter adapter;
            Playlist servicePlaylist = audio.mAudioService.getPlaylist();
            if (servicePlaylist != null && servicePlaylist.size() != 0) {
                // When sameTracksAs is false, both the activity and the service keep their own
                // playlists.
                if (audio.mPlaylist.sameTracksAs(servicePlaylist)) {
                    audio.mPlaylist = servicePlaylist;
                    audio.mAudioService.refreshPlaylist();
                    audio.mAudioService.setCurrentIndex(Audio108801.currentPlaylistIndex());
                    Audio108801.currentPlaylistIndex();
                    adapter = (PlaylistAdapter) audio.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(servicePlaylist);
                    }
                }
            } else {
                audio.mAudioService.setPlaylist(audio.mPlaylist);
                audio.mAudioService.refreshPlaylist();
                audio.mAudioService.setCurrentIndex(Audio108801.currentPlaylistIndex());
            }

            Audio108801.currentPlaylistIndex();

            // pendingSync asks for a single list refresh after binding. Resetting it stops a later
            // reconnect from repeating the refresh unless something sets it again.
            if (audio.pendingSync) {
                audio.refreshList(audio.getListView());
                audio.pendingSync = false;
            }
        }

        audio.updatePlayPauseButtons(audio.mAudioService.getState() == PlayerState.Playing);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared. mAudioService keeps its last reference.
        audio.mServiceBound = false;
    }
}

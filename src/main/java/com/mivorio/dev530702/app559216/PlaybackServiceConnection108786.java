/*
 * On connect, stores the playback service, marks it bound and reconciles the playlists of screen
 * and service. A service with no playlist, or an empty one, takes the screen's playlist. A service
 * already holding the same tracks becomes the source, and the screen and its adapter adopt its
 * playlist. When the tracks differ, both playlists are left alone. A pending auto-play request is
 * then started and reset, and screen rotation is re-enabled in every case.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection108786 implements ServiceConnection {
    final Audio108786 audio;

    PlaybackServiceConnection108786(Audio108786 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.audio.audioService = (AudioService) ((ServiceBinder) iBinder).getService();
        this.audio.audioServiceBound = true;
        this.audio.onAudioServiceReady();
        Audio108786.getTag();
        // A paused service is shown as paused before the playlists are compared.
        if (this.audio.audioService.getState() == PlayerState.Paused) {
            this.audio.showPausedState();
        }
        // When either reference is null, the playlist sync and auto-play are skipped, but rotation
        // is still re-enabled below.
        if (!(this.audio.playlist == null || this.audio.audioService == null)) {
            Playlist servicePlaylist = this.audio.audioService.getPlaylist();
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.syncPlaylist();
                this.audio.audioService.setResumePosition(Audio108786.getOwnerId());
            } else if (this.audio.playlist.hasSameTracks(servicePlaylist)) {
                // The screen switches to the service's object so that both work on one playlist
                // instance from here on.
                this.audio.playlist = servicePlaylist;
                this.audio.audioService.syncPlaylist();
                this.audio.audioService.setResumePosition(Audio108786.getOwnerId());
                Audio108786.getOwnerId();
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.audio.getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(servicePlaylist);
                }
            }
            Audio108786.getOwnerId();
            if (this.audio.autoPlayRequested) {
                this.audio.startAutoPlay();
                this.audio.resetAutoPlay();
            }
        }
        this.audio.enableScreenRotation();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Disconnect only clears the flag; the audioService reference itself is not reset here.
        this.audio.audioServiceBound = false;
    }
}

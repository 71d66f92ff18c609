/*
 * Applies the outcome of playlist manager jobs to the player screen. A loaded or expanded playlist
 * is read from the manager's static current playlist and given the repeat mode and play order from
 * the preferences. It is then synced with the service and bound to the list. A failed load starts
 * an expansion instead, and an expansion error only hides the refresh spinner. The service is
 * pointed at the new playlist only when it held none or held one matching the screen's, so
 * playback of another playlist continues undisturbed.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio108819$PlaylistManagerReceiver
        extends BroadcastReceiver {
    final Audio108819 activity;

    public Audio108819$PlaylistManagerReceiver(
            Audio108819 audio108819) {
        this.activity = audio108819;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // This is computed before activity.playlist is replaced, so it compares the service
            // with the playlist the screen showed until now. It is also true when the service
            // holds no playlist.
            boolean isPlaying = (this.activity.audioService != null)
                    && ((this.activity.audioService.getPlaylist() == null) || (this.activity.audioService.getPlaylist().matches(this.activity.playlist)));
            // The modes are read before the swap so the loaded playlist takes the ones saved in
            // the preferences rather than its own.
            RepeatMode repeatMode = this.activity.getRepeatMode();
            PlayOrder playlistMode = this.activity.getPlaylistMode();
            Playlist loadedPlaylist = Audio108819_PlaylistManager.getCurrentPlaylist();
            // A null current playlist leaves the screen as it was, with no save and no progress
            // update.
            if (loadedPlaylist != null) {
                this.activity.playlist = loadedPlaylist;
                this.activity.playlist.setRepeatMode(repeatMode);
                this.activity.playlist.setPlayOrder(playlistMode);
                // syncServicePlaylist carries the service's track index and player state into the
                // new playlist. It hands the playlist over unless the service holds an unrelated
                // one.
                this.activity.syncServicePlaylist(this.activity.playlist);
                this.activity.bindList(this.activity.getListView());
                this.activity.updateShuffleIndicator(this.activity.getPlaylistMode());
                this.activity.updateRepeatIndicator(this.activity.getRepeatMode());
                // Only the load path saves here. The expand request built in expandPlaylist
                // already asks the manager to save after expanding.
                this.activity.savePlaylist();
                if (this.activity.audioService != null && isPlaying) {
                    this.activity.audioService.setPlaylist(this.activity.playlist);
                    this.activity.audioService.reset();
                }
                Audio108819 restartActivity = this.activity;
                this.activity.updateProgress();
                Audio108819 audio108819 = this.activity;
                // updateProgress never touches the timer, so when the service is paused on this
                // playlist the timer is stopped again here.
                if ((this.activity.audioService != null) && (this.activity.isPlayingPlaylist()) && (this.activity.audioService.getState() == PlayerState.Paused)) {
                    if (this.activity.progressTimer != null) {
                        this.activity.progressTimer.stop();
                    }
                }
            }
        } else if ("com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            // No saved playlist could be used, so the manager is asked to rebuild it from the
            // resource arrays. The EXPANDED broadcast then finishes the job.
            this.activity.expandPlaylist();
        } else if ("com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            boolean isPlaying = (this.activity.audioService != null)
                    && ((this.activity.audioService.getPlaylist() == null) || (this.activity.audioService.getPlaylist().matches(this.activity.playlist)));
            RepeatMode repeatMode = this.activity.getRepeatMode();
            PlayOrder playlistMode = this.activity.getPlaylistMode();
            Playlist loadedPlaylist = Audio108819_PlaylistManager.getCurrentPlaylist();
            if (loadedPlaylist != null) {
                this.activity.playlist = loadedPlaylist;
                this.activity.playlist.setRepeatMode(repeatMode);
                this.activity.playlist.setPlayOrder(playlistMode);
                this.activity.syncServicePlaylist(this.activity.playlist);
                this.activity.bindList(this.activity.getListView());
                this.activity.updateShuffleIndicator(this.activity.getPlaylistMode());
                this.activity.updateRepeatIndicator(this.activity.getRepeatMode());
                if (this.activity.audioService != null && isPlaying) {
                    this.activity.audioService.setPlaylist(this.activity.playlist);
                    this.activity.audioService.reset();
                }
                Audio108819 restartActivity = this.activity;
            }
            // This runs even when no playlist came back, so the spinner started by expandPlaylist
            // goes away in both cases.
            this.activity.hideRefreshProgress();
        } else if (!"com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
                && "com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.broadcast.ERROR".equals(action)) {
            // Only ERROR reaches this branch, while PLAYLIST_SAVED needs no handling. A missing
            // status, or one that is no PlaylistStatus name, is ignored.
            String status = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS");
            if (status != null) {
                PlaylistStatus playlistStatus;
                try {
                    playlistStatus = PlaylistStatus.valueOf(status);
                } catch (IllegalArgumentException e) {
                    return;
                }
                switch (playlistStatus) {
                    // Without this an expansion failure would leave the refresh spinner running.
                    // Other error statuses change nothing on the screen.
                    case ERROR_EXPANDING:
                        this.activity.hideRefreshProgress();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}

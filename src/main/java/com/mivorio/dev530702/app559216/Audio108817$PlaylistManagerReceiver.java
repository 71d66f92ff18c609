/*
 * Applies the playlist manager's results to the activity. A loaded or expanded playlist, taken
 * from Audio108817_PlaylistManager.getCurrentPlaylist, replaces the activity's playlist, gets the
 * stored repeat and shuffle modes, is synced to the audio service and refreshes the list; a loaded
 * one is also saved back. A not-loaded result starts an expansion instead, and an expanded result
 * or an expansion error hides the refresh progress. The saved action is accepted and ignored.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio108817$PlaylistManagerReceiver extends BroadcastReceiver {
    final Audio108817 activity;

    public Audio108817$PlaylistManagerReceiver(Audio108817 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean replaceService;
        String action = intent.getAction();
        if("com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // Decided before the playlist field is replaced: the service takes the new list only
            // if it holds none or was playing the old one, so playback of a different list is left
            // alone.
            replaceService = this.activity.audioService != null && (this.activity.audioService.getPlaylist() == null || this.activity.audioService.getPlaylist().isSamePlaylist(this.activity.playlist));
            // Modes come from the preferences rather than from the loaded list, so the user's
            // latest shuffle and repeat choice wins.
            RepeatMode repeatMode = this.activity.getRepeatMode();
            PlayOrder shuffleMode = this.activity.getShuffleMode();
            Playlist cur = Audio108817_PlaylistManager.getCurrentPlaylist();
            if(cur != null) {
                this.activity.playlist = cur;
                this.activity.playlist.setRepeatMode(repeatMode);
                this.activity.playlist.setPlayOrder(shuffleMode);
                // syncServicePlaylist can return without handing the list over when the service
                // holds a different playlist, so the replaceService case sets it explicitly below.
                this.activity.syncServicePlaylist(this.activity.playlist);
                this.activity.refreshListAdapter(this.activity.getListView());
                this.activity.updateModeIndicators();
                // Saves the list back under the same filename through the manager, now carrying
                // the modes just applied.
                this.activity.savePlaylist();
                if(replaceService) {
                    this.activity.audioService.setPlaylist(this.activity.playlist);
                    this.activity.audioService.refreshState();
                }

                this.activity.updateSeekBar();
                // updateSeekBar sets the buttons but not the blink, so a service paused on this
                // playlist gets the blink restarted here.
                if(this.activity.audioService != null && this.activity.isPlayingPlaylist() && this.activity.audioService.getState() == PlayerState.Paused) {
                    this.activity.startTimeBlink();
                }
            }
        } else if("com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            // No stored playlist could be loaded, so one is built from the resources through the
            // manager's expand action.
            this.activity.expandPlaylist();
        } else if("com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            replaceService = this.activity.audioService != null && (this.activity.audioService.getPlaylist() == null || this.activity.audioService.getPlaylist().isSamePlaylist(this.activity.playlist));
            RepeatMode repeatMode = this.activity.getRepeatMode();
            PlayOrder shuffleMode = this.activity.getShuffleMode();
            Playlist pl = Audio108817_PlaylistManager.getCurrentPlaylist();
            if(pl != null) {
                this.activity.playlist = pl;
                this.activity.playlist.setRepeatMode(repeatMode);
                this.activity.playlist.setPlayOrder(shuffleMode);
                this.activity.syncServicePlaylist(this.activity.playlist);
                this.activity.refreshListAdapter(this.activity.getListView());
                this.activity.updateModeIndicators();
                if(replaceService) {
                    this.activity.audioService.setPlaylist(this.activity.playlist);
                    this.activity.audioService.refreshState();
                }
            }

            // Hides the indicator even when getCurrentPlaylist returned null, so it is not left
            // spinning after an expansion.
            this.activity.hideRefreshProgress();
        } else if(!"com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action) && "com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.broadcast.ERROR".equals(action)) {
            String statusText = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS");
            if(statusText != null) {
                PlaylistStatus status = PlaylistStatus.valueOf(statusText);
                switch(status) {
                    // Only an expansion error ends the refresh indicator; other error statuses
                    // leave the screen as it is.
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

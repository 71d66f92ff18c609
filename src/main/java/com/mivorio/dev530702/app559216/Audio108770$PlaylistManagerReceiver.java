/*
 * Applies the playlist manager's results to the player screen. LOADED and EXPANDED both take the
 * playlist the manager left in its static slot and give it the stored repeat and shuffle modes.
 * They then pass it to the audio service through syncServicePlaylist and rebuild the list and
 * indicators. LOADED also saves the playlist and refreshes the seek bar. NOT_LOADED falls back to
 * expandPlaylist, EXPANDED or an ERROR_EXPANDING status hides the refresh spinner, and SAVED needs
 * no work.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio108770$PlaylistManagerReceiver extends BroadcastReceiver {

    final Audio108770 audioActivity;

    public Audio108770$PlaylistManagerReceiver(Audio108770 audio108770) {
        super();
        audioActivity = audio108770;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // flag1 stays true only when the service is bound and either holds no playlist or its
        // t().b(playlist) is true. It is checked against the old playlist before the field is
        // replaced below, and when true the new playlist is handed over again with a() and b().
        boolean flag1 = true;
        String s = intent.getAction();
        if ("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(s)) {
            if (audioActivity.audioService == null || audioActivity.audioService.t() != null
                    && !audioActivity.audioService.t().b(audioActivity.playlist)) {
                flag1 = false;
            }
            // Both modes are read from shared preferences before the loaded playlist replaces the
            // field, so the stored choices are the ones passed to it.
            RepeatMode repeatmode = audioActivity.getRepeatMode();
            PlayOrder playorder = audioActivity.getPlaylistMode();
            Playlist loadedPlaylist = Audio108770_PlaylistManager.getCurrentPlaylist();
            // A null result leaves the old playlist, the list and the service as they were.
            if (loadedPlaylist != null) {
                audioActivity.playlist = loadedPlaylist;
                audioActivity.playlist.a(repeatmode);
                audioActivity.playlist.a(playorder);
                Audio108770.syncServicePlaylist(audioActivity, audioActivity.playlist);
                audioActivity.updateListAdapter(audioActivity.getListView());
                audioActivity.updateShuffleIndicator(audioActivity.getPlaylistMode());
                audioActivity.updateRepeatIndicator(audioActivity.getRepeatMode());
                // Only LOADED calls this. expandPlaylist already asks the manager for
                // SAVE_AFTER_EXPANDING, so the EXPANDED branch has no save.
                audioActivity.savePlaylist();
                if (flag1) {
                    // flag1 can only be true when audioService was non-null at the check at the
                    // top of this branch.
                    audioActivity.audioService.a(audioActivity.playlist);
                    audioActivity.audioService.b();
                }
                audioActivity.refreshSeekBar();
                // A paused service on this playlist gets progressIndicator.a(), the same call the
                // audio receiver makes for Paused.
                if (audioActivity.audioService != null && audioActivity.isPlayingPlaylist()
                        && audioActivity.audioService.u() == PlayerState.Paused) {
                    if (audioActivity.progressIndicator != null) {
                        audioActivity.progressIndicator.a();
                    }
                }
            }
        } else {
            if ("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(s)) {
                // No saved list could be loaded, so the list is built again from the resource
                // arrays.
                audioActivity.expandPlaylist();
            } else {
                if ("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(s)) {
                    if (audioActivity.audioService == null || audioActivity.audioService.t() != null
                            && !audioActivity.audioService.t().b(audioActivity.playlist)) {
                        flag1 = false;
                    }
                    RepeatMode repeatmode = audioActivity.getRepeatMode();
                    PlayOrder playorder = audioActivity.getPlaylistMode();
                    Playlist expandedPlaylist = Audio108770_PlaylistManager.getCurrentPlaylist();
                    if (expandedPlaylist != null) {
                        audioActivity.playlist = expandedPlaylist;
                        audioActivity.playlist.a(repeatmode);
                        audioActivity.playlist.a(playorder);
                        Audio108770.syncServicePlaylist(audioActivity, audioActivity.playlist);
                        audioActivity.updateListAdapter(audioActivity.getListView());
                        audioActivity.updateShuffleIndicator(audioActivity.getPlaylistMode());
                        audioActivity.updateRepeatIndicator(audioActivity.getRepeatMode());
                        if (flag1) {
                            audioActivity.audioService.a(audioActivity.playlist);
                            audioActivity.audioService.b();
                        }
                    }
                    // Runs even when the manager returned no playlist, so a finished expand always
                    // takes the spinner down.
                    audioActivity.hideRefreshProgress();
                } else {
                    if (!"com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(s)) {
                        if ("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.ERROR".equals(s)) {
                            s = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS");
                            if (s != null) {
                                // valueOf throws on a status text that names no PlaylistStatus
                                // constant. Only ERROR_EXPANDING gets a reaction: the spinner from
                                // expandPlaylist is hidden.
                                switch (PlaylistStatus.valueOf(s)) {
                                    case ERROR_EXPANDING:
                                        audioActivity.hideRefreshProgress();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

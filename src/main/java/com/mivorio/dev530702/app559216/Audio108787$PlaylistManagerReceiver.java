/*
 * Handles the answers of the playlist manager service, which the activity starts through
 * loadPlaylist and expandPlaylist. For a loaded or expanded playlist it takes the manager's
 * current playlist and applies the repeat mode and play order saved in preferences. It then passes
 * that playlist to the audio service, rebinds the list and refreshes the indicators. A playlist
 * that could not be loaded starts an expansion. An expansion error hides the progress action.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

public class Audio108787$PlaylistManagerReceiver extends BroadcastReceiver {
    final Audio108787 activity;

    public Audio108787$PlaylistManagerReceiver(Audio108787 activity) {
      this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      
      if ("com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
        // Worked out before activity.playlist is replaced. The service gets the new list as well
        // only if it had no playlist or was playing the old one.
        boolean rebind = (activity.audioService != null) && ((activity.audioService.getPlaylist() == null) || activity.audioService.getPlaylist().isSamePlaylist(activity.playlist));
        
        // Read from the shared preferences, so the choices the user made survive the swap to the
        // manager's playlist object.
        RepeatMode repeatMode = activity.getRepeatMode();
        PlayOrder playMode = activity.getPlaylistMode();
        
        Playlist p = Audio108787_PlaylistManager.getCurrentPlaylist();

        if(p != null) {
          activity.playlist = p;
          activity.playlist.setRepeatMode(repeatMode);
          activity.playlist.setPlayOrder(playMode);
          
          activity.syncServicePlaylist(activity.playlist);
          
          ListView lv = activity.getListView();
          activity.bindList(lv);
          
          activity.updateModeIndicators();
          // Only the loaded case saves here. An expansion asks the manager to save afterwards
          // through SAVE_AFTER_EXPANDING.
          activity.savePlaylist();
            
          if (rebind) {
            activity.audioService.setPlaylist(activity.playlist);
            activity.audioService.updatePlaylist();
          }
          
          activity.refreshPlaybackUi();
          
          // Restores the blinking time when the service is paused on this playlist, as
          // AudioServiceReceiver does for Paused.
          if ((activity.audioService != null) && activity.isPlaylistActive() && (activity.audioService.getState() == PlayerState.Paused))
            activity.startTimeBlink();
        }
      }
      
      else if ("com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
        activity.expandPlaylist();
      
      else if ("com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
        boolean rebind = (activity.audioService != null) && ((activity.audioService.getPlaylist() == null) || activity.audioService.getPlaylist().isSamePlaylist(activity.playlist));
        RepeatMode repeatMode = activity.getRepeatMode();
        PlayOrder playMode = activity.getPlaylistMode();
        
        Playlist p = Audio108787_PlaylistManager.getCurrentPlaylist();
        
        if (p != null) {
          activity.playlist = p;
          activity.playlist.setRepeatMode(repeatMode);
          activity.playlist.setPlayOrder(playMode);
          
          activity.syncServicePlaylist(activity.playlist);

          ListView lv = activity.getListView();
          activity.bindList(lv);
          
          activity.updateModeIndicators();
          
          if (rebind) {
            activity.audioService.setPlaylist(activity.playlist);
            activity.audioService.updatePlaylist();
          }
        }
        
        // Runs whether or not a playlist came back, and ends the progress that expandPlaylist
        // started.
        activity.hideProgressAction();
      }
      
      else if (!"com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
          && "com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.broadcast.ERROR".equals(action)) {
        // Only ERROR broadcasts get here; PLAYLIST_SAVED is received and ignored.
        String sStatus = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS");
        
        if (sStatus != null) {
          // valueOf throws IllegalArgumentException for an unknown status name. Of all statuses,
          // only ERROR_EXPANDING has an effect.
          PlaylistStatus status = PlaylistStatus.valueOf(sStatus);
          
          switch (status) {
            case ERROR_EXPANDING:
              activity.hideProgressAction();
              break;
            default:
              break;
          }
        }
      }
    }
  }

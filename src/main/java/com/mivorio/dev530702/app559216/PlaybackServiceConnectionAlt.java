/*
 * Connects Audio108788 to the playback service. It stores the service, sets serviceBound,
 * refreshes the playback UI, and calls resumeFromPause when the service reports Paused. It then
 * aligns playlists: a matching non-empty service playlist is taken over by the activity, while an
 * empty or missing one receives the activity's playlist, and the selection is sent to the service.
 * When needsSyncOnLoad is set, saved playlist and scroll state are restored, and
 * finishServiceConnect runs in every case. Disconnect only resets serviceBound.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects the activity to the audio playback service.
 */
final class PlaybackServiceConnectionAlt implements ServiceConnection {
   final Audio108788 activity;

   PlaybackServiceConnectionAlt(Audio108788 activity) {
      this.activity = activity;
   }

   public final void onServiceConnected(ComponentName name, IBinder binder) {
      Audio108788 target = this.activity;
      target.audioService = (AudioService)((ServiceBinder)binder).getService();
      this.activity.serviceBound = true;
      this.activity.refreshPlaybackUi();
      Audio108788.syncPlaybackState();
      boolean paused;
      if(this.activity.audioService.getState() == PlayerState.Paused) {
         paused = true;
      } else {
         paused = false;
      }
      if(paused) {
         Audio108788.resumeFromPause(this.activity);
      }

      // Without an activity playlist, the whole alignment step is skipped.
      if(this.activity.playlist != null && this.activity.audioService != null) {
         Playlist servicePlaylist = this.activity.audioService.getPlaylist();
         if(servicePlaylist != null && servicePlaylist.size() != 0) {
            // Adopting the service's instance keeps activity, service and adapter on one object. A
            // differing non-empty playlist changes nothing.
            if(this.activity.playlist.isIdentical(servicePlaylist)) {
               this.activity.playlist = servicePlaylist;
               this.activity.audioService.refreshPlaylist();
               AudioService service = this.activity.audioService;
               Audio108788 owner = this.activity;
               int selection = Audio108788.currentSelection();
               service.setSelection(selection);
               Audio108788.currentSelection();
               PlaylistAdapter adapter = (PlaylistAdapter)this.activity.getListAdapter();
               if(adapter != null) {
                  adapter.setPlaylist(servicePlaylist);
               }
            }
         } else {
            // The service gets the activity's playlist only when it holds none or an empty one.
            this.activity.audioService.setPlaylist(this.activity.playlist);
            this.activity.audioService.refreshPlaylist();
            AudioService service = this.activity.audioService;
            Audio108788 owner = this.activity;
            int selection = Audio108788.currentSelection();
            service.setSelection(selection);
         }

         Audio108788.currentSelection();
         if(this.activity.needsSyncOnLoad) {
            Audio108788.restorePlaylistState(this.activity);
            Audio108788.restoreScrollState(this.activity);
         }
      }

      Audio108788.finishServiceConnect(this.activity);
   }

   public final void onServiceDisconnected(ComponentName name) {
      this.activity.serviceBound = false;
   }
}

/*
 * Connection callback for the audio service bound by an Audio108760 activity. On connect it stores
 * the service and notifies the activity. When the activity has a playlist, it then reconciles
 * playlists: a non-empty service playlist that matches replaces the activity's, a null or empty
 * one is filled from the activity's, and a non-matching one is left alone. It calls access$7600
 * and access$7700 when playWhenBound is set, and always ends with access$7100.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection6 implements ServiceConnection {
  final Audio108760 activity;

  PlayerServiceConnection6(Audio108760 activity) {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    activity.audioService = (AudioService) ((ServiceBinder) service).getService();
    activity.audioServiceBound = true;
    activity.onAudioServiceBound();
    Audio108760 owner = activity;
    Audio108760.access$4000();
    // A service that is already paused triggers access$6800 on the activity.
    if (activity.audioService.getPlayerState() == PlayerState.Paused) {
      Audio108760.access$6800(activity);
    }

    if (activity.playlist != null && activity.audioService != null) {
      Playlist servicePlaylist = activity.audioService.getPlaylist();
      if (servicePlaylist != null && servicePlaylist.size() != 0) {
        // Adopting the service's Playlist object makes the activity and the list adapter work on
        // the same instance the service plays from.
        if (activity.playlist.matches(servicePlaylist)) {
          activity.playlist = servicePlaylist;
          activity.audioService.refreshPlaylist();
          AudioService audioService = activity.audioService;
          Audio108760 current = activity;
          audioService.setResumePending(Audio108760.access$4800());
          current = activity;
          Audio108760.access$4800();
          PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
          if (adapter != null) {
            adapter.setPlaylist(servicePlaylist);
          }
        }
      } else {
        activity.audioService.setPlaylist(activity.playlist);
        activity.audioService.refreshPlaylist();
        AudioService audioService = activity.audioService;
        Audio108760 current = activity;
        audioService.setResumePending(Audio108760.access$4800());
      }

      Audio108760 audio = activity;
      Audio108760.access$4800();
      if (audio.playWhenBound) {
        Audio108760.access$7600(activity);
        Audio108760.access$7700(activity);
      }
    }

    Audio108760.access$7100(activity);
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    // Only the bound flag is cleared; audioService keeps its last reference.
    activity.audioServiceBound = false;
  }
}

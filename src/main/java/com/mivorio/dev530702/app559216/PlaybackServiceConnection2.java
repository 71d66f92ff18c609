/*
 * Connects Audio108814 to the playback service and reconciles playlists when the binding arrives.
 * The service is stored, the bound flag set and the controls refreshed, and a paused player is
 * shown as paused. With an activity playlist, an empty service list receives it, while an
 * identical service list replaces the activity's and the adapter's. Position restore and track
 * opening follow only when openTrackOnConnect is set; disconnect just clears the flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection2 implements ServiceConnection {

  final Audio108814 activity;
  PlaybackServiceConnection2(final Audio108814 audio108814){
    activity = audio108814;
  }

  @Override
  public final void onServiceConnected(final ComponentName name, final IBinder service) {
    // A binder of any type other than ServiceBinder throws ClassCastException before any field is
    // set.
    activity.audioService = (AudioService) ((ServiceBinder) service).getService();
    activity.audioServiceBound = true;
    activity.refreshControls();

    Audio108814.logDebug();

    // Only Paused gets extra display work; other states rely on refreshControls.
    if (activity.audioService.getState() == PlayerState.Paused) {
      activity.showPausedState();
    }

    if (activity.playlist != null && activity.audioService != null) {
      final Playlist pl = activity.audioService.getPlaylist();
      // An empty or null service list takes the activity's list. Otherwise a service
      // list that isIdentical to it replaces the activity's list and the adapter's.
      if (pl == null || pl.size() == 0) {
        activity.audioService.setPlaylist(activity.playlist);
        activity.audioService.preparePlaylist();
        activity.audioService.setCurrentIndex(Audio108814.currentIndex());

      } else if (activity.playlist.isIdentical(pl)) {
        activity.playlist = pl;
        activity.audioService.preparePlaylist();
        activity.audioService.setCurrentIndex(Audio108814.currentIndex());
        Audio108814.currentIndex();
        final PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
        if (adapter != null) {
          adapter.setPlaylist(pl);
        }
      }

      Audio108814.currentIndex();
      // Restoring comes before opening, and neither runs unless the activity held a playlist.
      if (activity.openTrackOnConnect) {
        activity.restorePlaybackPosition();
        activity.openCurrentTrack();
      }
    }

    // Called on every connect, with or without a playlist.
    activity.onAudioServiceReady();
  }

  @Override
  public final void onServiceDisconnected(final ComponentName name) {
    // audioService is not cleared, so later null checks on it still succeed after the disconnect.
    activity.audioServiceBound = false;
  }
}

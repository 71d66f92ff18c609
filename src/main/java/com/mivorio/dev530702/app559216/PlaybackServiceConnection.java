/*
 * Binds the player service for Audio108808. On connect it stores the service, marks it bound,
 * tells the owner, reports a paused state, reconciles playlists, optionally syncs, and always
 * refreshes the controls. On disconnect it only clears the bound flag and leaves the service
 * reference in place.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Adopts the bound player service and reconciles its playlist with the activity's. The service's
 * playlist wins whenever both exist and hold the same tracks.
 */
final class PlaybackServiceConnection implements ServiceConnection {
  PlaybackServiceConnection (Audio108808 owner) {
    this.owner = owner;
  }

  @Override
  public final void onServiceConnected (ComponentName className, IBinder service) {
    this.owner.audioService = (AudioService)((ServiceBinder)service).getService();
    this.owner.audioServiceBound = true;
    this.owner.onAudioServiceConnected();

    // A service that is already paused is reported before the playlists are compared.
    if (this.owner.audioService.getState() == PlayerState.Paused) this.owner.onPlaybackPaused();

    // audioService was already dereferenced above, so only a null owner playlist skips the
    // reconcile and the sync below.
    if ((this.owner.playlist != null) && (this.owner.audioService != null)) {
      Playlist playlistTemp = this.owner.audioService.getPlaylist();

      if ((playlistTemp == null) || (playlistTemp.size() == 0)) {
        // The service has no playlist yet, so it gets ours
        this.owner.audioService.setPlaylist(this.owner.playlist);
        // Both branches prepare the service's playlist and give it the static playOrder for the
        // pending resume.
        this.owner.audioService.preparePlaylist();
        this.owner.audioService.setResumePending(Audio108808.playOrder);
      } else if (this.owner.playlist.isIdentical(playlistTemp)) {
        this.owner.playlist = playlistTemp;
        this.owner.audioService.preparePlaylist();
        this.owner.audioService.setResumePending(Audio108808.playOrder);
        // The adapter is pointed at the object the owner now holds, so the list, the owner and the
        // service share one playlist.
        PlaylistAdapter playlistAdapter = (PlaylistAdapter)this.owner.getListAdapter();

        if (playlistAdapter != null) {
          playlistAdapter.setPlaylist(playlistTemp);
        }
      }

      if (this.owner.syncOnConnect) {
        this.owner.syncPlaybackState();
        this.owner.syncCacheState();
      }
    }

    // Runs on every connect, even when the owner has no playlist.
    this.owner.updateControls();
  }

  @Override
  public final void onServiceDisconnected (ComponentName name) {
    this.owner.audioServiceBound = false;
  }

  final Audio108808 owner;
}

/*
 * Binds the player service for Audio108809. On connect it stores it, marks it bound, notifies the
 * owner and reports a paused state. It then reconciles playlists, optionally syncs playback and
 * cache state, and refreshes the controls. Disconnect only clears the bound flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Adopts the bound player service and reconciles playlists. The service's playlist wins whenever
 * both exist and hold the same tracks.
 */
final class PlaylistServiceConnection implements ServiceConnection {
  PlaylistServiceConnection (Audio108809 owner) {
    this.owner = owner;
  }

  @Override
  public final void onServiceConnected (ComponentName className, IBinder service) {
    this.owner.audioService = (AudioService)((ServiceBinder)service).getService();
    this.owner.audioServiceBound = true;
    this.owner.onAudioServiceConnected();

    // The paused state is reported before any playlist work.
    if (this.owner.audioService.getState() == PlayerState.Paused) this.owner.onPlaybackPaused();

    // The service was already used by getState above, so in practice only a null owner playlist
    // skips this block, including the sync.
    if ((this.owner.playlist != null) && (this.owner.audioService != null)) {
      Playlist playlist = this.owner.audioService.getPlaylist();

      if ((playlist == null) || (playlist.size() == 0)) {
        // The service has no playlist yet, so it gets ours
        this.owner.audioService.setPlaylist(this.owner.playlist);
        this.owner.audioService.preparePlaylist();
        // Both branches prepare the playlist and pass the static playOrder to setResumePending.
        this.owner.audioService.setResumePending(Audio108809.playOrder);
      } else if (this.owner.playlist.isIdentical(playlist)) {
        this.owner.playlist = playlist;
        this.owner.audioService.preparePlaylist();
        this.owner.audioService.setResumePending(Audio108809.playOrder);

        // The adapter is switched to the service's playlist object as well, keeping list and owner
        // in step.
        PlaylistAdapter adapter =
            (PlaylistAdapter)this.owner.getListAdapter();

        if (adapter != null) {
          adapter.setPlaylist(playlist);
        }
      }

      if (this.owner.syncOnConnect) {
        this.owner.syncPlaybackState();
        this.owner.syncCacheState();
      }
    }

    // Called on every connect, with or without a playlist.
    this.owner.updateControls();
  }

  @Override
  public final void onServiceDisconnected (ComponentName name) {
    this.owner.audioServiceBound = false;
  }

  final Audio108809 owner;
}

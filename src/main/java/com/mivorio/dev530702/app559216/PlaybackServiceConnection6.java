/*
 * Handles the playback service binding for Audio108780. On connect it stores the service, updates
 * the controls and compares playlists. An empty service takes the activity's playlist. A service
 * holding a matching playlist makes the activity and adapter use the service's instance. A service
 * playlist that doesn't match is left untouched. Disconnect only clears the bound flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection6 implements ServiceConnection {
  final Audio108780 audio;
  
  PlaybackServiceConnection6(Audio108780 paramAudio108780) {
    this.audio = paramAudio108780;
  }
  
  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
    audio.audioService = (AudioService)((ServiceBinder)paramIBinder).getService();
    audio.audioServiceBound = true;
    audio.updateControls();
    Audio108780.access$4000();
    // A paused service triggers access$6800 before any playlist work.
    if (audio.audioService.getState() == PlayerState.Paused)
      Audio108780.access$6800(audio); 
    // The audioService check is redundant here, since it was just assigned; the branch hinges on
    // having a playlist.
    if (audio.playlist != null && audio.audioService != null) {
      Playlist servicePlaylist = audio.audioService.getPlaylist();
      // an empty service gets this playlist, otherwise a matching service playlist is taken over
      if (servicePlaylist == null || servicePlaylist.size() == 0) {
        audio.audioService.setPlaylist(audio.playlist);
        audio.audioService.refreshPlaylist();
        audio.audioService.applySettings(Audio108780.access$4800());
      } else if (audio.playlist.matches(servicePlaylist)) {
        // After this assignment, the activity and the service hold the same Playlist object.
        audio.playlist = servicePlaylist;
        audio.audioService.refreshPlaylist();
        audio.audioService.applySettings(Audio108780.access$4800());
        Audio108780.access$4800();
        PlaylistAdapter playlistAdapter = (PlaylistAdapter)audio.getListAdapter();
        if (playlistAdapter != null)
          playlistAdapter.setPlaylist(servicePlaylist); 
      } 
      Audio108780.access$4800();
      // Auto-play is only reached when the activity has a playlist, whether or not the playlists
      // were merged.
      if (audio.autoPlay) {
        Audio108780.access$7600(audio);
        Audio108780.access$7700(audio);
      } 
    } 
    // access$7100 runs on every connect, with or without a playlist.
    Audio108780.access$7100(audio);
  }
  
  public final void onServiceDisconnected(ComponentName paramComponentName) {
    audio.audioServiceBound = false;
  }
}

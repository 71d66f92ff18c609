/*
 * Connects Audio108821 to the audio service and reconciles their playlists. After storing the
 * service and refreshing the controls, it adopts the service's playlist when that playlist is
 * non-empty and identical to the activity's. When the service has no playlist or an empty one, it
 * gives the service the activity's playlist instead. Both paths prepare the service and apply
 * settings from access$4800(), while a differing non-empty playlist on the service is left in
 * place. A noted pendingPlay is then carried out, and access$7100 runs at the end of every
 * connect.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerV2ServiceConnection
   implements ServiceConnection
{
   final Audio108821 audio;

   PlayerV2ServiceConnection(Audio108821 audio)
   {
      this.audio = audio;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder)
   {
      this.audio.audioService = (AudioService)((ServiceBinder)binder).getService();
      this.audio.audioServiceBound = true;
      this.audio.updateControls();
      Audio108821.access$4000();
      // A service that is already paused triggers access$6800 on the activity.
      if(this.audio.audioService.getState() == PlayerState.Paused)
      {
         Audio108821.access$6800(this.audio);
      }

      // The whole playlist step is skipped when the activity has no playlist.
      if(this.audio.playlist != null && this.audio.audioService != null)
      {
         Playlist playlist = this.audio.audioService.getPlaylist();
         if(playlist != null && playlist.size() != 0)
         {
            // adopt the service's playlist when it matches the one shown here
            if(this.audio.playlist.isIdentical(playlist))
            {
               // The activity then holds the service's own Playlist object, and so does the
               // adapter when one exists.
               this.audio.playlist = playlist;
               this.audio.audioService.prepare();
               AudioService service = this.audio.audioService;
               service.applySettings(Audio108821.access$4800());
               Audio108821.access$4800();
               PlaylistAdapter adapter = (PlaylistAdapter)this.audio.getListAdapter();
               if(adapter != null)
               {
                  adapter.setPlaylist(playlist);
               }
            }
         }
         else
         {
            // Reached when the service's playlist is null or has size 0.
            this.audio.audioService.setPlaylist(this.audio.playlist);
            this.audio.audioService.prepare();
            AudioService service = this.audio.audioService;
            service.applySettings(Audio108821.access$4800());
         }

         Audio108821.access$4800();
         // This runs only inside the playlist step, so a pending play is not started when the
         // activity has no playlist.
         if(this.audio.pendingPlay)
         {
            Audio108821.access$7600(this.audio);
            Audio108821.access$7700(this.audio);
         }
      }

      Audio108821.access$7100(this.audio);
   }

   @Override
   public final void onServiceDisconnected(ComponentName name)
   {
      this.audio.audioServiceBound = false;
   }
}

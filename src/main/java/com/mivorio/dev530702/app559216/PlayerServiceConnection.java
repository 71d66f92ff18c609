/*
 * Mirrors the audio service hookup for Audio108812. On connect it stores the service, initialises
 * controls, handles a paused player and then merges playlists. An empty or missing service list
 * takes the local one, and an identical service list replaces the local one and refreshes the
 * adapter. The exiting flag adds two calls, and access$7100 always runs last. Disconnect leaves
 * audioService set and only clears the flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection
{
    final Audio108812 audio;

    PlayerServiceConnection(final Audio108812 audio)
    {
        super();

        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder)
    {
        // Get instance of service...
        audio.audioService = (AudioService)((ServiceBinder)binder).getService();
        audio.audioServiceBound = true;

        // Initialize controls...
        audio.initControls();
        Audio108812.access$4000();

        // Are we in a paused state?
        if(audio.audioService.getState() == PlayerState.Paused)
        {
            Audio108812.access$6800(audio);
        }

        // Setup list...
        if(audio.playlist != null && audio.audioService != null)
        {
            // Get current list...
            final Playlist current = audio.audioService.getPlaylist();
            // Size 0 counts as no list here, so the else branch passes the local playlist to the
            // service. A non-empty but different list is left alone on both sides.
            if(current != null && current.size() != 0)
            {
                // Check if using currently running list...
                if(audio.playlist.isIdentical(current))
                {
                    // Replace with current list...
                    audio.playlist = current;

                    audio.audioService.refreshPlaylist();
                    audio.audioService.setSource(Audio108812.access$4800());
                    Audio108812.access$4800();

                    final PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
                    if(adapter != null)
                    {
                        // Update list again...
                        adapter.setPlaylist(current);
                    }
                }
            }
            else
            {
                // Set playlist...
                audio.audioService.setPlaylist(audio.playlist);

                audio.audioService.refreshPlaylist();
                audio.audioService.setSource(Audio108812.access$4800());
            }

            Audio108812.access$4800();

            if(audio.exiting)
            {
                Audio108812.access$7600(audio);
                Audio108812.access$7700(audio);
            }
        }

        // This runs on every connect, whether or not a playlist was present.
        Audio108812.access$7100(audio);
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name)
    {
        // There is no audio service anymore...
        audio.audioServiceBound = false;
    }
}

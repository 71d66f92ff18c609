/*
 * Stores the audio service on the Audio108811 object when the system connects and then reconciles
 * playlists. A service with no list, or an empty one, is given the local list. A service list that
 * isIdentical to the local one replaces it and is pushed into the list adapter. If exiting is set,
 * two more calls follow, and access$7100 runs at the end of every connect. Disconnect only clears
 * the bound flag; the service reference stays set.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection
{
    final Audio108811 audio;

    AudioServiceConnection(final Audio108811 audio)
    {
        super();

        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder)
    {
        // Get instance of service...
        this.audio.audioService = (AudioService)((ServiceBinder)binder).getService();
        audio.audioServiceBound = true;

        // Initialize controls...
        this.audio.initControls();
        Audio108811.access$4000();

        // Are we in a paused state?
        if(audio.audioService.getState() == PlayerState.Paused)
        {
            Audio108811.access$6800(audio);
        }

        // Setup list...
        if(audio.playlist != null && audio.audioService != null)
        {
            // Get current list...
            final Playlist current = audio.audioService.getPlaylist();
            // For example, a service list of size 0 is handled like null and falls to the else
            // branch, which hands over the local list. A non-empty list that is not identical
            // leaves both lists as they are.
            if(current != null && current.size() != 0)
            {
                // Check if using currently running list...
                if(audio.playlist.isIdentical(current))
                {
                    // Replace with current list...
                    audio.playlist = current;

                    audio.audioService.refreshPlaylist();
                    audio.audioService.setSource(Audio108811.access$4800());
                    Audio108811.access$4800();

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
                audio.audioService.setSource(Audio108811.access$4800());
            }

            Audio108811.access$4800();
            if(audio.exiting)
            {
                Audio108811.access$7600(audio);
                Audio108811.access$7700(audio);
            }
        }

        Audio108811.access$7100(audio);
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name)
    {
        // There is no audio service anymore...
        this.audio.audioServiceBound = false;
    }
}

/*
 * Sets up the activity once the playback service binds: it stores the service, refreshes player
 * state and reconciles playlists. A service with no playlist or an empty one receives the
 * activity's playlist and reloads it. An equivalent service playlist replaces the activity's copy
 * and is given to the adapter; a differing one is left alone. playOnConnect then triggers
 * access$7600 and access$7700.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SecondPlaybackServiceConnection
    implements ServiceConnection
{
    final Audio108824 activity;

    SecondPlaybackServiceConnection(Audio108824 target)
    {
        activity = target;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder service)
    {
        activity.audioService = (AudioService)((LocalBinder) service).getService();
        activity.audioServiceBound = true;
        activity.refreshPlayerState();
        Audio108824.access$4000();
        // access$6800 is called only when the service is in PlayerState.Paused at connect time.
        if (activity.audioService.getState() == PlayerState.Paused)
        {
            Audio108824.access$6800(activity);
        }
        if (activity.playlist != null && activity.audioService != null)
        {
            Playlist current = activity.audioService.getPlaylist();
            // A null playlist and one with zero items are handled alike: both are replaced by the
            // activity's playlist.
            if (current == null || current.getCount() == 0)
            {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.reloadPlaylist();
                activity.audioService.setPlayMode(Audio108824.access$4800());
            } else
            if (activity.playlist.isEquivalentTo(current))
            {
                // After this, the activity, the service and the adapter all share the service's
                // playlist object.
                activity.playlist = current;
                activity.audioService.reloadPlaylist();
                activity.audioService.setPlayMode(Audio108824.access$4800());
                Audio108824.access$4800();
                PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                if (adapter != null)
                {
                    adapter.setPlaylist(current);
                }
            }
            Audio108824.access$4800();
            if (activity.playOnConnect)
            {
                Audio108824.access$7600(activity);
                Audio108824.access$7700(activity);
            }
        }
        // Called on every connect, even when the activity has no playlist.
        Audio108824.access$7100(activity);
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.audioServiceBound = false;
    }
}

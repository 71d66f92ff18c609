/*
 * Connects Audio108773 to the player service and makes their playlists agree. On connection it
 * stores the service, refreshes the views and UI, and resumes playback if the player is paused. It
 * then adopts the service's playlist when it matches the activity's, or gives the activity's list
 * to a service that has none, and restores pending resume state afterwards. Disconnection only
 * clears playerBound.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SecondPlayerServiceConnection
    implements ServiceConnection {
    private final Audio108773 activity;

    SecondPlayerServiceConnection(Audio108773 activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        activity.service = (AudioService) ((ServiceBinder) paramIBinder).getService();
        activity.playerBound = true;
        activity.refreshViews();
        Audio108773.refreshPlaybackUi();
        if (activity.service.getState() == PlayerState.Paused) {
            Audio108773.resumePlayback(activity);
        }
        if (activity.playlist != null && activity.service != null) {
            Playlist serviceList = activity.service.getPlaylist();
            // A null or empty service playlist is replaced with the activity's list; a non-empty
            // list that does not match is left alone, and the activity keeps its own list.
            if (serviceList != null && serviceList.size() != 0) {
                if (activity.playlist.matches(serviceList)) {
                    // On a match, the service's instance becomes the activity's playlist and is
                    // set on the adapter, so all three share one object.
                    activity.playlist = serviceList;
                    activity.service.preparePlaylist();
                    activity.service.setPlaybackOrder(Audio108773.getPlaybackOrder());
                    Audio108773.getPlaybackOrder();
                    PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(serviceList);
                    }
                }
            } else {
                activity.service.setPlaylist(activity.playlist);
                activity.service.preparePlaylist();
                activity.service.setPlaybackOrder(Audio108773.getPlaybackOrder());
            }
            Audio108773.getPlaybackOrder();
            // Saved state is restored only once the playlist is settled, so it lands on the list
            // now in use.
            if (activity.resumePending) {
                Audio108773.restorePlaylistState(activity);
                Audio108773.restoreSelection(activity);
            }
        }
        // Runs on every connection, including when the activity has no playlist.
        Audio108773.updateBindingState(activity);
    }

    public void onServiceDisconnected(ComponentName paramComponentName) {
        activity.playerBound = false;
    }
}

/*
 * Connects Audio108772 to the player service and brings the two into agreement about the playlist.
 * On connection it stores the service, refreshes the views and UI, and resumes playback if the
 * player is paused. It then either adopts the service's playlist when it matches the activity's,
 * or hands the activity's playlist to a service that has none. Pending resume state is restored
 * after that. Disconnection only clears playerBound.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection9
    implements ServiceConnection {
    private final Audio108772 activity;

    PlayerServiceConnection9(Audio108772 activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        activity.playerService = (AudioService) ((ServiceBinder) paramIBinder).getService();
        activity.playerBound = true;
        activity.refreshViews();
        Audio108772.refreshPlaybackUi();
        if (activity.playerService.getState() == PlayerState.Paused) {
            Audio108772.resumePlayback(activity);
        }
        if (activity.currentPlaylist != null && activity.playerService != null) {
            Playlist serviceList = activity.playerService.getPlaylist();
            // A service with a null or empty playlist is given the activity's list; a non-empty
            // list that does not match is left alone, and the activity keeps its own list.
            if (serviceList != null && serviceList.size() != 0) {
                if (activity.currentPlaylist.matches(serviceList)) {
                    // On a match, the service's instance replaces the activity's list and is set
                    // on the adapter, so the activity, the adapter and the service share one
                    // object.
                    activity.currentPlaylist = serviceList;
                    activity.playerService.preparePlaylist();
                    activity.playerService.setPlaybackOrder(Audio108772.getPlaybackOrder());
                    Audio108772.getPlaybackOrder();
                    PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(serviceList);
                    }
                }
            } else {
                activity.playerService.setPlaylist(activity.currentPlaylist);
                activity.playerService.preparePlaylist();
                activity.playerService.setPlaybackOrder(Audio108772.getPlaybackOrder());
            }
            Audio108772.getPlaybackOrder();
            // Saved state is restored only after the playlist is settled, so it is applied to the
            // list that is now in use.
            if (activity.resumePending) {
                Audio108772.restorePlaylistState(activity);
                Audio108772.restoreSelection(activity);
            }
        }
        // Runs on every connection, including when the activity has no current playlist.
        Audio108772.updateBindingState(activity);
    }

    public void onServiceDisconnected(ComponentName paramComponentName) {
        activity.playerBound = false;
    }
}

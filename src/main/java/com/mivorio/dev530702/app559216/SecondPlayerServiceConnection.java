package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SecondPlayerServiceConnection
    implements ServiceConnection {
    private final PlayerActivity3 activity;

    SecondPlayerServiceConnection(PlayerActivity3 activity) {
        this.activity = activity;
    }

    /**
     * Stores the bound service, then reconciles playlists: a matching non-empty service list wins,
     * an empty one receives the activity's list, and a non-matching one is left alone.
     */
    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        activity.playerService = (AudioService) ((ServiceBinder) paramIBinder).getService();
        activity.playerBound = true;
        activity.refreshViews();
        PlayerActivity3.refreshPlaybackUi();
        // A player that reports Paused on connect is passed to resumePlayback.
        if (activity.playerService.getState() == PlayerState.Paused) {
            PlayerActivity3.resumePlayback(activity);
        }
        if (activity.currentPlaylist != null && activity.playerService != null) {
            Playlist serviceList = activity.playerService.getPlaylist();
            if (serviceList != null && serviceList.size() != 0) {
                if (activity.currentPlaylist.matches(serviceList)) {
                    // Adopting the service's instance keeps the activity and the adapter on the
                    // same list object.
                    activity.currentPlaylist = serviceList;
                    activity.playerService.preparePlaylist();
                    activity.playerService.setPlaybackOrder(PlayerActivity3.getPlaybackOrder());
                    PlayerActivity3.getPlaybackOrder();
                    PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(serviceList);
                    }
                }
            } else {
                activity.playerService.setPlaylist(activity.currentPlaylist);
                activity.playerService.preparePlaylist();
                activity.playerService.setPlaybackOrder(PlayerActivity3.getPlaybackOrder());
            }
            PlayerActivity3.getPlaybackOrder();
            // Saved playlist and selection state are restored only when a resume is pending.
            if (activity.resumePending) {
                PlayerActivity3.restorePlaylistState(activity);
                PlayerActivity3.restoreSelection(activity);
            }
        }
        PlayerActivity3.updateBindingState(activity);
    }

    public void onServiceDisconnected(ComponentName paramComponentName) {
        activity.playerBound = false;
    }
}

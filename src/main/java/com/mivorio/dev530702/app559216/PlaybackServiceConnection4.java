package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * On bind, adopts the service's playlist if it has one; otherwise it hands the activity's playlist
 * to the service.
 */
final class PlaybackServiceConnection4 implements ServiceConnection {
    final PlaylistActivity activity;

    PlaybackServiceConnection4(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName component, IBinder binder) {
        activity.playerService = (AudioService) ((ServiceBinder) binder).getService();
        activity.playerBound = true;
        activity.initControls();
        PlaylistActivity.syncPlaybackState();
        if (activity.playerService.getState() == PlayerState.Paused) {
            PlaylistActivity.handlePausedState(activity);
        }
        if (activity.playlist != null && activity.playerService != null) {
            Playlist p = activity.playerService.getPlaylist();
            // A non-empty service playlist replaces the activity's when they differ, and the
            // adapter is pointed at it.
            if (p != null && p.size() != 0) {
                if (activity.playlist.differsFrom(p)) {
                    activity.playlist = p;
                    activity.playerService.reloadPlaylist();
                    activity.playerService.setPlayOrder(PlaylistActivity.getPlayOrder());
                    PlaylistActivity.getPlayOrder();
                    PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(p);
                    }
                }
            } else {
                // An empty or missing service playlist is replaced by the activity's, which is
                // then reloaded with the current play order.
                activity.playerService.setPlaylist(activity.playlist);
                activity.playerService.reloadPlaylist();
                activity.playerService.setPlayOrder(PlaylistActivity.getPlayOrder());
            }
            PlaylistActivity.getPlayOrder();
            // List selection and scroll position are restored only when requested and a playlist
            // exists.
            if (activity.restoreOnConnect) {
                PlaylistActivity.restoreListSelection(activity);
                PlaylistActivity.restoreListPosition(activity);
            }
        }
        PlaylistActivity.updateControls(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        activity.playerBound = false;
    }
}

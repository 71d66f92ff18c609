/*
 * Connects Audio108792 to the audio service and reconciles their playlists. On connect it stores
 * the service, marks it bound, refreshes the display, and restores playback if the player is
 * paused. When the activity has a playlist, it takes the service's non-empty list if both come
 * from the same source. If the service's list is null or empty, it gives the activity's list to
 * the service instead. The method ends with finishServiceSetup. Disconnect only clears
 * serviceBound.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnectionAlt implements ServiceConnection {

    AudioServiceConnectionAlt(Audio108792 activity) {
        this.activity = activity;

    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.audioService = (AudioService) ((ServiceBinder) service).getService();
        activity.serviceBound = true;
        activity.refreshBinding();
        Audio108792.updateDisplay();
        if (activity.audioService.getPlayerState() == PlayerState.Paused) {
            Audio108792.restorePlayback(activity);
        }
        // Reconcile the activity's playlist with the service's
        if (activity.playlist != null && activity.audioService != null) {
            Playlist svcList = activity.audioService.getPlaylist();
            // A non-empty service list from a different source leaves both playlists untouched.
            // Only the same-source case swaps in the service's list and updates the adapter.
            if (svcList != null && svcList.size() != 0) {
                if (activity.playlist.isSameSource(svcList)) {
                    activity.playlist = svcList;
                    activity.audioService.preparePlaylist();
                    activity.audioService.setPlaybackMode(Audio108792.getPlaybackMode());
                    Audio108792.getPlaybackMode();
                    PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) adapter.setPlaylist(svcList);
                }
            } else {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.preparePlaylist();
                activity.audioService.setPlaybackMode(Audio108792.getPlaybackMode());
            }
            Audio108792.getPlaybackMode();
            if (activity.pendingRestore) {
                Audio108792.refreshQueue(activity);
                Audio108792.updateRepeatState(activity);
            }
        }
        Audio108792.finishServiceSetup(activity);

    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;

    }

    private final Audio108792 activity;
}

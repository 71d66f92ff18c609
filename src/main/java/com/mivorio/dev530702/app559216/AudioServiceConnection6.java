/*
 * Binds the activity to the audio service. On connection it stores the service, refreshes the
 * controls, resumes a paused player and reconciles the activity's playlist with the one the
 * service already holds. On disconnection it only clears the bound flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/*
	Handle the audio service connection callbacks.
*/
final class AudioServiceConnection6 implements ServiceConnection
{
    final Audio108796 audio;

    AudioServiceConnection6 (final Audio108796 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected (final ComponentName className1, final IBinder iBinder)
    {
        // The binder must be a ServiceBinder, or the cast throws ClassCastException.
        audio.audioService = (AudioService)((ServiceBinder)iBinder).getService();
        audio.serviceBound = true;
        audio.refreshState();
        audio.updatePlaybackControls();
        if (audio.audioService.getState() == PlayerState.Paused)
            audio.resumePlayback();
        if ((audio.playlist != null) && (audio.audioService != null))
        {
            final Playlist localPlaylist = audio.audioService.getPlaylist();
            // A null or empty service playlist means the service has nothing loaded. The
            // activity's list is handed over, reloaded and given the current playback mode.
            if ((localPlaylist == null) || (localPlaylist.size() == 0))
            {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.reload();
                audio.audioService.setPlaybackMode(audio.getPlaybackMode());
            }
            else if (audio.playlist.isIdentical(localPlaylist))
            {
                // An identical list is swapped for the service's own instance, so the activity,
                // service and adapter share one object. A different non-empty list matches neither
                // branch and is left as it is.
                audio.playlist = localPlaylist;
                audio.audioService.reload();
                audio.audioService.setPlaybackMode(audio.getPlaybackMode());
                audio.getPlaybackMode();
                final PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
                if (adapter != null)
                    adapter.setPlaylist(localPlaylist);
            }
            audio.getPlaybackMode();
            if (audio.restoreOnConnect)
            {
                audio.restoreScrollPosition();
                audio.restoreHighlight();
            }
        }
        audio.refreshPlaylistView();
    }

    @Override
    public final void onServiceDisconnected (final ComponentName className)
    {
        // Only serviceBound is cleared; the audioService reference stays assigned.
        audio.serviceBound = false;
    }
}

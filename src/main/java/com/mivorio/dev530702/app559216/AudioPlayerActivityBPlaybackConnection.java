/*
 * Binding callbacks for the playback service on Audio108775. On connect, it stores the service,
 * lets the activity react and reflects a paused state, then reconciles playlists. A missing or
 * empty service playlist is replaced by the activity's, a matching one is adopted by the activity
 * and its adapter, and a different non-empty one is left untouched. After that it may resume
 * playback, and it always refreshes the player views. On disconnect only the bound flag is
 * cleared, and audioService keeps its reference.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioPlayerActivityBPlaybackConnection implements ServiceConnection
{
	AudioPlayerActivityBPlaybackConnection(Audio108775 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service)
	{
		// The binder must be a ServiceBinder wrapping an AudioService, or the casts throw.
		activity.audioService = (AudioService)((ServiceBinder)service).getService();
		activity.audioServiceBound = true;
		activity.onAudioServiceReady();
		Audio108775.logPlaybackState();
		if(activity.audioService.getState() == MediaState.Paused)
		{
			activity.showPausedState();
		}

		if(activity.playlist != null && activity.audioService != null)
		{
			final Playlist servicePlaylist = activity.audioService.getPlaylist();
			if(servicePlaylist == null || servicePlaylist.size() == 0)
			{
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.preparePlaylist();
				activity.audioService.setResumePending(Audio108775.getPlaybackOptions());
			}
			else if(activity.playlist.matches(servicePlaylist))
			{
				// The activity switches to the service's Playlist instance, and the adapter is
				// pointed at that same instance below.
				activity.playlist = servicePlaylist;
				activity.audioService.preparePlaylist();
				activity.audioService.setResumePending(Audio108775.getPlaybackOptions());
				Audio108775.getPlaybackOptions();

				PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
				if(adapter != null)
				{
					adapter.setPlaylist(servicePlaylist);
				}
			}
			Audio108775.getPlaybackOptions();

			// resumeOnConnect is honoured only when the activity has a playlist, because this
			// check sits inside the playlist branch.
			if(activity.resumeOnConnect)
			{
				activity.resumePlayback();
				activity.updatePlayButton();
			}
		}

		activity.updatePlayerViews();
	}

	@Override
	public final void onServiceDisconnected(ComponentName className)
	{
		activity.audioServiceBound = false;
	}

	final Audio108775 activity;
}

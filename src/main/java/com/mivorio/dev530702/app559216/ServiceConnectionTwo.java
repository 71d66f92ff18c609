/*
 * Runs when the audio service binds to an Audio108804 activity. It stores the service, refreshes
 * the player views, and calls resumePlayback if the service reports Paused, then reconciles the
 * playlists. A service with no playlist or an empty one is given the activity's. One holding the
 * same tracks replaces the activity's and the adapter's. In both cases the service reloads with a
 * pending resume at the start index, while any other service playlist is left alone. Controls are
 * updated last.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionTwo implements ServiceConnection
{
	final Audio108804 activity;


	ServiceConnectionTwo(Audio108804 a)
	{
		activity = a;
	}


	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		activity.audioService = (AudioService)((ServiceBinder)service).getService();
		activity.serviceBound = true;
		activity.updatePlayerViews();

		Audio108804.refreshPlaybackState();


		if (activity.audioService.getState() == PlayerState.Paused)
		{
			Audio108804.resumePlayback(activity);
		}


		// By here audioService is non-null, or getState above would have thrown, so only the
		// playlist check can fail.
		if ((activity.playlist != null) && (activity.audioService != null))
		{
			Playlist service_pl = activity.audioService.getPlaylist();

			// A missing or empty service playlist takes the activity's. Otherwise the service's
			// playlist, when it holds the same tracks, replaces the activity's and the adapter's.
			if ((service_pl == null) || (service_pl.size() == 0))
			{
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.reload();
				activity.audioService.setResumePending(Audio108804.getStartIndex());
			}
			else
			{
				if (activity.playlist.isIdentical(service_pl))
				{
					activity.playlist = service_pl;
					activity.audioService.reload();
					activity.audioService.setResumePending(Audio108804.getStartIndex());

					Audio108804.getStartIndex();

					PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
					if (adapter != null) adapter.setPlaylist(service_pl);
				}
			}


			Audio108804.getStartIndex();


			if (activity.resumePending)
			{
				Audio108804.syncCacheStates(activity);

				Audio108804.scrollToSavedPosition(activity);
			}
		}


		Audio108804.updateControls(activity);
	}


	public final void onServiceDisconnected(ComponentName name)
	{
		activity.serviceBound = false;
	}
}

package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.ListAdapter;

final class PlayerServiceConnection3 implements ServiceConnection
{
	final Audio108818 audio;
	
	
	PlayerServiceConnection3(final Audio108818 audio)
	{
		this.audio = audio;
	}
	
	
	@Override
	public void onServiceConnected(final ComponentName name, final IBinder iBinder)
	{
		// Assumes the binder is a ServiceBinder whose service is an AudioService.
		this.audio.audioService = (AudioService)((ServiceBinder)iBinder).getService();
		this.audio.serviceConnected = true;

		this.audio.updateSeekBar();

		Audio108818.syncPlaybackState();

		final PlayerState playerState = this.audio.audioService.getState();

		// Only Paused changes the toggle image here.
		if(playerState == PlayerState.Paused)
		{
			this.audio.setPlayToggleImage();
		}

		// Reflect any playlist changes the service made while we were away

		if((this.audio.playlist != null) && (this.audio.audioService != null))
		{
			final Playlist latestPlaylist = this.audio.audioService.getPlaylist();

			if((latestPlaylist != null) && (latestPlaylist.size() != 0))
			{
				// The service's non-empty playlist wins when identical. The adapter is switched to that same
				// instance, then the playlist is prepared and options are applied.
				if(this.audio.playlist.isIdentical(latestPlaylist))
				{
					this.audio.playlist = latestPlaylist;

					this.audio.audioService.preparePlaylist();

					this.audio.audioService.setResumePending(Audio108818.getPlaybackOptions());

					Audio108818.getPlaybackOptions();

					final ListAdapter adapter = this.audio.getListAdapter();

					if(adapter != null)
					{
						((PlaylistAdapter)adapter).setPlaylist(latestPlaylist);
					}
				}
			}
			else
			{
				// The service's playlist is either null or empty

				this.audio.audioService.setPlaylist(this.audio.playlist);
				// The activity's playlist is pushed to the service first, then prepared and given
				// the options, in the same order as the branch above.
				this.audio.audioService.preparePlaylist();
				this.audio.audioService.setResumePending(Audio108818.getPlaybackOptions());
			}

			Audio108818.getPlaybackOptions();

			// The list selection and playlist check run only when needsListRefresh is set.
			if(this.audio.needsListRefresh)
			{
				this.audio.updateListSelection();

				this.audio.updatePlaylistIfChanged();
			}
		}

		// Runs whether or not the activity has a playlist.
		this.audio.updateCachingNotification();
	}


	@Override
	public void onServiceDisconnected(final ComponentName name)
	{
		this.audio.serviceConnected = false;
	}
}

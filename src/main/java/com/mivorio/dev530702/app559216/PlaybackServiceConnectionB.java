/*
 * Wires Audio108771 to the playback service once bound: it stores the service, marks it connected,
 * refreshes the seek bar and then reconciles playlists. If the service holds a non-empty playlist
 * that the activity's playlist.a() accepts, the activity adopts it and points its list adapter at
 * it; if the service's playlist is missing or empty, the activity's own is pushed to the service.
 * Disconnect only clears serviceConnected.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnectionB implements ServiceConnection
{
	final Audio108771 audioActivity;

	PlaybackServiceConnectionB(Audio108771 audio)
	{
		super();
		audioActivity = audio;
	}

	public final void onServiceConnected(ComponentName className, IBinder service)
	{
		audioActivity.audioService = (AudioService) ((ServiceBinder) service).a();
		audioActivity.serviceConnected = true;
		audioActivity.refreshSeekBar();
		Audio108771.access$4000();
		if (audioActivity.audioService.u() == PlayerState.Paused)
            Audio108771.access$6800(audioActivity);
		// A null activity playlist skips all playlist reconciliation.
		if (audioActivity.playlist != null && audioActivity.audioService != null)
		{
			Playlist servicePlaylist = audioActivity.audioService.t();
			if (servicePlaylist != null && servicePlaylist.c() != 0)
			{
				if (audioActivity.playlist.a(servicePlaylist))
				{
					// Taking the service's object means activity and service share one playlist
					// instance.
					audioActivity.playlist = servicePlaylist;
					audioActivity.audioService.b();
					audioActivity.audioService.c(Audio108771.access$4800());
					Audio108771.access$4800();
					PlaylistAdapter listAdapter = (PlaylistAdapter) audioActivity.getListAdapter();
					if (listAdapter != null)
					{
						listAdapter.a(servicePlaylist);
					}
				}
			}
			else
			{
				// The service receives the list the activity shows, so both work from the same
				// entries after binding.
				audioActivity.audioService.a(audioActivity.playlist);
				audioActivity.audioService.b();
				audioActivity.audioService.c(Audio108771.access$4800());
			}
			Audio108771.access$4800();
			if (audioActivity.needsSync)
			{
                Audio108771.access$7600(audioActivity);
                Audio108771.access$7700(audioActivity);
			}
		}
        Audio108771.access$7100(audioActivity);
	}

	public final void onServiceDisconnected(ComponentName className)
	{
		// audioService is not cleared here, so code must check serviceConnected rather than the
		// field.
		audioActivity.serviceConnected = false;
	}
}

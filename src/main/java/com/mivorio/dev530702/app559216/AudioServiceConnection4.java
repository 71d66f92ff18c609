/*
 * Binds the activity to the playback service. On connect it stores the service, marks it bound and
 * refreshes the controls, then reconciles playlists. It adopts the service's playlist when that
 * playlist holds the same tracks, and hands the activity's playlist to the service when the
 * service's is null or empty. On disconnect it only clears the bound flag and keeps the service
 * reference.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection4
	implements ServiceConnection
{

	AudioServiceConnection4(Audio108790 audio108790)
	{
		audio = audio108790;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
	{
		audio.audioService = (AudioService)((ServiceBinder)ibinder).getService();
		audio.audioServiceBound = true;
		audio.updatePlayerControls();
		Audio108790.access$4000();
		if (audio.audioService.getState() == PlayerState.Paused)
		{
			Audio108790.access$6800(audio);
		}
		// Reconciliation is skipped while the activity has no playlist yet.
		if (audio.playlist != null && audio.audioService != null)
		{
			Playlist playlist = audio.audioService.getPlaylist();
			// A non-empty service playlist with different tracks is left as it is, and neither
			// side is replaced.
			if (playlist != null && playlist.size() != 0)
			{
				// Take over the playlist instance held by the service
				if (audio.playlist.hasSameTracks(playlist))
				{
					audio.playlist = playlist;
					audio.audioService.syncPlaylist();
					audio.audioService.applySettings(Audio108790.access$4800());
					Audio108790.access$4800();
					PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
					if (adapter != null)
					{
						adapter.setPlaylist(playlist);
					}
				}
			} else
			{
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.syncPlaylist();
				audio.audioService.applySettings(Audio108790.access$4800());
			}
			Audio108790.access$4800();
			// Pending auto-play is handled only after the playlists have been reconciled.
			if (audio.autoPlayPending)
			{
				Audio108790.access$7600(audio);
				Audio108790.access$7700(audio);
			}
		}
		Audio108790.access$7100(audio);
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname)
	{
		audio.audioServiceBound = false;
	}

	final Audio108790 audio;
}

/*
 * Handles the binding to the audio service. On connect it stores the service, marks it bound,
 * updates the seek bar, resets progress and restores playback if the service is paused. It then
 * reconciles playlists and refreshes the controls. On disconnect it only clears serviceBound.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection10 implements ServiceConnection
{
	final Audio108778 activity;

	PlayerServiceConnection10(Audio108778 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder arg1)
	{
		this.activity.audioService = (AudioService) ((ServiceBinder) arg1)
				.getService();
		this.activity.serviceBound = true;
		this.activity.updateSeekBar();
		Audio108778.resetProgress();
		if (this.activity.audioService.getState() == PlayerState.Paused)
		{
			Audio108778.restorePlayback(this.activity);
		}
		if (this.activity.playlist != null
				&& this.activity.audioService != null)
		{
			Playlist serviceList = this.activity.audioService.getPlaylist();
			// A null or empty service playlist takes the activity's playlist; the service is then
			// prepared and handed the saved position to resume from.
			if (serviceList == null || serviceList.size() == 0)
			{
				this.activity.audioService
						.setPlaylist(this.activity.playlist);
				this.activity.audioService.prepare();
				this.activity.audioService
						.setResumePending(Audio108778.getSavedPosition());
			}
			else if (this.activity.playlist.matches(serviceList))
			{
				// When the lists match, the service's instance becomes the activity's and the
				// adapter's playlist, so all three share one object. A non-empty list that does
				// not match is left as it is.
				this.activity.playlist = serviceList;
				this.activity.audioService.prepare();
				this.activity.audioService
						.setResumePending(Audio108778.getSavedPosition());
				Audio108778.getSavedPosition();
				PlaylistAdapter listAdapter = (PlaylistAdapter) this.activity
						.getListAdapter();
				if (listAdapter != null)
				{
					listAdapter.setPlaylist(serviceList);
				}
			}
			Audio108778.getSavedPosition();
			// With pendingSync set, track info and progress are restored after the playlist is
			// reconciled.
			if (this.activity.pendingSync)
			{
				Audio108778.restoreTrackInfo(this.activity);
				Audio108778.restoreProgress(this.activity);
			}
		}
		Audio108778.refreshControls(this.activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName className)
	{
		this.activity.serviceBound = false;
	}
}

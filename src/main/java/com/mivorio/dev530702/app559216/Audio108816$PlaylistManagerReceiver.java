/*
 * Reacts to the playlist manager's broadcasts for the Audio108816 screen. On a loaded or expanded
 * playlist it swaps in the manager's current playlist, reapplies the repeat and shuffle modes read
 * from preferences, syncs it with the audio service, rebuilds the list and refreshes the mode
 * icons; only the loaded path also saves the playlist and refreshes the playback display. A
 * not-loaded result starts an expansion. EXPANDED, or an ERROR carrying ERROR_EXPANDING, hides the
 * refresh spinner.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio108816$PlaylistManagerReceiver extends BroadcastReceiver {

	final Audio108816 activity;

	public Audio108816$PlaylistManagerReceiver(Audio108816 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String intentAction = intent.getAction();
		// associateService is computed before the playlist field is replaced, so it tests the
		// service's playlist against the old one; it is true when a service is bound and either
		// has no playlist or its t().b(...) holds.
		if ("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(
				intentAction)) {
			// Whether the service should take over the new playlist
			boolean associateService =
					activity.audioService != null &&
					(activity.audioService.t() == null ||
						activity.audioService.t().b(activity.playlist));

			// Store the old values

			final RepeatMode playlistModePref =
					activity.getRepeatMode();

			final PlayOrder displayModePref = activity.getPlaylistMode();

			final Playlist newPlaylist;

			newPlaylist = Audio108816_PlaylistManager.getCurrentPlaylist();
			// A null result leaves the current playlist, the list and the service untouched.
			if (newPlaylist != null) {
				activity.playlist = newPlaylist;
				// The modes were read from preferences before the swap and are applied to the new
				// playlist, so the stored settings override the loaded playlist's own.
				activity.playlist.a(
						playlistModePref);
				activity.playlist.a(displayModePref);

				// syncServicePlaylist runs before the list is rebuilt, so the rows are drawn from
				// the playlist after it has taken values from the service.
				activity.syncServicePlaylist(activity.playlist);

				activity.updateListView(activity.getListView());

				// Update and store the new preferences
				activity.updateShuffleIcon(activity.getPlaylistMode());
				activity.updateRepeatIcon(activity.getRepeatMode());
				// Only this LOADED path saves the playlist and refreshes the playback display; the
				// EXPANDED path below does neither.
				activity.savePlaylist();
				if (associateService) {
					activity.audioService.a(activity.playlist);
					activity.audioService.b();

				}

				// Update the display
				activity.updatePlaybackUi();

				// Pause the refresh timer if paused
				if (activity.audioService != null && activity.isPlayingThisPlaylist()
						&& activity.audioService.u() == PlayerState.Paused) {

					if (activity.refreshTimer != null) {
						activity.refreshTimer.a();
					}
				}
			}
		} else if ("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(
				intentAction)) {
			// expandPlaylist normally starts the spinner, which this receiver hides again on
			// EXPANDED or on an ERROR_EXPANDING error.
			activity.expandPlaylist();
		} else if ("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(
				intentAction)) {
			// Whether the service should take over the new playlist
			boolean associateService =
					activity.audioService != null &&
					(activity.audioService.t() == null ||
						activity.audioService.t().b(activity.playlist));

			// Store the old values

			final RepeatMode playlistModePref =
					activity.getRepeatMode();

			final PlayOrder displayModePref = activity.getPlaylistMode();

			final Playlist newPlaylist;

			newPlaylist = Audio108816_PlaylistManager.getCurrentPlaylist();
			if (newPlaylist != null) {
				activity.playlist = newPlaylist;
				activity.playlist.a(
						playlistModePref);
				activity.playlist.a(displayModePref);

				activity.syncServicePlaylist(activity.playlist);

				activity.updateListView(activity.getListView());

				// Update the mode indicators
				activity.updateShuffleIcon(activity.getPlaylistMode());
				activity.updateRepeatIcon(activity.getRepeatMode());

				if (associateService) {
					activity.audioService.a(activity.playlist);
					activity.audioService.b();
				}
			}
			// Hidden even when getCurrentPlaylist returned null, so a failed expansion does not
			// leave the spinner running.
			activity.hideRefreshSpinner();
		} else if ("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(
				intentAction)) {
		} else if ("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.ERROR".equals(
        		intentAction)) {
	    	final String status = intent.getStringExtra(
	    			"com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS");
	    	// Only ERROR_EXPANDING hides the spinner; other statuses and a missing STATUS extra
	    	// are ignored, while an unknown status name makes valueOf throw.
	    	if (status != null) {
	    		final PlaylistStatus statusValue =
	    				PlaylistStatus.valueOf(status);
	        	switch (statusValue) {
	        	case ERROR_EXPANDING:
					activity.hideRefreshSpinner();
		        	break;
		        default:
		        	break;
	        	}
	    	}
		}
	}

}

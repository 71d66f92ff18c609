/*
 * Audio108817's player service connection. After binding it stores the service, sets
 * serviceConnected and calls updateSeekBar, then reconciles the playlists. The branches are
 * ordered the other way round from PlayerServiceConnection2: a non-empty service playlist is
 * adopted when the activity's playlist a() it, and otherwise the service receives the activity's
 * list.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnectionAlt
	implements ServiceConnection
{

	final Audio108817 activity;

	PlayerServiceConnectionAlt(Audio108817 mainactivity)
	{
		super();
		activity = mainactivity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
	{
		activity.audioService = (AudioService)((ServiceBinder)ibinder).a();
		activity.serviceConnected = true;
		activity.updateSeekBar();
		Audio108817.access$4000();
		if(activity.audioService.u() == PlayerState.Paused)
			Audio108817.access$6800(activity);
		if(activity.playlist != null && activity.audioService != null)
		{
			Playlist playlist1 = activity.audioService.t();
			// A non-empty service list that fails the a() check is left alone: neither playlist
			// changes, and b() and c() are not called.
			if(playlist1 != null && playlist1.c() != 0)
			{
				if(activity.playlist.a(playlist1))
				{
					activity.playlist = playlist1;
					activity.audioService.b();
					AudioService audioservice = activity.audioService;
					Audio108817 audio108817 = activity;
					audioservice.c(Audio108817.access$4800());
					Audio108817 audio108817_2 = activity;
					Audio108817.access$4800();
					PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
					if(playlistadapter != null)
						playlistadapter.a(playlist1);
				}
			} else
			{
				activity.audioService.a(activity.playlist);
				activity.audioService.b();
				AudioService audioservice1 = activity.audioService;
				Audio108817 audio108817_1 = activity;
				audioservice1.c(Audio108817.access$4800());
			}
			Audio108817 audio108817_3 = activity;
			Audio108817.access$4800();
			// access$7600 and access$7700 run after the playlists are settled, and only when
			// needsListRefresh is set.
			if(activity.needsListRefresh)
			{
				Audio108817.access$7600(activity);
				Audio108817.access$7700(activity);
			}
		}
		Audio108817.access$7100(activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname)
	{
		// Only the flag is cleared; audioService keeps its last reference.
		activity.serviceConnected = false;
	}
}

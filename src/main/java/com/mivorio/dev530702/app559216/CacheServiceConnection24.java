/*
 * Connection callback for the cache service. On connect it stores the service, marks it bound,
 * loads the cache file and starts cache syncing. On disconnect it clears the bound flag and the
 * player's cache state.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection24 implements ServiceConnection {
	final Audio108795 player;
	CacheServiceConnection24(Audio108795 aPlayer) {
		player = aPlayer;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		// The binder must be a ServiceBinder wrapping an AudioCacheService, or this cast throws.
		player.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
		player.cacheServiceBound = true;
		// The cache file is loaded before syncing starts, so the sync runs over the loaded
		// entries.
		player.cacheService.load("Audio108795_cache.dat");
		player.startCacheSync();
		Audio108795.getCurrentMode();
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		player.cacheServiceBound = false;
		// The bound flag is cleared first, then the player's cache-related state is cleared
		// through the static helper.
		Audio108795.clearCacheState(player);
		Audio108795.getCurrentMode();
	}
}

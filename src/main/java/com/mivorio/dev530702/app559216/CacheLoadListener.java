package com.mivorio.dev530702.app559216;

/** Broadcasts the state changes of a cache map that was loaded from a file. */
final class CacheLoadListener implements CacheListener {
	private final AudioCacheService$AudioCacheLoaderReceiver receiver;

	CacheLoadListener(final AudioCacheService$AudioCacheLoaderReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onStateChanged(final String fromUri, final CacheState state) {
		receiver.service.sendStatusChange(fromUri, state);
	}
}

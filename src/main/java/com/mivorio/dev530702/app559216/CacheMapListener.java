package com.mivorio.dev530702.app559216;

/** Broadcasts the state changes of the service's cache map. */
final class CacheMapListener implements CacheListener {
	private final AudioCacheService service;

	CacheMapListener(final AudioCacheService service) {
		this.service = service;
	}

	@Override
	public void onStateChanged(final String fromUri, final CacheState state) {
		service.sendStatusChange(fromUri, state);
	}
}

package com.mivorio.dev530702.app559216;

/** Resets the cache entry of a deleted file and broadcasts DELETED, or ERROR if it stayed. */
final class CacheCheckCallback {
	private final AudioCacheService service;
	private final String fromUri;
	private final String pathName;

	CacheCheckCallback(final AudioCacheService service, final String fromUri, final String pathName) {
		this.service = service;
		this.fromUri = fromUri;
		this.pathName = pathName;
	}

	void onChecked(final boolean deleted) {
		if (deleted) {
			service.setCached(fromUri, false);
			service.setState(fromUri, CacheState.READY);
			service.sendDeleted(fromUri, pathName);
		} else {
			service.sendError(fromUri, service.getString(R.string.cache_delete_failed, pathName));
		}
	}
}

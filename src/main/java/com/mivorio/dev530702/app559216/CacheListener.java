package com.mivorio.dev530702.app559216;

/** Told of each state change in a CacheStore. */
interface CacheListener {
	void onStateChanged(String fromUri, CacheState state);
}

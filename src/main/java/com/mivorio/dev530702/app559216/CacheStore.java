/*
 * Declares access to the audio cache by source URI: progress, state, local path, file name and
 * cached flag, plus one listener told of state changes, as CacheMapListener and CacheLoadListener
 * are.
 */
package com.mivorio.dev530702.app559216;

/** The audio cache's records, one per source URI. */
interface CacheStore {
	void setProgress(String fromUri, int progress);

	/**
	 * Sets progress and state in one call.
	 */
	void setProgress(String fromUri, int progress, CacheState state);

	boolean contains(String fromUri);

	CacheState getState(String fromUri);

	void setState(String fromUri, CacheState state);

	void setPath(String fromUri, String localPath);

	void setCached(String fromUri, boolean cached);

	boolean isCached(String fromUri);

	String getDirectory();

	CacheItem getCacheItem(String fromUri);

	void setListener(CacheListener listener);

	String getLocalPath(String fromUri);

	String getFileName(String fromUri);

	String createTempPath(String fromUri);
}

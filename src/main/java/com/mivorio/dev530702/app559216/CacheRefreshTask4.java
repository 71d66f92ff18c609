/*
 * Runs a background pass over the owner's playlist that brings cache entries in line with settings
 * and playback. Downloaded entries lose their pin unless album art is kept. When an audio service
 * is bound, stale PLAYING or STREAMING states are reset and the current item takes the service's
 * live state. The result says whether anything was written, and onPostExecute uses it to refresh
 * the list.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheRefreshTask4 extends AsyncTask {

	/**
	 * Not set in this class; it must be assigned before execute, because both callbacks
	 * dereference it without a null check.
	 */
	Audio108767 owner;

	@Override
	protected Object doInBackground( Object ...ignore ) {
		boolean changed = false;
		Playlist playlist = this.owner.playlist;
		AudioCacheService cacheService = this.owner.cacheService;
		if( playlist != null && cacheService != null ) {
			boolean albumArtEnabled = AudioPrefs.isAlbumArtEnabled();
			boolean prefetchEnabled = AudioPrefs.isPrefetchEnabled();
			if( this.owner.audioService != null ) {
				// check to see if the service is playing the same playlist as we are
				boolean usePlayingItem = playlist.isSameAs( this.owner.audioService.getPlaylist() );
				// When the service plays another playlist, no item counts as current, so every
				// PLAYING or STREAMING entry below is reset to STOPPED.
				AudioItem playingItem = ( usePlayingItem ? this.owner.audioService.getCurrentItem() : AudioItem.empty() );

				int size = playlist.size();
				// Cancelling stops the loop between items; entries already written stay changed.
				for( int i = 0; i < size && !isCancelled(); i++ ) {
					AudioItem item = playlist.getItem( i );
					if( item != null ) {
						String key = item.getKey();
						boolean isPlaying = item.isSameAs( playingItem );

						// Unpin downloaded items unless their album art is to be kept pinned.
						if( cacheService.contains( key ) ) {
							CacheItem cacheItem = cacheService.get( key );
							if( cacheItem.isDownloaded() ) {
								// The pin is kept only with album art on, a non-empty key and an
								// existing file at the path cacheService.e gives for that key;
								// with art off, every downloaded entry is unpinned.
								boolean shouldPin = albumArtEnabled && key != null && key.length() > 0 && new File( cacheService.e( key ) ).exists();
								if( !shouldPin ) {
									cacheService.setPinned( key, false );
									changed = true;
								}
							}

							// If an item other than the current one has a status of STREAMING or PLAYING, set it to STOPPED instead.
							CacheState state = cacheItem.getState();
							if( prefetchEnabled && state == CacheState.QUEUED ) {
								if( item.isRemote() && !item.getCacheInfo().isPinned() ) {
									// Queued remote items that are not pinned get unpinned along with their album art
									cacheService.setPinnedWithArt( item.getKey(), false, false );
								}
							} else if( state == CacheState.PLAYING || state == CacheState.STREAMING ) {
								if( !usePlayingItem || !isPlaying ) {
									cacheService.setState( key, CacheState.STOPPED );
									changed = true;
								}
							}
						} // end of cacheService.contains
						// changed is set whenever the service is playing or paused, even if the
						// entry already held that state, so the adapter is notified on each such
						// pass.
						if( usePlayingItem && isPlaying ) {
							if( this.owner.audioService.isPlaying() ) {
								if( this.owner.audioService.isStreaming() ) {
									cacheService.setState( key, CacheState.STREAMING );
								} else {
									cacheService.setState( key, CacheState.PLAYING );
								}
								changed = true;
							} else if( this.owner.audioService.isPaused() ) {
								cacheService.setState( key, CacheState.PAUSED );
								changed = true;
							}
						}
					}
				}
			} else {
				// With no audio service bound, only the unpin pass runs and entry states are left
				// alone.
				int size = playlist.size();
				for( int i = 0; i < size && !isCancelled(); i++ ) {
					AudioItem item = playlist.getItem( i );
					if( item != null ) {
						String key = item.getKey();
						if( cacheService.contains( key ) ) {
							CacheItem cacheItem = cacheService.get( key );
							if( cacheItem.isDownloaded() ) {
								boolean shouldPin = albumArtEnabled && key != null && key.length() > 0 && new File( cacheService.e( key ) ).exists();
								if( !shouldPin ) {
									cacheService.setPinned( key, false );
									changed = true;
								}
							}
						}
					}
				}
			}
		}
		return new Boolean( changed );
	}

	@Override
	protected void onPostExecute(Object result) {
		Boolean changed = (Boolean) result;
		// The adapter is refreshed only when some entry was written and the task was not
		// cancelled.
		if( !isCancelled() && changed ) {
			BaseAdapter adapter = (BaseAdapter)this.owner.getListAdapter();
			if( adapter != null ) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onCancelled() {
	}
}

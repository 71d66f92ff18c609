/*
 * Walks the owner's playlist off the UI thread and writes corrections into the cache service. The
 * owner must assign player before execute, because the constructor leaves it null. With a player
 * service the task clears stale cached flags, stops items wrongly marked as playing, queues items
 * for preloading and marks the current item's state. Without one it only clears cached flags.
 * onPostExecute refreshes the list adapter when a write happened and the task was not cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

// Brings the cache service's per-item state in line with the playlist and the player;
// the result tells whether anything changed.
final class SyncCacheTask extends AsyncTask<Object, Object, Object> {
  SyncCacheTask () {
  }

  @Override
  protected final Object doInBackground (Object[] params) {
    // Starts false and is returned unchanged when the playlist or cache service is missing, so
    // onPostExecute always receives a Boolean to unbox.
    Boolean bRet = false;
    // Set true by each write to the cache service below, and it alone decides the returned result.
    boolean serviceConnected = false;

    Playlist playlist = this.player.playlist;
    AudioCacheService cacheService = this.player.cacheService;
    if ((playlist != null) && (cacheService != null)) {
      boolean disableLastTrack = AudioPrefs.isLastTrackDisabled();
      boolean preloadNextTrack = AudioPrefs.isPreloadNextTrackEnabled();
      int playlistSize = 0;

      if (this.player.audioService != null) {
        playlistSize = playlist.size();
        boolean isPlaylistSet = playlist.matches(this.player.audioService.getPlaylist());
        // stateItem is the service's current item only when the service holds this same playlist.
        // Otherwise it is AudioItem.empty(), and each item is compared against it with isSameItem.
        AudioItem stateItem = isPlaylistSet ? this.player.audioService.getCurrentItem() : AudioItem.empty();

        // isCancelled is checked before each item, so cancelling stops the walk between items
        // while writes already made stay.
        for (int i = 0; (i < playlistSize) && (!this.isCancelled()); i += 1) {
          AudioItem item = playlist.getItem(i);

          if (item != null) {
            String object = item.getUri();
            boolean isStateObject = item.isSameItem(stateItem);
            boolean coverCached = true;

            if (cacheService.contains(object)) {
              CacheItem cacheItem = cacheService.get(object);

              if (cacheItem.isCached()) {

                // The cached flag is cleared when the last-track preference is off, or when it is
                // on but the URI is null or empty or the file built from e does not exist.
                // Example: preference on with the file present keeps the flag, while preference
                // off clears it even with the file present.
                if (!disableLastTrack || (!(object != null && object.length() > 0 && new File(cacheService.e(object)).exists()))) {
                  coverCached = false;
                }

                if (!coverCached) {
                  cacheService.setCached(object, false);
                  serviceConnected = true;
                }
              }

              // The state is read from the entry fetched before setCached, and it drives the two
              // branches below.
              CacheState cacheState = cacheItem.getState();

              // With preloading on, a queued item that is downloadable and not local gets
              // updateQueue with both flags false. Such an item never reaches the stop branch.
              if (preloadNextTrack && cacheState == CacheState.QUEUED) {

                if (item.isDownloadable() && (!item.getLocation().isLocal())) {
                  cacheService.updateQueue(item.getUri(), false, false);
                }
              } else if ((cacheState == CacheState.PLAYING) || (cacheState == CacheState.STREAMING)) {

                // An item still marked playing or streaming is stopped unless it is the current
                // item of the service's matching playlist.
                if (!isPlaylistSet || (!isStateObject)) {
                  cacheService.setState(object, CacheState.STOPPED);
                  serviceConnected = true;
                }
              }
            }

            // This runs even when contains returned false, so the current item's state is written
            // without a prior entry check. A service that is neither playing nor paused writes
            // nothing here.
            if (isPlaylistSet && isStateObject) {

              if (this.player.audioService.isPlaying()) {

                if (this.player.audioService.isStreaming()) {
                  cacheService.setState(object, CacheState.STREAMING);
                  serviceConnected = true;
                } else {
                  cacheService.setState(object, CacheState.PLAYING);
                  serviceConnected = true;
                }
              } else if (this.player.audioService.isPaused()) {
                cacheService.setState(object, CacheState.PAUSED);
                serviceConnected = true;
              }
            }
          }
        }

        if (serviceConnected) {
          bRet = Boolean.valueOf(true);
        }
      } else {
        // Without a player service only the cached-flag rule above applies, and play states are
        // left as they are.
        playlistSize = playlist.size();
        bRet = false;
        for (int i = 0; (i < playlistSize) && (!this.isCancelled()); i += 1) {
          AudioItem item = playlist.getItem(i);

          if (item == null) continue;

          String object = item.getUri();

          boolean includeLast = true;

          if (cacheService.contains(object)) {
            CacheItem cacheItem = cacheService.get(object);

            if (cacheItem.isCached()) {

              if (!disableLastTrack || (!(object != null && object.length() > 0 && new File(cacheService.e(object)).exists()))) {
                includeLast = false;
              }

              if (!includeLast) {
                cacheService.setCached(object, false);
                serviceConnected = true;
              }
            }
          }
        }

        if (serviceConnected) {
          bRet = Boolean.valueOf(true);
        }
      }

      return bRet;
    }

    return bRet;
  }

  @Override
  protected final void onCancelled () {

  }

  @Override
  protected final void onPostExecute (Object result) {

    Boolean cacheStateChanged = (Boolean)result;

    // The cast relies on doInBackground's Boolean. A cancelled task skips the refresh, and the
    // adapter is notified only when a write happened.
    if ((!this.isCancelled()) && (cacheStateChanged.booleanValue())) {
      BaseAdapter listAdapter = (BaseAdapter)this.player.getListAdapter();

      if (listAdapter != null) {
        listAdapter.notifyDataSetChanged();
      }
    }
  }

  Audio108808 player;
}

/*
 * Brings the cache service's per-track flags in line with Audio108812's playlist and player on a
 * background thread, then refreshes the list if anything changed. doInBackground clears the cached
 * flag for items whose file is gone or whose keep-cache preference is off. It dequeues queued
 * items that no longer allow queueing and copies playing, streaming, paused or stopped status from
 * the player. It returns a Boolean that onPostExecute uses to decide whether to notify the list
 * adapter. The caller must set activity before execute.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheStatusSyncTask extends AsyncTask {

  /**
   * Not set by the task; a null value throws as soon as doInBackground reads the playlist.
   */
  Audio108812 activity;

  @Override
  protected final Object doInBackground(final Object[] params) {
    boolean changed = false;
    final Playlist playlist = activity.playlist;
    final AudioCacheService cacheService = activity.cacheService;
    // With no playlist or no cache service there is nothing to reconcile, so the result is false
    // and the adapter is left alone.
    if (playlist == null || cacheService == null) {
      return new Boolean(changed);
    }

    final boolean keepCached = AudioPrefs.isKeepCacheEnabled();
    final boolean keepQueued = AudioPrefs.isKeepQueueEnabled();

    // With a player, statuses are synced as well; the else branch only checks the cached flag.
    if (activity.audioService != null) {
      // An item counts as current only when this playlist matches the player's; otherwise current
      // is AudioItem.empty().
      final boolean listContainsCurrent =
          playlist.matches(activity.audioService.getPlaylist());
      final AudioItem current = listContainsCurrent
          ? activity.audioService.getCurrentItem() : AudioItem.empty();

      final int count = playlist.size();
      // isCancelled is checked before each item, so cancelling stops the loop between items, and
      // the changes already made stay in place.
      for (int i = 0; i < count && !isCancelled(); ++i) {
        final AudioItem entry = playlist.get(i);

        if (entry == null) {
          continue;
        }

        final String id = entry.getId();
        final boolean isCurrent = entry.isSame(current);

        if (cacheService.contains(id)) {
          final CacheItem ci = cacheService.get(id);

          // if cached, but keep cache not met, set uncached
          if (ci.isCached() && !(keepCached
              && id != null && id.length() > 0 && new File(cacheService.e(id)).exists())) {
            // Reached when keep-cache is off, the id is null or empty, or no file exists at
            // cacheService.e(id). For example, keep-cache on with the file deleted sets cached to
            // false.
            cacheService.setCached(id, false);
            changed = true;
          }

          // if queued, dequeue when the item's queue condition is not met
          final CacheStatus cacheStatus = ci.getStatus();
          // Dequeuing does not set changed, so a dequeue alone does not refresh the adapter.
          // Because of the else-if, a QUEUED item is never stopped below.
          if (keepQueued
              && (cacheStatus == CacheStatus.QUEUED)) {
            if (entry.isCacheable()) {
              if (!entry.getCacheOptions().isQueueAllowed()) {
                cacheService.setQueued(entry.getId(),
                    false, false);
              }
            }
          //if playing, but not current in list, set stopped
          } else if ((cacheStatus == CacheStatus.PLAYING
              || cacheStatus == CacheStatus.STREAMING)
              && (!listContainsCurrent || !isCurrent)) {
            // For example, an item still marked PLAYING after another track became current is set
            // to STOPPED.
            cacheService.setStatus(id, CacheStatus.STOPPED);
            changed = true;
          }
        }

        // This block runs even when the cache service has no entry for the id. A current item is
        // never stopped above. Here it takes STREAMING, PLAYING or PAUSED from the player, and in
        // any other player state it keeps its old status.
        if (listContainsCurrent && isCurrent) {
          if (activity.audioService.isPlaying()) {
            // Streaming is tested inside the playing branch, so streamed playback is recorded as
            // STREAMING rather than PLAYING.
            if (activity.audioService.isStreaming()) {
              cacheService.setStatus(id,
                  CacheStatus.STREAMING);
              changed = true;
            } else {
              cacheService.setStatus(id, CacheStatus.PLAYING);
              changed = true;
            }
          } else if (activity.audioService.isPaused()) {
            cacheService.setStatus(id, CacheStatus.PAUSED);
            changed = true;
          }
        }
      }

    } else {
      // Without a player, statuses are left untouched and only stale cached flags are cleared.
      final int count = playlist.size();
      for (int i = 0; i < count && !isCancelled(); ++i) {
        final AudioItem entry = playlist.get(i);

        if (entry == null) {
          continue;
        }

        final String id = entry.getId();

        if (cacheService.contains(id)) {
          final CacheItem ci = cacheService.get(id);

          // if cached, but keep cache not met, set uncached
          if (ci.isCached() && !(keepCached
              && id != null && id.length() > 0 && new File(cacheService.e(id)).exists())) {
            cacheService.setCached(id, false);
            changed = true;
          }
        }
      }
    }

    return new Boolean(changed);
  }

  @Override
  protected final void onPostExecute(final Object result) {
    // Both return paths of doInBackground produce a Boolean, so this cast holds.
    final boolean changed = ((Boolean) result).booleanValue();
    // A cancelled task never touches the adapter, even if it found changes.
    if (!isCancelled() && changed) {
      final BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
      if (adapter != null) {
          adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  protected final void onCancelled() {}

}

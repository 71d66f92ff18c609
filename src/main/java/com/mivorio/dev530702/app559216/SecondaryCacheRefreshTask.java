/*
 * Reconciles the cache service's records with Audio108761's playlist and the player service, off
 * the UI thread. For each cached playlist item, it clears the kept flag unless the keep-if-in-use
 * preference is on and the cached file exists. It also unqueues unselected queued items when that
 * preference is on, and stops items still marked PLAYING or STREAMING. When the player holds this
 * same playlist, its current item is then marked STREAMING, PLAYING or PAUSED. A true result makes
 * onPostExecute refresh the list adapter.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class SecondaryCacheRefreshTask extends AsyncTask {
    /**
     * Must be set before execute(), because doInBackground reads its playlist, cacheService and
     * playerService fields from a worker thread.
     */
    Audio108761 activity;

    @Override
    protected Object doInBackground(Object[] objects) {
        boolean changed = false;
        Playlist playlist = activity.playlist;
        AudioCacheService cacheService = activity.cacheService;
        // With no playlist or no cache service, the pass does nothing and returns false.
        if (playlist != null && cacheService != null) {
            AudioItem current;
            AudioItem selected;
            boolean playing;
            boolean keepToChacheIfInUse = AudioPrefs.keepCacheIfInUse();
            boolean removeUnselectedFromQueue = AudioPrefs.removeUnselectedFromQueue();
            if (activity.playerService != null) {
                // playing is true only when the player holds this same playlist; otherwise the
                // selection is AudioItem.empty(). When playing is false, the marking step at the
                // end of the loop never runs.
                playing = playlist.isSameAs(activity.playerService.getPlaylist());
                if (playing) {
                    selected = activity.playerService.getCurrentItem();
                } else {
                    selected = AudioItem.empty();
                }
                final int count = playlist.size();
                for (int i = 0; i < count; i ++) {
                    // Cancellation is checked once per item. A cancelled task never reaches
                    // onPostExecute, so its partial result is dropped.
                    if (isCancelled()) {
                        break;
                    }
                    current = playlist.get(i);
                    if (current == null) {
                        continue;
                    }
                    final String id = current.getKey();
                    final boolean currentPlaying = current.matches(selected);

                    if (cacheService.contains(id)) {
                        final CacheItem item = cacheService.get(id);
                        // Example: with the preference on, a non-empty key and an existing file at
                        // cacheService.e(id), a kept item stays kept. If the file is missing or
                        // the preference is off, kept is cleared and changed becomes true.
                        if (item.isKept() && !(keepToChacheIfInUse && id != null && id.length() > 0 && new File(cacheService.e(id)).exists())) {
                            cacheService.setKept(id, false);
                            changed = true;
                        }
                        final CacheState state = item.getState();
                        // Unqueuing does not set changed, so it alone triggers no adapter refresh.
                        if (removeUnselectedFromQueue && state == CacheState.QUEUED) {
                            // Queued items without attributes are not unqueued.
                            if (current.hasAttributes()) {
                                final AudioAttributes att = current.getAttributes();
                                if (!att.isSelected()) {
                                    cacheService.setQueued(current.getKey(), false, false);
                                }
                            }
                        } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                            // Stale PLAYING or STREAMING marks are stopped when the player is on
                            // another playlist or when this item is not its current one.
                            if (!playing || !currentPlaying) {
                                cacheService.setState(id, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                    }
                    // This runs even for items not found in the cache. isStreaming is consulted
                    // only while playing, and a player that is neither playing nor paused leaves
                    // the state untouched.
                    if (playing && currentPlaying) {
                        if (activity.playerService.isPlaying()) {
                            if (activity.playerService.isStreaming()) {
                                cacheService.setState(id, CacheState.STREAMING);
                                changed = true;
                            } else {
                                cacheService.setState(id, CacheState.PLAYING);
                                changed = true;
                            }
                        } else if (activity.playerService.isPaused()) {
                            cacheService.setState(id, CacheState.PAUSED);
                            changed = true;
                        }
                    }
                }
            } else {
                // With no player service, only kept flags are reconciled.
                final int count = playlist.size();
                for (int i = 0; i < count; i ++) {
                    if (isCancelled()) {
                        break;
                    }
                    current = playlist.get(i);
                    if (current == null) {
                        continue;
                    }
                    final String id = current.getKey();
                    if (cacheService.contains(id)) {
                        final CacheItem item = cacheService.get(id);
                        if (item.isKept()) {
                            if (!(keepToChacheIfInUse && id != null && id.length() > 0 && new File(cacheService.e(id)).exists())) {
                                cacheService.setKept(id, false);
                                changed = true;
                            }
                        }

                    }
                }
            }
        }
        return new Boolean(changed);
    }

    @Override
    protected void onPostExecute(Object res) {
        Boolean result = (Boolean) res;
        // The list is refreshed only for an uncancelled pass that changed something. The cast
        // requires the list adapter to be a BaseAdapter.
        if (!isCancelled() && result) {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCancelled() {
    }
}

/*
 * Reconciles the cache entries for Audio108815's playlist with the player's state on a background
 * thread. doInBackground walks each playlist item and calls a(itemId, false) on entries whose c()
 * is true, except where deleteOnRemove keeps an existing cached file. It resets PLAYING or
 * STREAMING entries that are not the current item to STOPPED, and copies the service's live state
 * onto the current item. The Boolean it returns tells onPostExecute whether to refresh the list.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheSyncTask extends AsyncTask {
    /**
     * Must be assigned before execute, because doInBackground dereferences it straight away.
     */
    Audio108815 activity;

    @Override
    protected final Object doInBackground(Object... objectArray) {
        Playlist playlist = activity.mPlaylist;
        AudioCacheService audioCacheService = activity.mCacheService;
        // With no playlist or no cache service there is nothing to reconcile, so false is returned
        // and onPostExecute leaves the list alone.
        if (playlist == null || audioCacheService == null) {

            return new Boolean(false);
        }
        boolean deleteOnRemove = AudioPrefs.a();
        boolean playQueued = AudioPrefs.b();
        boolean playingThisList;
        AudioItem playingItem;
        boolean result;
        if (activity.audioService != null) {
            playingThisList = playlist.b(activity.audioService.t());
            // When the service plays another playlist, item.a() is checked against AudioItem.a()
            // instead. That value never matters then, because every use of isPlayingItem is paired
            // with playingThisList.
            playingItem = (playingThisList ? activity.audioService.z() : AudioItem.a());
            result = false;
            int playlistSize = playlist.c();
            // isCancelled is checked on every pass, so a cancelled task stops part way through.
            // AsyncTask then calls onCancelled instead of onPostExecute.
            for (int i = 0; i < playlistSize && !isCancelled(); i++) {
                AudioItem item = playlist.b(i);
                if (item != null) {
                    String itemId = item.b();
                    boolean isPlayingItem = item.a(playingItem);
                    if (audioCacheService.b(itemId)) {
                        CacheItem cacheItem = audioCacheService.a(itemId);
                        // Example: if c() is true, deleteOnRemove is true and the file at
                        // getCacheFilePath exists, the call is skipped. If the file is missing or
                        // deleteOnRemove is false, a(itemId, false) runs. A null or empty id also
                        // takes the call.
                        if (cacheItem.c() && !(deleteOnRemove && itemId != null && itemId.length() > 0 && new File(audioCacheService.getCacheFilePath(itemId)).exists())) {
                            audioCacheService.a(itemId, false);
                            result = true;
                        }
                        CacheState state = cacheItem.b();
                        // With playQueued set, QUEUED entries skip the stop check. They get a(id,
                        // false, false) only when item.l() is true and item.e().b() is false.
                        if (playQueued && state == CacheState.QUEUED) {
                            if (item.l() && !item.e().b()) {
                                audioCacheService.a(item.b(), false, false);
                            }
                        } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!playingThisList || !isPlayingItem)) {
                            // A PLAYING or STREAMING entry becomes STOPPED unless it is the item
                            // the service is playing from this playlist.
                            audioCacheService.a(itemId, CacheState.STOPPED);
                            result = true;
                        }
                    }
                    // Mirror the player's current state on the item being played.
                    if (playingThisList && isPlayingItem) {
                        // This runs after the stop check, so the current item ends with the live
                        // state. It becomes STREAMING when B() and F() hold, PLAYING when only B()
                        // holds, and PAUSED when C() holds without B(); otherwise it is left as it
                        // is.
                        if (activity.audioService.B()) {
                            if (activity.audioService.F()) {
                                audioCacheService.a(itemId, CacheState.STREAMING);
                                result = true;
                            } else {
                                audioCacheService.a(itemId, CacheState.PLAYING);
                                result = true;
                            }
                        } else if (activity.audioService.C()) {
                            audioCacheService.a(itemId, CacheState.PAUSED);
                            result = true;
                        }
                    }
                }
            }
        } else {
            // With no audio service there is no current item, so only the a(id, false) pass runs
            // and no CacheState is written.
            result = false;
            int playlistSize = playlist.c();
            for (int i = 0; i < playlistSize && !isCancelled(); i++) {
                AudioItem item = playlist.b(i);
                if (item != null) {
                    String itemId = item.b();
                    if (audioCacheService.b(itemId) && audioCacheService.a(itemId).c() && !(deleteOnRemove && itemId != null && itemId.length() > 0 && new File(audioCacheService.getCacheFilePath(itemId)).exists())) {
                        audioCacheService.a(itemId, false);
                        result = true;
                    }
                }
            }
        }

        return new Boolean(result);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean showUpdates = (Boolean) result;
        // The adapter is refreshed only when some entry changed and the task was not cancelled; a
        // null adapter is skipped.
        if (!isCancelled() && showUpdates.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}

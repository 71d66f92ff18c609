/*
 * Reconciles the cache service's entries with the activity's playlist and with what the audio
 * service is playing, as a background task, then refreshes the list when anything changed.
 * doInBackground reads the playlist and both services from the activity and walks the playlist
 * once. It returns a Boolean that onPostExecute uses to decide whether to call
 * notifyDataSetChanged. Cancelling the task stops the loop between items and suppresses the
 * refresh.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.io.File;

final class Audio108782CacheSyncTask extends AsyncTask {
    Audio108782CacheSyncTask() {
    }

    // Returns whether any cache entry of the playlist was changed.
    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Set whenever any cache entry is updated, and returned as the task result.
        boolean flag;
        Playlist playlist = activity.playlist;
        AudioCacheService audiocacheservice = activity.cacheService;
        // Without a playlist or a cache service there is nothing to reconcile, so the result is
        // false.
        if (playlist != null && audiocacheservice != null) {
            boolean flag2 = AudioPrefs.isCachingEnabled();
            boolean flag3 = AudioPrefs.isAutoDownloadEnabled();
            // With an audio service, entry states are also synced to live playback; without one,
            // only the cached flags are checked.
            if (activity.audioService != null) {
                // An item can only be the current one when the service is playing this same
                // playlist; bmatch1 is used only together with flag4, so otherwise no item counts
                // as current.
                boolean flag4 = playlist.isSamePlaylist(activity.audioService.getPlaylist());
                AudioItem currentItem = flag4 ? activity.audioService.getCurrentItem() : AudioItem.empty();
                int count = playlist.size();
                flag = false;
                for (int j = 0; j < count && !isCancelled(); j++)
                {
                    AudioItem audioitem = playlist.getItem(j);
                    if (audioitem != null)
                    {
                        String s2 = audioitem.getId();
                        boolean bmatch1 = audioitem.matches(currentItem);
                        if (audiocacheservice.contains(s2))
                        {
                            CacheItem cacheitem = audiocacheservice.get(s2);
                            // A cached entry is reset when caching is off, the id is empty, or the
                            // cached file is gone; for example, with caching on and the file
                            // deleted, setCached(id, false) runs.
                            if (cacheitem.isCached() && !(flag2 && s2 != null && s2.length() > 0 && new File(audiocacheservice.getCachedPath(s2)).exists()))
                            {
                                audiocacheservice.setCached(s2, false);
                                flag = true;
                            }
                            CacheState cachestate = cacheitem.getState();
                            // With auto-download on, a QUEUED entry starts downloading, but only
                            // for a cacheable item whose source is not local.
                            if (flag3 && cachestate == CacheState.QUEUED)
                            {
                                if (audioitem.isCacheable() && !audioitem.getSource().isLocal())
                                    audiocacheservice.download(audioitem.getId(), false, false);
                            } else
                            if ((cachestate == CacheState.PLAYING || cachestate == CacheState.STREAMING) && (!flag4 || !bmatch1))
                            {
                                // A PLAYING or STREAMING entry that is not the service's current
                                // item is put back to STOPPED.
                                audiocacheservice.setState(s2, CacheState.STOPPED);
                                flag = true;
                            }
                        }
                        // For the service's current item, the state mirrors live playback:
                        // STREAMING or PLAYING while playing, and PAUSED when paused; otherwise it
                        // is left as set above.
                        if (flag4 && bmatch1)
                            if (activity.audioService.isPlaying())
                                if (activity.audioService.isStreaming())
                                {
                                    audiocacheservice.setState(s2, CacheState.STREAMING);
                                    flag = true;
                                } else
                                {
                                    audiocacheservice.setState(s2, CacheState.PLAYING);
                                    flag = true;
                                }
                            else
                            if (activity.audioService.isPaused())
                            {
                                audiocacheservice.setState(s2, CacheState.PAUSED);
                                flag = true;
                            }
                    }
                }
            } else
            {
                // Without an audio service, only the cached-flag rule from above is applied to
                // each item.
                int i = playlist.size();
                flag = false;
                for (int l = 0; l < i && !isCancelled(); l++)
                {
                    AudioItem audioitem1 = playlist.getItem(l);
                    if (audioitem1 != null)
                    {
                        String s1 = audioitem1.getId();
                        if (audiocacheservice.contains(s1) && audiocacheservice.get(s1).isCached() && !(flag2 && s1 != null && s1.length() > 0 && new File(audiocacheservice.getCachedPath(s1)).exists()))
                        {
                            audiocacheservice.setCached(s1, false);
                            flag = true;
                        }
                    }
                }
            }
        } else {
            flag = false;
        }
        return new Boolean(flag);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean)obj;
        // Only a finished, uncancelled run that changed something refreshes the list; the cast
        // requires the adapter to be a BaseAdapter.
        if (!isCancelled() && boolean1) {
            ListAdapter listadapter = activity.getListAdapter();
            if (listadapter != null) {
                ((BaseAdapter)listadapter).notifyDataSetChanged();
            }
        }
    }

    /**
     * The constructor leaves this null, so it must be assigned before the task executes.
     */
    Audio108782 activity;
}

/*
 * Background pass that brings the cache entries for Audio108799's playlist in line with disk and
 * with the player. Each item may lose a stale downloaded flag, start a queued download when queue
 * sync is on, or have its play state set from the service. Only the service's current item can
 * hold PLAYING, STREAMING or PAUSED afterwards. The result tells onPostExecute whether to redraw
 * the list.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheSyncTask8 extends AsyncTask {
    /**
     * Starts null and must be set before execute; otherwise doInBackground fails on its first
     * line.
     */
    Audio108799 activity = null;

    protected final Object doInBackground(Object params[]) {
        boolean changed = false;
        Playlist playlist = activity.playlist;
        AudioCacheService cacheService = activity.cacheService;
        if (playlist != null && cacheService != null) {
            boolean keepDownloaded = AudioPrefs.isKeepDownloadedEnabled();
            boolean queueSync = AudioPrefs.isQueueSyncEnabled();
            if (activity.audioService != null) {
                Playlist p=playlist;
                Audio108799 act=activity;
                AudioService sv=act.audioService;
                Playlist current=sv.getPlaylist();
                // isLinked decides whether the service's current item is meaningful for this
                // playlist; when false, no entry is treated as current.
                boolean isLinked = p.isLinkedTo(current);
                AudioItem currentAudio = isLinked ? activity.audioService.getCurrentItem() : AudioItem.empty();
                int count = playlist.size();
                // The loop stops early once the task is cancelled, keeping any changes already
                // made.
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem n = playlist.get(i);
                    if (n != null) {
                        String path = n.getPath();
                        boolean isCurrent = n.isSameAs(currentAudio);
                        if (cacheService.contains(path)) {
                            CacheItem cacheitem = cacheService.get(path);
                            // Downloaded stays set only if keeping downloads is on, the path is
                            // non-empty and a file exists at e(path). An empty path with
                            // keepDownloaded on therefore clears it.
                            if (cacheitem.isDownloaded() && (!keepDownloaded || !(path != null && path.length() > 0 && new File(cacheService.e(path)).exists()))) {
                                cacheService.setDownloaded(path, false);
                                changed = true;
                            }
                            CacheState state = cacheitem.getState();
                            // With queue sync on, QUEUED entries start a download only for
                            // cacheable, non-local items; their state is not changed here.
                            if (queueSync && state == CacheState.QUEUED) {
                                if (n.isCacheable() && !n.getLocation().isLocalFile())
                                    cacheService.startDownload(n.getPath(), false, false);
                            } else
                            if (state == CacheState.PLAYING || state == CacheState.STREAMING)
                                if (!isLinked || !isCurrent) {
                                    cacheService.setState(path, CacheState.STOPPED);
                                    changed = true;
                                }
                        }
                        // Runs after the STOPPED step, so the current item ends in the service's
                        // live state. A player that is neither playing nor paused leaves it as it
                        // was.
                        if (isLinked && isCurrent) {
                            if (activity.audioService.isPlaying()) {
                                if (activity.audioService.isStreaming()) {
                                    cacheService.setState(path, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    cacheService.setState(path, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else
                            if (activity.audioService.isPaused()) {
                                cacheService.setState(path, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                int count = playlist.size();
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem audioitem = playlist.get(i);
                    if (audioitem != null) {
                        String s1 = audioitem.getPath();
                        // Without an audio service only stale downloaded flags are cleared; play
                        // states are left alone.
                        if (cacheService.contains(s1) && cacheService.get(s1).isDownloaded() && (!keepDownloaded || !(s1 != null && s1.length() > 0 && new File(cacheService.e(s1)).exists()))) {
                            cacheService.setDownloaded(s1, false);
                            changed = true;
                        }
                    }
                }
            }
        }
        return new Boolean(changed);
    }
    protected final void onCancelled() {
    }
    protected final void onPostExecute(Object result) {
        Boolean bool = (Boolean)result;
        // Nothing is redrawn after a cancelled run or one that changed nothing.
        if (!isCancelled() && bool.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}

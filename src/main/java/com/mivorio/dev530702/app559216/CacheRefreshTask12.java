/*
 * Reconciles the cache entries of each item in the activity's playlist with the files on disk and
 * with what the player is doing, off the UI thread. doInBackground walks the playlist once: it
 * clears stale downloaded flags, starts queued downloads when queue sync is on, and moves play
 * states so only the service's current item keeps a live state. onPostExecute redraws the list
 * when anything changed. Without an audio service only the downloaded flags are checked.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheRefreshTask12 extends AsyncTask {
    /**
     * Must be assigned before execute, because doInBackground dereferences it straight away.
     */
    Audio108798 activity;

    protected final Object doInBackground(Object params[]) {
        AudioItem audioitem;
        CacheItem cacheitem;
        boolean changed = false;
        // Playlist and cache service are read once here, so reassigning them on the activity does
        // not affect a run already in progress.
        Playlist playlist = activity.playlist;
        AudioCacheService cacheService = activity.cacheService;
        if (playlist != null && cacheService != null) {
            boolean keepDownloaded = AudioPrefs.isKeepDownloadedEnabled();
            boolean queueSync = AudioPrefs.isQueueSyncEnabled();
            if (activity.audioService != null) {
                Playlist p=playlist;
                Audio108798 act=activity;
                AudioService sv=act.audioService;
                Playlist current=sv.getPlaylist();
                boolean isLinked = p.isLinkedTo(current);
                // When the playlists are not linked, currentAudio is an empty item, and isLinked
                // alone keeps any entry from counting as current.
                AudioItem currentAudio = isLinked ? activity.audioService.getCurrentItem() : AudioItem.empty();
                int count = playlist.size();
                int i = 0;
                // Cancellation is checked before each item, so a cancelled run stops between items
                // and returns whatever it changed so far.
                while (i < count && !isCancelled()) {
                    AudioItem n = playlist.get(i);
                    if (n != null) {
                        String path = n.getPath();
                        boolean isCurrent = n.isSameAs(currentAudio);
                        if (cacheService.contains(path)) {
                            cacheitem = cacheService.get(path);
                            // The flag is cleared when keeping downloads is off, or when it is on
                            // but the path is null or empty or no file exists at e(path). For
                            // example, with keepDownloaded true a deleted file clears it and a
                            // present file keeps it.
                            if (cacheitem.isDownloaded() && (!keepDownloaded || !(path != null && path.length() > 0 && new File(cacheService.e(path)).exists()))) {
                                cacheService.setDownloaded(path, false);
                                changed = true;
                            }
                            CacheState state = cacheitem.getState();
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
                        // The current item takes its state from the service: STREAMING or PLAYING
                        // while playing, PAUSED while paused, and otherwise it is left unchanged.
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
                    i++;
                }
            } else {
                int count = playlist.size();
                int i = 0;
                while (i < count && !isCancelled()) {
                    audioitem = playlist.get(i);
                    if (audioitem != null) {
                        String s1 = audioitem.getPath();
                        if (cacheService.contains(s1)) {
                            cacheitem = cacheService.get(s1);
                            if (cacheitem.isDownloaded() && (!keepDownloaded || !(s1 != null && s1.length() > 0 && new File(cacheService.e(s1)).exists()))) {
                                cacheService.setDownloaded(s1, false);
                                changed = true;
                            }
                        }
                    }
                    i++;
                }
            }
        }
        return new Boolean(changed);
    }
    protected final void onCancelled() {
    }
    protected final void onPostExecute(Object result) {
        Boolean bool = (Boolean)result;
        // The adapter is redrawn only after a run that was not cancelled and changed at least one
        // entry.
        if (!isCancelled() && bool.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Checks each cache entry of the current playlist in Audio108772 against the player and the user's
 * preferences in the background, then redraws the list on the UI thread if anything was written.
 * The activity field must be assigned before execute, because doInBackground reads the playlist,
 * cache service and player service from it. The boolean that doInBackground returns is what
 * onPostExecute receives. Without a player service, only stale downloading flags are cleared; with
 * one, playback states are also corrected and queued items may start downloading.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class SecondCacheStateRefreshTask extends AsyncTask {
    /**
     * Assigned by the caller after construction; both background and UI callbacks dereference it
     * without a null check.
     */
    Audio108772 activity;

    SecondCacheStateRefreshTask() {
    }

    protected void onCancelled() {
    }

    protected Object doInBackground(Object[] params) {
        // Becomes true whenever a downloading flag or a state is written, so that the adapter is
        // only redrawn after real changes.
        boolean updated = false;
        Playlist currentPlaylist = activity.currentPlaylist;
        AudioCacheService cacheService = activity.cacheService;
        if (currentPlaylist != null && cacheService != null) {
            // Both preferences are read once at the start of each run, so changes made during a
            // run apply from the next run.
            boolean wifiOnly = AudioPrefs.isWifiOnly();
            boolean autoDownload = AudioPrefs.isAutoDownload();
            if (activity.playerService != null) {
                // True only when the viewed playlist is the one loaded in the player; otherwise
                // each item is compared with AudioItem.empty() rather than the player's track.
                boolean isCurrentList = currentPlaylist.isSamePlaylist(activity.playerService.getPlaylist());
                AudioItem currentTrack = isCurrentList ? activity.playerService.getCurrentItem() : AudioItem.empty();
                int count = currentPlaylist.size();
                // The cancellation check stops the scan between items instead of after the whole
                // list.
                for (int index = 0; index < count && !isCancelled(); index++) {
                    AudioItem item = currentPlaylist.get(index);
                    if (item != null) {
                        String trackId = item.getKey();
                        boolean isCurrentTrack = item.isSameAs(currentTrack);
                        if (cacheService.contains(trackId)) {
                            CacheItem cacheItem = cacheService.getItem(trackId);
                            if (cacheItem.isDownloading()) {
                                // A downloading entry keeps its flag only when wifiOnly is on, the
                                // id is non-empty and a File built from e(trackId) exists. For
                                // example, with wifiOnly false, pinned is false and the flag is
                                // always reset.
                                boolean pinned = wifiOnly ? (trackId != null && trackId.length() > 0 && new File(cacheService.e(trackId)).exists()) : false;
                                if (!pinned) {
                                    cacheService.setDownloading(trackId, false);
                                    updated = true;
                                }
                            }
                            CacheState state = cacheItem.getState();
                            // A QUEUED entry starts downloading only when autoDownload is on and
                            // the item is cacheable from a non-local source.
                            if (autoDownload && state == CacheState.QUEUED) {
                                if (item.isCacheable() && !item.getSource().isLocal()) {
                                    cacheService.startDownload(item.getKey(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING)
                                    && (!isCurrentList || !isCurrentTrack)) {
                                // An entry left PLAYING or STREAMING is set to STOPPED unless it
                                // is the current track of the player's own playlist.
                                cacheService.setState(trackId, CacheState.STOPPED);
                                updated = true;
                            }
                        }
                        // The player's current track takes its state from the player: STREAMING or
                        // PLAYING while playing, PAUSED while paused. This runs even if contains
                        // returned false above; any other player state leaves the entry unchanged.
                        if (isCurrentList && isCurrentTrack) {
                            if (activity.playerService.isPlaying()) {
                                if (activity.playerService.isStreaming()) {
                                    cacheService.setState(trackId, CacheState.STREAMING);
                                    updated = true;
                                } else {
                                    cacheService.setState(trackId, CacheState.PLAYING);
                                    updated = true;
                                }
                            } else if (activity.playerService.isPaused()) {
                                cacheService.setState(trackId, CacheState.PAUSED);
                                updated = true;
                            }
                        }
                    }
                }
            } else {
                // With no player bound, only stale downloading flags are cleared by the same
                // pinned rule, and playback states stay as they are.
                int count = currentPlaylist.size();
                for (int index = 0; index < count && !isCancelled(); index++) {
                    AudioItem item = currentPlaylist.get(index);
                    if (item != null) {
                        String trackId = item.getKey();
                        if (cacheService.contains(trackId)) {
                            CacheItem cacheItem = cacheService.getItem(trackId);
                            if (cacheItem.isDownloading()) {
                                boolean pinned = wifiOnly ? (trackId != null && trackId.length() > 0 && new File(cacheService.e(trackId)).exists()) : false;
                                if (!pinned) {
                                    cacheService.setDownloading(trackId, false);
                                    updated = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Boxed because the raw AsyncTask signature passes results as Object.
        return Boolean.valueOf(updated);
    }

    protected void onPostExecute(Object result) {
        Boolean updated = (Boolean) result;
        // A cancelled task never redraws, even after it changed entries; the list adapter must be
        // a BaseAdapter or the cast throws.
        if (!isCancelled() && updated.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Runs in the background to check the cache service's track records against the activity's
 * playlist, then asks the list to redraw if any record changed. A cached mark is dropped when its
 * file is missing or the cache check is off. Queued items may be sent back through updateQueue,
 * and stale PLAYING or STREAMING entries become STOPPED. When this playlist is the one the audio
 * service holds, the current item's status follows the player. The Boolean passed to onPostExecute
 * controls the redraw.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class LoadCacheStateTask extends AsyncTask
{
    /**
     * Not set by the constructor; the caller must assign it before execute, since doInBackground
     * reads it at once.
     */
    Audio108822 activity;

    LoadCacheStateTask()
    {
    }

    @Override
    protected final Object doInBackground(Object args[])
    {
        boolean flag1;
        // A null playlist or cache service ends the run immediately with false.
        Playlist playlist = activity.playlist;
        AudioCacheService audiocacheservice = activity.cacheService;
        if (playlist != null && audiocacheservice != null)
        {
            // Both preference flags are read once and used for every item in this run.
            boolean hasId = AudioPrefs.isCacheCheckEnabled();
            boolean removePlaylist = AudioPrefs.isQueueCheckEnabled();
            if (activity.audioService != null)
            {
                // When the playlists differ, the current item is AudioItem.empty(), and the later
                // status update that needs flag is skipped for every item.
                boolean flag = playlist.isSameAs(activity.audioService.getPlaylist());
                AudioItem audioitem;
                if (flag)
                {
                    audioitem = activity.audioService.getCurrentItem();
                } else
                {
                    audioitem = AudioItem.empty();
                }
                int i = playlist.getCount();
                flag1 = false;
                // The loop tests isCancelled before each item, so a cancelled task stops partway
                // and keeps the updates already written.
                for (int j = 0; j < i && !isCancelled(); j++)
                {
                    AudioItem audioitem1 = playlist.getItem(j);
                    if (audioitem1 == null)
                    {
                        continue;
                    }
                    String s = audioitem1.getId();
                    boolean flag2 = audioitem1.matches(audioitem);
                    if (audiocacheservice.contains(s))
                    {
                        CacheItem cacheitem = audiocacheservice.getItem(s);
                        // Example: cache check on, a cached id, and no file at the File built from
                        // e(s): the mark is cleared. If that file exists, the mark stays. With the
                        // check off, any cached entry is cleared.
                        if (cacheitem.isCached() && (!hasId || !(s != null && s.length() > 0 && new File(audiocacheservice.e(s)).exists())))
                        {
                            audiocacheservice.setCached(s, false);
                            flag1 = true;
                        }
                        TrackStatus status = cacheitem.getStatus();
                        // Only QUEUED entries take this branch when the queue check is on.
                        // updateQueue is called with false, false for downloadable, non-local
                        // items. flag1 is left unchanged here.
                        if (removePlaylist && status == TrackStatus.QUEUED)
                        {
                            if (audioitem1.isDownloadable() && !audioitem1.getSource().isLocal())
                            {
                                audiocacheservice.updateQueue(audioitem1.getId(), false, false);
                            }
                        } else
                        if ((status == TrackStatus.PLAYING || status == TrackStatus.STREAMING) && (!flag || !flag2))
                        {
                            // A PLAYING or STREAMING entry counts as stale unless this playlist is
                            // the service's and the item matches its current item.
                            audiocacheservice.setStatus(s, TrackStatus.STOPPED);
                            flag1 = true;
                        }
                    }
                    // Applies even to items the cache service does not contain. Playing maps to
                    // STREAMING or PLAYING, paused maps to PAUSED, and other player states change
                    // nothing.
                    if (flag && flag2)
                    {
                        if (activity.audioService.isPlaying())
                        {
                            if (activity.audioService.isStreaming())
                            {
                                audiocacheservice.setStatus(s, TrackStatus.STREAMING);
                                flag1 = true;
                            } else
                            {
                                audiocacheservice.setStatus(s, TrackStatus.PLAYING);
                                flag1 = true;
                            }
                        } else
                        if (activity.audioService.isPaused())
                        {
                            audiocacheservice.setStatus(s, TrackStatus.PAUSED);
                            flag1 = true;
                        }
                    }
                }
            } else
            {
                // With no audio service bound, only cached marks are checked; playback statuses
                // are not touched.
                int i = playlist.getCount();
                flag1 = false;
                for (int j = 0; j < i && !isCancelled(); j++)
                {
                    AudioItem audioitem1 = playlist.getItem(j);
                    if (audioitem1 != null)
                    {
                        String s = audioitem1.getId();
                        if (audiocacheservice.contains(s) && audiocacheservice.getItem(s).isCached()
                                && (!hasId || !(s != null && s.length() > 0 && new File(audiocacheservice.e(s)).exists())))
                        {
                            audiocacheservice.setCached(s, false);
                            flag1 = true;
                        }
                    }
                }
            }
        } else
        {
            flag1 = false;
        }
        // Reports whether at least one cache record was changed by setCached or setStatus.
        return new Boolean(flag1);
    }

    protected final void onCancelled()
    {
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean changed = (Boolean)result;
        // The redraw is skipped after cancellation, when nothing changed, or when there is no
        // adapter.
        if (!isCancelled() && changed.booleanValue())
        {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }
}

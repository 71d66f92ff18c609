package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Background pass that brings each playlist item's cached flag and track status in line with the
 * services. It yields true only if something changed.
 */
final class CacheStateUpdateTask extends AsyncTask
{
    /**
     * Must be assigned before execute(); nothing checks it for null.
     */
    Audio108823 activity;

    CacheStateUpdateTask()
    {
    }

    @Override
    protected final Object doInBackground(Object args[])
    {
        boolean flag1;
        if (activity.playlist != null && activity.cacheService != null)
        {
            boolean hasId = AudioPrefs.isCacheCheckEnabled();
            boolean removePlaylist = AudioPrefs.isQueueCheckEnabled();
            if (activity.audioService != null)
            {
                // The service's current item is compared only when the service holds this same
                // playlist. Otherwise items are compared against AudioItem.empty().
                boolean flag = activity.playlist.isSameAs(activity.audioService.getPlaylist());
                AudioItem audioitem;
                if (flag)
                {
                    audioitem = activity.audioService.getCurrentItem();
                } else
                {
                    audioitem = AudioItem.empty();
                }
                int i = activity.playlist.getCount();
                flag1 = false;
                // isCancelled() is checked for every item, so cancel() ends the scan early.
                for (int j = 0; j < i && !isCancelled(); j++)
                {
                    AudioItem audioitem1 = activity.playlist.getItem(j);
                    if (audioitem1 == null)
                    {
                        continue;
                    }
                    String s = audioitem1.getId();
                    boolean flag2 = audioitem1.matches(audioitem);
                    if (activity.cacheService.contains(s))
                    {
                        CacheItem cacheitem = activity.cacheService.getItem(s);
                        // With the check preference off, every cached flag is cleared. With it on,
                        // only ids that access$3400 rejects are cleared.
                        if (cacheitem.isCached() && (!hasId || !Audio108823.access$3400(activity, s)))
                        {
                            activity.cacheService.setCached(s, false);
                            flag1 = true;
                        }
                        TrackStatus status = cacheitem.getStatus();
                        // With the queue check on, a queued remote downloadable item has its queue
                        // entry updated. This does not count as a change.
                        if (removePlaylist && status == TrackStatus.QUEUED)
                        {
                            if (audioitem1.isDownloadable() && !audioitem1.getSource().isLocal())
                            {
                                activity.cacheService.updateQueue(audioitem1.getId(), false, false);
                            }
                        } else
                        if ((status == TrackStatus.PLAYING || status == TrackStatus.STREAMING) && (!flag || !flag2))
                        {
                            // Any item still PLAYING or STREAMING that is not the service's
                            // current item is reset to STOPPED.
                            activity.cacheService.setStatus(s, TrackStatus.STOPPED);
                            flag1 = true;
                        }
                    }
                    // The current item mirrors the player. If the player is neither playing nor
                    // paused, its status is left as is.
                    if (flag && flag2)
                    {
                        if (activity.audioService.isPlaying())
                        {
                            if (activity.audioService.isStreaming())
                            {
                                activity.cacheService.setStatus(s, TrackStatus.STREAMING);
                                flag1 = true;
                            } else
                            {
                                activity.cacheService.setStatus(s, TrackStatus.PLAYING);
                                flag1 = true;
                            }
                        } else
                        if (activity.audioService.isPaused())
                        {
                            activity.cacheService.setStatus(s, TrackStatus.PAUSED);
                            flag1 = true;
                        }
                    }
                }
            } else
            {
                // With no playback service, only cached flags are checked and statuses stay
                // untouched.
                int i = activity.playlist.getCount();
                flag1 = false;
                for (int j = 0; j < i && !isCancelled(); j++)
                {
                    AudioItem audioitem1 = activity.playlist.getItem(j);
                    if (audioitem1 != null)
                    {
                        String s = audioitem1.getId();
                        if (activity.cacheService.contains(s) && activity.cacheService.getItem(s).isCached()
                                && (!hasId || !Audio108823.access$3400(activity, s)))
                        {
                            activity.cacheService.setCached(s, false);
                            flag1 = true;
                        }
                    }
                }
            }
        } else
        {
            if (activity.playlist != null)
            {
                AudioCacheService cacheService = activity.cacheService;
            }
            flag1 = false;
        }
        return new Boolean(flag1);
    }

    protected final void onCancelled()
    {
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean changed = (Boolean)result;
        // Cancelled runs and unchanged results skip the redraw.
        if (!isCancelled() && changed.booleanValue())
        {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

}

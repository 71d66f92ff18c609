package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

// Refreshes the cache states of the playlist items in the background...
@SuppressWarnings({ "rawtypes", "unchecked" })
final class CacheStateTask extends AsyncTask
{
    // Must be set before the task runs; doInBackground reads it without a null check.
    Audio108811 audio;

    @Override
    protected final Object doInBackground(final Object... params)
    {
        // Detect changes...
        boolean changes = false;

        final Playlist playlist = audio.playlist;
        final AudioCacheService cacheService = audio.cacheService;
        // Both early exits return false, so onPostExecute does no refresh.
        if(playlist == null)
        {
            // Cannot update states!
            return new Boolean(changes);
        }

        if(cacheService == null)
        {
            // Cannot update states!
            return new Boolean(changes);
        }

        // Preconfigure prefs...
        final boolean forceKeeps = AudioPrefs.isForceKeep();
        final boolean autoCache = AudioPrefs.isAutoCache();

        // If list is attached to currently playing list, then update controls with current
        //  playing item info directly...
        final boolean hasService = (audio.audioService != null);
        // Without a service, connected stays false and no item counts as current. Only kept flags
        // can change then.
        boolean connected = false;

        // With a service but no link, currentItem is AudioItem.empty() rather than null.
        AudioItem currentItem = null;
        if(hasService)
        {
            connected = playlist.isLinkedTo(audio.audioService.getPlaylist());
            if(connected)
            {
                // Connected...
                currentItem = audio.audioService.getCurrentItem();
            }
            else
            {
                // Not connected...
                currentItem = AudioItem.empty();
            }
        }

        // Get item count...
        final int count = playlist.size();

        // Go through each item and update cached values...
        AudioItem item = null;
        String p = "";
        CacheItem i = null;
        CacheState s = null;
        boolean isCurrent;

        // Checked on each pass so a cancelled task stops early. Changes found so far are still
        // returned.
        for(int index = 0; (index < count) && (!isCancelled()); index++)
        {
            // Get the item...
            item = playlist.get(index);
            // Null entries are skipped.
            if(item != null)
            {
                // Get item path...
                p = item.getPath();

                // Check if item is current...
                isCurrent = hasService && item.isSameItem(currentItem);

                // Items not in the cache skip these steps but still get the current-item state
                // below.
                if(cacheService.contains(p))
                {
                    i = cacheService.get(p);

                    // Unless forced to keep selected items, don't leave any kept...
                    if(i.isKept() && !(forceKeeps && p != null && p.length() > 0 && new File(cacheService.e(p)).exists()))
                    {
                        // A kept flag is cleared unless force-keep is on and access$3400 holds for
                        // this path.
                        cacheService.setKept(p, false);

                        // Indicate data updated...
                        changes = true;
                    }

                    if(hasService)
                    {
                        s = i.getState();
                        // With auto-cache on, a queued item is dequeued when pending with an
                        // inactive status. This does not set changes.
                        if(autoCache && (s == CacheState.QUEUED))
                        {
                            if(item.isPending() && !item.getStatus().isActive())
                            {
                                cacheService.dequeue(item.getPath(), false, false);
                            }
                        }
                        else if((s == CacheState.PLAYING) || (s == CacheState.STREAMING))
                        {
                            // A PLAYING or STREAMING entry is stopped unless the list is linked
                            // and this is the current item. So at most the current item keeps such
                            // a state.
                            if(!connected || !isCurrent)
                            {
                                // Stop it, it is no longer the playing item...
                                cacheService.setState(p, CacheState.STOPPED);

                                // Indicate data updated...
                                changes = true;
                            }
                        }
                    }
                }

                // If item is same as currently playing item then adjust play state the same too...
                if(connected && isCurrent)
                {
                    // This runs whether or not p is in the cache, and after the stop step above.
                    // If the service is neither playing nor paused, the state is left alone.
                    if(audio.audioService.isPlaying())
                    {
                        if(audio.audioService.isStreaming())
                        {
                            // Inherit streaming playback state...
                            cacheService.setState(p, CacheState.STREAMING);

                            // Indicate data updated...
                            changes = true;
                        }
                        else
                        {
                            // Use playing state...
                            cacheService.setState(p, CacheState.PLAYING);

                            // Indicate data updated...
                            changes = true;
                        }
                    }
                    else if(audio.audioService.isPaused())
                    {
                        // Update playing state...
                        cacheService.setState(p, CacheState.PAUSED);

                        // Indicate data updated...
                        changes = true;
                    }
                }
            }
        }

        // True only when at least one setKept or setState call was made.
        return new Boolean(changes);
    }

    @Override
    protected final void onCancelled()
    {
    }

    @Override
    protected final void onPostExecute(final Object result)
    {
        // Make sure task was not canceled...
        if(!isCancelled() && ((Boolean)result).booleanValue())
        {
            // If list hasn't been destroyed yet...
            final BaseAdapter adapter = (BaseAdapter)audio.getListAdapter();
            // Null once the list is gone.
            if(adapter != null)
            {
                // Now update adapter...
                adapter.notifyDataSetChanged();
            }
        }
    }
}

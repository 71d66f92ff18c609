/*
 * Runs a background pass over Audio108820's playlist and reports whether anything changed. The
 * pass brings the cache service's per-entry cached flags and states into line with the files on
 * disk and with what the audio service is doing. doInBackground walks the entries in order and
 * returns a Boolean. onPostExecute refreshes the list adapter only when that result is true and
 * the task was not cancelled. With an audio service present the pass also starts queued downloads
 * and sets play states; without one, it checks only cached flags.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class PlayerPlaylistRefreshTask
   extends AsyncTask
{
   /**
    * The caller must set this before execute, since no constructor assigns it; if it is null,
    * doInBackground throws at its first read.
    */
   Audio108820 audio;

   @Override
   protected final Object doInBackground(Object[] params)
   {
      boolean changed;
      Playlist playlist = this.audio.playlist;
      AudioCacheService cacheService = this.audio.cacheService;
      // Without a playlist or a cache service the task changes nothing and reports false.
      if(playlist != null && cacheService != null)
      {
         // Both preferences are read once per run, so a change made during the pass is not seen
         // until the next run.
         boolean cacheEnabled = AudioPrefs.isCacheEnabled();
         boolean autoDownload = AudioPrefs.isAutoDownloadEnabled();
         changed = false;
         if(this.audio.audioService != null)
         {
            // An entry can be the current item only when the shown playlist is the service's own;
            // otherwise current becomes AudioItem.empty() for the isSame checks below.
            boolean samePlaylist = playlist.isSame(this.audio.audioService.getPlaylist());
            AudioItem current;
            if(samePlaylist)
            {
               current = this.audio.audioService.getCurrentItem();
            }
            else
            {
               current = AudioItem.empty();
            }

            int count = playlist.size();
            int index = 0;

            // The loop returns as soon as the index reaches count or the task is cancelled,
            // carrying whatever changes were made up to that point.
            while(true)
            {
               if(index < count)
               {
                  if(!this.isCancelled())
                  {
                     AudioItem entry = playlist.get(index);
                     if(null != entry)
                     {
                        String key = entry.getKey();
                        boolean isCurrent = entry.isSame(current);
                        CacheItem cacheItem;
                        CacheState state;
                        if(cacheService.contains(key))
                        {
                           cacheItem = cacheService.get(key);
                           boolean cached = cacheItem.isCached();
                           // a cached entry stays marked only while caching is on and its data is still there
                           boolean keep;
                           if(!cached)
                           {
                              keep = true;
                           }
                           else if(cacheEnabled)
                           {
                              // A null or empty key counts as missing data, so its cached flag is
                              // cleared.
                              keep = key != null && key.length() > 0 && new File(cacheService.e(key)).exists();
                           }
                           else
                           {
                              keep = false;
                           }

                           if(!keep)
                           {
                              cacheService.setCached(key, false);
                              changed = true;
                           }

                           state = cacheItem.getState();
                           // A queued entry starts downloading only when auto-download is on, the
                           // entry is downloadable and its source is not local.
                           if(autoDownload && state == CacheState.QUEUED)
                           {
                              if(entry.isDownloadable() && !entry.getSource().isLocal())
                              {
                                 cacheService.download(entry.getKey(), false, false);
                              }
                           }
                           else if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!samePlaylist || !isCurrent))
                           {
                              // A PLAYING or STREAMING mark is reset on every entry except the
                              // service's current item; when the service plays a different
                              // playlist, every such entry is reset.
                              cacheService.setState(key, CacheState.STOPPED);
                              changed = true;
                           }
                        }

                        // This runs whether or not the cache service held the key.
                        if(samePlaylist && isCurrent)
                        {
                           // changed is set even when the state already matched, so every pass
                           // refreshes the adapter while the current item plays or is paused; when
                           // it is stopped, its state is left as it was.
                           if(this.audio.audioService.isPlaying())
                           {
                              if(this.audio.audioService.isStreaming())
                              {
                                 cacheService.setState(key, CacheState.STREAMING);
                                 changed = true;
                              }
                              else
                              {
                                 cacheService.setState(key, CacheState.PLAYING);
                                 changed = true;
                              }
                           }
                           else if(this.audio.audioService.isPaused())
                           {
                              cacheService.setState(key, CacheState.PAUSED);
                              changed = true;
                           }
                        }
                     }

                     ++index;
                     continue;
                  }
               }

               return new Boolean(changed);
            }
         }
         else
         {
            // Without an audio service no play state is touched, and cached flags are cleared only
            // where caching is off or the data is gone.
            int count = playlist.size();
            int index = 0;

            while(index < count && !this.isCancelled())
            {
               AudioItem entry = playlist.get(index);
               if(null != entry)
               {
                  String key = entry.getKey();
                  if(cacheService.contains(key))
                  {
                     CacheItem cacheItem = cacheService.get(key);
                     if(cacheItem.isCached())
                     {
                        boolean keep = false;
                        if(cacheEnabled)
                        {
                           keep = key != null && key.length() > 0 && new File(cacheService.e(key)).exists();
                        }

                        if(!keep)
                        {
                           cacheService.setCached(key, false);
                           changed = true;
                        }
                     }
                  }
               }

               ++index;
            }
         }
      }
      else
      {
         changed = false;
      }

      return new Boolean(changed);
   }

   @Override
   protected final void onCancelled()
   {
   }

   @Override
   protected final void onPostExecute(Object result)
   {
      // Every return path in doInBackground yields a Boolean, so this cast holds.
      Boolean changed = (Boolean)result;
      if(!this.isCancelled() && changed.booleanValue())
      {
         BaseAdapter adapter = (BaseAdapter)this.audio.getListAdapter();
         if(null != adapter)
         {
            adapter.notifyDataSetChanged();
         }
      }
   }
}

/*
 * Handles playlist LOAD, EXPAND and SAVE requests in sequence on an IntentService worker thread,
 * and keeps the working playlist in a static field shared within the process. LOAD accepts a
 * stored playlist only when its saved timestamp is recent enough. EXPAND combines the current
 * playlist's details with four string-array resources into a new playlist, optionally saving it
 * afterwards. SAVE writes the current playlist. Every step commits its status to a private
 * preferences file read by static helpers and reports through broadcasts, while a CANCEL intent is
 * intercepted in onStartCommand to flag the running store or expander.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio108803_PlaylistManager
  extends IntentService
{
  /**
   * Static, so every instance in the process sees the same playlist. EXPAND and SAVE depend on it
   * being set first and fail with ERROR_EXPANDING or ERROR_SAVING when it is null.
   */
  private static Playlist currentPlaylist;
  /**
   * Volatile because the main thread sets it and the worker thread reads it. It is never cleared,
   * so once set, each later LOAD or EXPAND on this instance is reported as cancelled.
   */
  private volatile boolean cancelled;
  /**
   * Both task fields keep the most recent task, so cancellation from onStartCommand or onDestroy
   * can reach it.
   */
  private volatile PlaylistExpander expander;
  private volatile PlaylistFileStore storage;
  /**
   * Holds the last status committed by setStatus; broadcastError and the not-loaded broadcast send
   * its name.
   */
  private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

  public Audio108803_PlaylistManager()
  {
    super("Audio108803_PlaylistManager");
  }

  static Playlist getCurrentPlaylist()
  {
    return currentPlaylist;
  }

  /**
   * Yields a playlist only if the store finishes loading with no cancel or failure and the age
   * from the pre-load time to the stored timestamp is within maxAgeMillis. Otherwise it yields
   * null, with the status set to STALE, NOT_FOUND or ERROR_LOADING, or left as it was when the
   * store was cancelled or failed. Example: with maxAgeMillis 86400000, age 7200000 passes as
   * FRESH, and age 100000000 is STALE.
   */
  private Playlist loadPlaylist(String fileName, long maxAgeMillis)
  {
    Playlist playlist = null;
    storage = new PlaylistFileStore();
    if (storage != null)
    {
      try
      {
        // Read before loading, so loading time does not count toward the age.
        long now = System.currentTimeMillis();
        this.storage.load(this, fileName);
        if ((!this.storage.isCancelled()) && (!this.storage.isFailed()))
        {
          // The age is negative when the stored timestamp is ahead of now, which the range check
          // rejects unless the maximum is non-positive.
          long age = now - this.storage.timestamp;
          // a non-positive maximum age accepts a saved playlist of any age
          if ((maxAgeMillis <= 0L) || ((age >= 0L) && (age <= maxAgeMillis)))
          {
            playlist = this.storage.readPlaylist(this);
            setStatus(PlaylistStatus.FRESH);
          }
          else
          {
            setStatus(PlaylistStatus.STALE);
          }
        }
      }
      catch (FileNotFoundException notFound)
      {
        // This catch must precede the IOException one, since FileNotFoundException extends it.
        setStatus(PlaylistStatus.NOT_FOUND);
      }
      catch (IOException ioException)
      {
        ioException.printStackTrace();
        setStatus(PlaylistStatus.ERROR_LOADING);
      }
    }
    return playlist;
  }

  /**
   * Static access for other components. It yields UNKNOWN until setStatus has stored a value, and
   * mode 0 is MODE_PRIVATE on the same file name setStatus uses.
   */
  static PlaylistStatus readStatus(ContextWrapper wrapper)
  {
    PlaylistStatus playlistStatus = PlaylistStatus.UNKNOWN;
    SharedPreferences preferences = wrapper.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108803.PlaylistManager", 0);
    if ((preferences != null) && (preferences.contains("STATUS")))
    {
      String defaultName = PlaylistStatus.UNKNOWN.name();
      playlistStatus = PlaylistStatus.valueOf(preferences.getString("STATUS", defaultName));
    }
    return playlistStatus;
  }

  static void setCurrentPlaylist(Playlist playlist)
  {
    currentPlaylist = playlist;
  }

  /**
   * On success, it broadcasts PLAYLIST_SAVED with the file name. A null playlist, a null or empty
   * name, or an IOException lead to ERROR_SAVING and an error broadcast, with the file name added
   * only when it is not null.
   */
  private void savePlaylist(Playlist playlist, String fileName)
  {
    if ((playlist != null) && (fileName != null) && (!"".equals(fileName)))
    {
      setStatus(PlaylistStatus.SAVING);
      storage = new PlaylistFileStore(playlist);
      if (storage == null)
        return;

      try
      {
        storage.save(this, fileName);
        setStatus(PlaylistStatus.SAVED);
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev530702.app559216.Audio108803.PlaylistManager.broadcast.PLAYLIST_SAVED");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
        sendBroadcast(intent);
        return;
      }
      catch (IOException ioException)
      {
        ioException.printStackTrace();
      }
    }
    setStatus(PlaylistStatus.ERROR_SAVING);
    broadcastError(fileName, null);
  }

  /**
   * commit writes before returning, so the persisted status matches the field by the time the next
   * step runs.
   */
  private void setStatus(PlaylistStatus newStatus)
  {
    this.status = newStatus;
    SharedPreferences preferences = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108803.PlaylistManager", 0);

    if (preferences != null)
    {
      SharedPreferences.Editor editor = preferences.edit();
      if (editor != null)
      {
        editor.putString("STATUS", newStatus.name());
        editor.commit();
      }
    }
  }

  /**
   * The status extra is read from the field when sent, so the caller sets the error status before
   * calling.
   */
  private void broadcastError(String fileName, String playlistId)
  {
    Intent intent = new Intent();
    intent.setAction("com.mivorio.dev530702.app559216.Audio108803.PlaylistManager.broadcast.ERROR");
    intent.addCategory("android.intent.category.DEFAULT");
    intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", this.status.name());
    if (fileName != null)
      intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
    if (playlistId != null)
      intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);
    sendBroadcast(intent);
  }

  /**
   * All three helpers reflect the last committed status, which stays EXPANDING, LOADING or SAVING
   * if the work stopped before reaching a later status.
   */
  static boolean isExpanding(ContextWrapper wrapper)
  {
    return readStatus(wrapper) == PlaylistStatus.EXPANDING;
  }

  static boolean isLoadingOrExpanding(ContextWrapper wrapper)
  {
    PlaylistStatus playlistStatus = readStatus(wrapper);
    return (playlistStatus == PlaylistStatus.LOADING) || (playlistStatus == PlaylistStatus.EXPANDING);
  }

  static boolean isSavingOrExpanding(ContextWrapper wrapper)
  {
    PlaylistStatus playlistStatus = readStatus(wrapper);
    return (playlistStatus == PlaylistStatus.SAVING) || (playlistStatus == PlaylistStatus.EXPANDING);
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
  }

  @Override
  public void onDestroy()
  {
    // Skips cancelling the store while saving. A store that is still loading, and an expander that
    // is pending or running, are cancelled.
    if ((this.status != PlaylistStatus.SAVING) && (this.storage != null) && ((this.storage.isPending()) || (this.storage.isRunning())))
      this.storage.state = TaskState.CANCELLED;
    if ((this.expander != null) && ((this.expander.isPending()) || (this.expander.isRunning())))
      this.expander.cancel();
    super.onDestroy();
  }

  @Override
  protected void onHandleIntent(Intent intent)
  {
    if (intent != null)
    {
      // The worker thread delivers intents here one by one, in start order.
      String action = intent.getAction();
      if ("com.mivorio.dev530702.app559216.Audio108803.PlaylistManager.action.LOAD".equals(action))
      {
        setStatus(PlaylistStatus.LOADING);
        String fileName = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
        // One day, 86400000 ms, unless the caller supplies a maximum age.
        long maxAge = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
        if ((fileName == null) || ("".equals(fileName)))
        {
          setStatus(PlaylistStatus.ERROR_LOADING);
          broadcastError(fileName, null);
          return;
        }
        Playlist playlist = loadPlaylist(fileName, maxAge);
        // A cancel can land during loading, so it is tested afterwards. A cancelled expander left
        // from an earlier EXPAND on this instance also counts.
        if ((this.cancelled) || ((this.storage != null) && (this.storage.isCancelled())) || ((this.expander != null) && (this.expander.isCancelled())))
        {
          setStatus(PlaylistStatus.CANCELLED_LOADING);
          broadcastError(fileName, null);
          return;
        }
        if (playlist != null)
        {
          Intent loadedIntent = new Intent();
          loadedIntent.setAction("com.mivorio.dev530702.app559216.Audio108803.PlaylistManager.broadcast.PLAYLIST_LOADED");
          loadedIntent.addCategory("android.intent.category.DEFAULT");
          // Set before broadcasting so receivers find the new playlist in place; the status
          // remains FRESH.
          setCurrentPlaylist(playlist);
          loadedIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
          sendBroadcast(loadedIntent);
          return;
        }

        // Carries the status loadPlaylist ended on, such as STALE or NOT_FOUND, or LOADING if the
        // store failed without throwing.
        Intent notLoadedIntent = new Intent();
        notLoadedIntent.setAction("com.mivorio.dev530702.app559216.Audio108803.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
        notLoadedIntent.addCategory("android.intent.category.DEFAULT");
        notLoadedIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", this.status.name());
        notLoadedIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
        sendBroadcast(notLoadedIntent);
      }
      else if ("com.mivorio.dev530702.app559216.Audio108803.PlaylistManager.action.EXPAND".equals(action))
      {
        setStatus(PlaylistStatus.EXPANDING);
        Playlist sourcePlaylist = getCurrentPlaylist();

        if (sourcePlaylist == null)
        {
          setStatus(PlaylistStatus.ERROR_EXPANDING);
          broadcastError(null, null);
          return;
        }

        String playlistId = sourcePlaylist.getId();
        // Each id defaults to 0 when absent. The arrays they name are handed to withTracks as a
        // group.
        int filesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
        int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
        int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
        int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
        String fileName = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
        boolean saveAfterExpanding = false;
        // A null or empty file name turns the save off.
        if ((fileName != null) && (!"".equals(fileName)) && (intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false)))
          saveAfterExpanding = true;

        Playlist expandedPlaylist = null;
        if (this.cancelled)
        {
          setStatus(PlaylistStatus.CANCELLED_EXPANDING);
          broadcastError(null, sourcePlaylist.getId());
          return;
        }
        else
        {
          Resources resources = getResources();
          if (resources != null)
          {
            // Assigned to the field first, so a CANCEL during the build can call cancel on it. The
            // source's description, author, image and category are passed to the builder.
            this.expander = new PlaylistExpander(sourcePlaylist.getId(), sourcePlaylist.getTitle());
            if (this.expander != null)
            {
              // If any array id does not resolve, the exception is caught, expandedPlaylist stays
              // null, and the request ends as ERROR_EXPANDING unless it was cancelled.
              try
              {
                String[] fileNames = resources.getStringArray(filesResId);
                String[] trackTitles = resources.getStringArray(titlesResId);
                String[] trackDescriptions = resources.getStringArray(descriptionsResId);
                String[] trackTypes = resources.getStringArray(trackTypesResId);
                expandedPlaylist = this.expander.withDescription(sourcePlaylist.getDescription()).withAuthor(sourcePlaylist.getAuthor()).withImage(sourcePlaylist.getImage()).withCategory(sourcePlaylist.getCategory()).withTracks(fileNames, trackTitles, trackDescriptions, trackTypes).build();
              }
              catch (Resources.NotFoundException notFound)
              {
                notFound.printStackTrace();
              }
            }
          }
        }
        // Tested again because a cancel may arrive during the build. playlistId comes from the
        // source, so errors name it.
        if ((this.cancelled) || ((this.expander != null) && (this.expander.isCancelled())))
        {
          setStatus(PlaylistStatus.CANCELLED_EXPANDING);
          broadcastError(null, playlistId);
          return;
        }
        if (expandedPlaylist != null)
        {
          setStatus(PlaylistStatus.EXPANDED);
          Intent expandedIntent = new Intent();
          expandedIntent.setAction("com.mivorio.dev530702.app559216.Audio108803.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
          expandedIntent.addCategory("android.intent.category.DEFAULT");
          // The shared playlist becomes the expanded one, so a further EXPAND builds on it.
          setCurrentPlaylist(expandedPlaylist);
          expandedIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
          sendBroadcast(expandedIntent);
          if (saveAfterExpanding)
          {
            // Runs after the EXPANDED broadcast and leaves the status at SAVED or ERROR_SAVING.
            savePlaylist(expandedPlaylist, fileName);
          }
          return;
        }
        setStatus(PlaylistStatus.ERROR_EXPANDING);
        broadcastError(null, playlistId);
      }
      else if ("com.mivorio.dev530702.app559216.Audio108803.PlaylistManager.action.SAVE".equals(action))
      {
        // With a current playlist and a file name, savePlaylist repeats SAVING before writing;
        // without them it sets ERROR_SAVING directly.
        setStatus(PlaylistStatus.SAVING);
        savePlaylist(getCurrentPlaylist(), intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME"));
      }
      // the CANCEL action is handled in onStartCommand
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // Called on the main thread before queueing, so it can flag work already running on the worker
    // thread. super still queues the CANCEL intent, which then matches no branch in
    // onHandleIntent.
    if ((intent != null) && ("com.mivorio.dev530702.app559216.Audio108803.PlaylistManager.action.CANCEL".equals(intent.getAction())))
    {
      this.cancelled = true;
      if (this.storage != null)
        this.storage.state = TaskState.CANCELLED;
      if (this.expander != null)
        this.expander.cancel();
      // With no start id, the service stops even when more intents are waiting in the queue.
      stopSelf();
    }
    return super.onStartCommand(intent, flags, startId);
  }
}

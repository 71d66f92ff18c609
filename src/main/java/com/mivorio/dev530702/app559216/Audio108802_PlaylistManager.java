/*
 * Runs playlist LOAD, EXPAND and SAVE requests one at a time on an IntentService worker thread,
 * and keeps the working playlist in a static field shared by every instance in the process. LOAD
 * reads a stored playlist and accepts it only if it is young enough. EXPAND builds a fuller
 * playlist from the current one plus four string-array resources, and can then save it. SAVE
 * writes the current playlist. Each step records a status both in a field and in private
 * preferences, so static helpers can query it, and results go out as broadcasts; a CANCEL intent
 * is caught in onStartCommand before it is queued.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio108802_PlaylistManager
  extends IntentService
{
  /**
   * Shared by all instances in the process and replaced after a successful load or expand. EXPAND
   * and SAVE read it, so they need an earlier LOAD, EXPAND or setCurrentPlaylist call; if it is
   * null, EXPAND reports ERROR_EXPANDING and SAVE reports ERROR_SAVING.
   */
  private static Playlist currentPlaylist;
  /**
   * Written on the main thread in onStartCommand and read on the worker thread, hence volatile.
   * Nothing resets it, so every later LOAD or EXPAND that this instance handles ends as cancelled.
   */
  private volatile boolean cancelled;
  /**
   * These hold the task last started, so that onStartCommand and onDestroy can cancel it from
   * another thread.
   */
  private volatile PlaylistExpander expander;
  private volatile PlaylistFileStore storage;
  /**
   * Mirrors the value last written to preferences; the error and not-loaded broadcasts copy its
   * name at the moment they are sent.
   */
  private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

  public Audio108802_PlaylistManager()
  {
    super("Audio108802_PlaylistManager");
  }

  static Playlist getCurrentPlaylist()
  {
    return currentPlaylist;
  }

  /**
   * Returns the stored playlist only when the store loads without being cancelled or failing and
   * its timestamp is within maxAgeMillis of the start time. Otherwise it returns null and leaves
   * the status at STALE, NOT_FOUND or ERROR_LOADING, or unchanged when the store reports cancel or
   * failure. Example: with the 86400000 ms default, a file saved 3600000 ms earlier has age
   * 3600000 and is FRESH, while one saved 90000000 ms earlier is STALE.
   */
  private Playlist loadPlaylist(String fileName, long maxAgeMillis)
  {
    Playlist playlist = null;
    storage = new PlaylistFileStore();
    if (storage != null)
    {
      try
      {
        // Taken before load, so the time spent loading does not add to the age.
        long now = System.currentTimeMillis();
        this.storage.load(this, fileName);
        if ((!this.storage.isCancelled()) && (!this.storage.isFailed()))
        {
          // A timestamp later than now gives a negative age, which fails the range check below.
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
        // FileNotFoundException is a subclass of IOException, so it is caught first to get its own
        // NOT_FOUND status.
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
   * Lets any context in the app read the status without the service instance, and returns UNKNOWN
   * when no status has been stored. Mode 0 is MODE_PRIVATE, and the file name matches the one
   * setStatus writes.
   */
  static PlaylistStatus readStatus(ContextWrapper wrapper)
  {
    PlaylistStatus playlistStatus = PlaylistStatus.UNKNOWN;
    SharedPreferences preferences = wrapper.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108802.PlaylistManager", 0);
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
   * Writes the playlist and broadcasts PLAYLIST_SAVED with the file name. A null playlist, a null
   * or empty name, or an IOException all end in ERROR_SAVING and an error broadcast, which carries
   * the file name only when it is not null.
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
        intent.setAction("com.mivorio.dev530702.app559216.Audio108802.PlaylistManager.broadcast.PLAYLIST_SAVED");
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
   * Updates the field and persists the name with commit, which writes before returning, so
   * readStatus callers in other components see the new value.
   */
  private void setStatus(PlaylistStatus newStatus)
  {
    this.status = newStatus;
    SharedPreferences preferences = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108802.PlaylistManager", 0);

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
   * Callers must set the failing status first, because the STATUS extra reads the field at send
   * time.
   */
  private void broadcastError(String fileName, String playlistId)
  {
    Intent intent = new Intent();
    intent.setAction("com.mivorio.dev530702.app559216.Audio108802.PlaylistManager.broadcast.ERROR");
    intent.addCategory("android.intent.category.DEFAULT");
    intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", this.status.name());
    if (fileName != null)
      intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
    if (playlistId != null)
      intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);
    sendBroadcast(intent);
  }

  /**
   * These read the last committed status, so they keep reporting EXPANDING, LOADING or SAVING if
   * the work never reached a later status.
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
    // A store used by a save under way is left alone; a store that is still loading, and an
    // expander that is pending or running, are cancelled.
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
      // Intents arrive here one at a time on the worker thread, in the order they were started.
      String action = intent.getAction();
      if ("com.mivorio.dev530702.app559216.Audio108802.PlaylistManager.action.LOAD".equals(action))
      {
        setStatus(PlaylistStatus.LOADING);
        String fileName = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
        // The default maximum age is 86400000 ms, which is one day.
        long maxAge = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
        if ((fileName == null) || ("".equals(fileName)))
        {
          setStatus(PlaylistStatus.ERROR_LOADING);
          broadcastError(fileName, null);
          return;
        }
        Playlist playlist = loadPlaylist(fileName, maxAge);
        // Checked after loading because onStartCommand can set the flag at any moment. An expander
        // cancelled by an earlier EXPAND on this instance also turns the load into
        // CANCELLED_LOADING.
        if ((this.cancelled) || ((this.storage != null) && (this.storage.isCancelled())) || ((this.expander != null) && (this.expander.isCancelled())))
        {
          setStatus(PlaylistStatus.CANCELLED_LOADING);
          broadcastError(fileName, null);
          return;
        }
        if (playlist != null)
        {
          Intent loadedIntent = new Intent();
          loadedIntent.setAction("com.mivorio.dev530702.app559216.Audio108802.PlaylistManager.broadcast.PLAYLIST_LOADED");
          loadedIntent.addCategory("android.intent.category.DEFAULT");
          // The loaded playlist becomes the shared one before the broadcast goes out, so a
          // receiver can read it at once; the status stays FRESH.
          setCurrentPlaylist(playlist);
          loadedIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
          sendBroadcast(loadedIntent);
          return;
        }

        // The STATUS extra is whatever loadPlaylist left, for example STALE or NOT_FOUND, or still
        // LOADING when the store failed without an exception.
        Intent notLoadedIntent = new Intent();
        notLoadedIntent.setAction("com.mivorio.dev530702.app559216.Audio108802.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
        notLoadedIntent.addCategory("android.intent.category.DEFAULT");
        notLoadedIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", this.status.name());
        notLoadedIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
        sendBroadcast(notLoadedIntent);
      }
      else if ("com.mivorio.dev530702.app559216.Audio108802.PlaylistManager.action.EXPAND".equals(action))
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
        // A missing extra yields 0. The four ids name string arrays that are passed together to
        // withTracks.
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
            // Stored in the field before building, so that a CANCEL arriving mid-build can reach
            // it; the builder is given the source's description, author, image and category.
            this.expander = new PlaylistExpander(sourcePlaylist.getId(), sourcePlaylist.getTitle());
            if (this.expander != null)
            {
              String[] fileNames = resources.getStringArray(filesResId);
              String[] trackTitles = resources.getStringArray(titlesResId);
              String[] trackDescriptions = resources.getStringArray(descriptionsResId);
              String[] trackTypes = resources.getStringArray(trackTypesResId);
              expandedPlaylist = this.expander.withDescription(sourcePlaylist.getDescription()).withAuthor(sourcePlaylist.getAuthor()).withImage(sourcePlaylist.getImage()).withCategory(sourcePlaylist.getCategory()).withTracks(fileNames, trackTitles, trackDescriptions, trackTypes).build();
            }
          }
        }
        // Checked again because a cancel may arrive while building. playlistId was read before
        // building, so the error names the source playlist.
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
          expandedIntent.setAction("com.mivorio.dev530702.app559216.Audio108802.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
          expandedIntent.addCategory("android.intent.category.DEFAULT");
          // Replaces the shared playlist, so a later EXPAND starts from this expanded one.
          setCurrentPlaylist(expandedPlaylist);
          expandedIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
          sendBroadcast(expandedIntent);
          if (saveAfterExpanding)
          {
            // The save runs after the EXPANDED broadcast and moves the status on to SAVED or
            // ERROR_SAVING.
            savePlaylist(expandedPlaylist, fileName);
          }
          return;
        }
        setStatus(PlaylistStatus.ERROR_EXPANDING);
        broadcastError(null, playlistId);
      }
      else if ("com.mivorio.dev530702.app559216.Audio108802.PlaylistManager.action.SAVE".equals(action))
      {
        // savePlaylist sets SAVING again when its inputs are valid. With no current playlist or no
        // file name, it goes straight to ERROR_SAVING.
        setStatus(PlaylistStatus.SAVING);
        savePlaylist(getCurrentPlaylist(), intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME"));
      }
      // the CANCEL action is handled in onStartCommand
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // Runs on the main thread before the intent is queued, so it can reach work already running on
    // the worker thread. The CANCEL intent is still passed to super and later reaches
    // onHandleIntent, where no branch matches it.
    if ((intent != null) && ("com.mivorio.dev530702.app559216.Audio108802.PlaylistManager.action.CANCEL".equals(intent.getAction())))
    {
      this.cancelled = true;
      if (this.storage != null)
        this.storage.state = TaskState.CANCELLED;
      if (this.expander != null)
        this.expander.cancel();
      // stopSelf without an id stops the service even if other intents are still queued.
      stopSelf();
    }
    return super.onStartCommand(intent, flags, startId);
  }
}

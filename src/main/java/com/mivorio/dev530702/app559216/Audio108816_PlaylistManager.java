/*
 * Runs playlist jobs one at a time on an IntentService worker thread, picked by intent action:
 * load from a file, expand with tracks from app resources, or save to a file. Each outcome is
 * reported as a broadcast. Every status change goes both to a field and to a private
 * SharedPreferences file, so the static helpers can tell from any ContextWrapper what the service
 * is doing. The playlist produced by LOAD or EXPAND is kept in a static field that EXPAND and SAVE
 * read, so LOAD or setCurrentPlaylist must set it before either of them is useful. CANCEL is acted
 * on in onStartCommand on the main thread, where it raises a volatile flag and cancels the store
 * and expander that onHandleIntent checks once its work returns.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * IntentService hands intents to onHandleIntent one at a time in arrival order, so LOAD, EXPAND
 * and SAVE never overlap within this service; onStartCommand and onDestroy run on the main thread
 * alongside them, hence the volatile fields.
 */
public class Audio108816_PlaylistManager extends IntentService
{
    /**
     * Name of the preferences file that holds the status; setStatus writes it and getStoredStatus
     * reads it, so both must use this same name or readers only ever see UNKNOWN.
     */
    private final static String PLAYLIST_MANAGER_PREFS = "com.mivorio.dev530702.app559216.Audio108816.PlaylistManager";
    /**
     * Key whose value is the name() of the last PlaylistStatus written.
     */
    private final static String STATUS = "STATUS";

    /**
     * Last status set by this instance; broadcastError and the not-loaded broadcast send its name,
     * so setStatus must run before them.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Store of the most recent load or save; each loadPlaylist or savePlaylist replaces it, so
     * CANCEL and onDestroy only reach the latest one.
     */
    private volatile PlaylistFileStore playlistStore;
    /**
     * Expander of the most recent EXPAND, null until one has started.
     */
    private volatile PlaylistExpander playlistExpander;
    /**
     * Raised by a CANCEL intent and not cleared anywhere in this class, so any LOAD or EXPAND this
     * instance handles afterwards reports as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Static so it outlives a service instance, which stops once its queue is empty; LOAD and
     * EXPAND replace it only on success, while EXPAND and SAVE read it.
     */
    private static Playlist currentPlaylist;

    public Audio108816_PlaylistManager()
    {
        // The name labels the worker thread that IntentService creates.
        super("Audio108816_PlaylistManager");
    }

    static Playlist getCurrentPlaylist()
    {
        return currentPlaylist;
    }

    /**
     * If the status is not FRESH, or if there is an exception
     * while loading the playlist then nothing will be returned.
     *
     * @param filename  ... the file name of the playlist.
     * @param maxAgeMillis ... maximum permitted age, in milliseconds, of playlist data.
     * @return The playlist.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis)
    {
        Playlist playlist = null;
        // Assigned to the field before loading so that a CANCEL arriving mid-load can mark this
        // very store cancelled.
        playlistStore =  new PlaylistFileStore();
        if (playlistStore != null)
        {
            try
            {
                // The time is taken before the read, so the age measured below does not include
                // how long the load itself took.
                long currentTimeMillis = System.currentTimeMillis();
                playlistStore.load(this, filename);
                // A store that was cancelled, or that failed without throwing, leaves status
                // untouched here, so it stays LOADING as the caller set it and null is returned.
                if (!playlistStore.isCancelled() && !playlistStore.hasFailed())
                {
                    long elapsedTimeSinceLastUpdate = currentTimeMillis - playlistStore.timestamp;
                    // Example: maxAgeMillis 86400000 with a timestamp 3600000 ms before now gives
                    // elapsed 3600000, within the limit, so FRESH; an elapsed 90000000 would be
                    // STALE. A timestamp ahead of the clock gives a negative age and also counts
                    // as STALE, while a max age of zero or below accepts any age.
                    if ((maxAgeMillis <= 0L) || ((elapsedTimeSinceLastUpdate >= 0L) && (elapsedTimeSinceLastUpdate <= maxAgeMillis)))
                    {
                        // Only a fresh playlist is fetched; the STALE branch returns null but
                        // still records why.
                        playlist = playlistStore.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                    else
                    {
                        setStatus(PlaylistStatus.STALE);
                    }
                }
            }
            catch (FileNotFoundException ex)
            {
                // FileNotFoundException is caught before its superclass IOException, so a missing
                // file is reported as NOT_FOUND rather than ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Static so any component can check the state without a service instance; the value outlives
     * the service, so it is whatever status was last written, or UNKNOWN if nothing has been
     * stored yet.
     */
    static PlaylistStatus getStoredStatus(ContextWrapper contextWrapper)
    {
        PlaylistStatus storedStatus = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = contextWrapper.getSharedPreferences(PLAYLIST_MANAGER_PREFS, Context.MODE_PRIVATE);
        if ( (prefs != null) && prefs.contains(STATUS) )
        {
            String statusString = prefs.getString(STATUS, PlaylistStatus.UNKNOWN.name());
            // valueOf throws IllegalArgumentException for text that names no constant; setStatus
            // only ever stores name(), which maps back exactly.
            storedStatus = PlaylistStatus.valueOf(statusString);
        }
        return storedStatus;
    }

    /**
     * Lets callers provide the playlist that EXPAND and SAVE work on without a LOAD.
     */
    static void setCurrentPlaylist(Playlist playlist)
    {
        currentPlaylist = playlist;
    }

    /**
     * Needs a non-null playlist and a non-empty file name; otherwise it records ERROR_SAVING and
     * sends the error broadcast, leaving out the file name when it is null.
     */
    private void savePlaylist(Playlist playlist, String filename)
    {
        if ( (playlist != null) && (filename != null) && !"".equals(filename) )
        {
            // Set again here because the EXPAND path calls this straight after EXPANDED; onDestroy
            // reads SAVING to leave a running write alone.
            setStatus(PlaylistStatus.SAVING);
            // The new store wraps the playlist to be written and replaces any store left over from
            // a load.
            playlistStore = new PlaylistFileStore(playlist);
            if (playlistStore != null)
            {
                try
                {
                    // If save throws IOException, SAVED and the saved broadcast are skipped and
                    // the catch below reports ERROR_SAVING instead.
                    playlistStore.save(this, filename);
                    setStatus(PlaylistStatus.SAVED);
                    // Playlist has been saved.  Broadcast the file name to whoever is listening.

                    Intent msgIntent = new Intent();
                    // Receivers match on this action and read the file name extra.
                    msgIntent.setAction("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    msgIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    msgIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(msgIntent);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    setStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(filename, null);
                }
            }
        }
        else
        {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    /**
     * Updates the field first, then persists the name; commit() writes synchronously on the
     * calling worker thread, so getStoredStatus sees the new value once this returns.
     */
    private void setStatus(PlaylistStatus newStatus)
    {
        status = newStatus;
        SharedPreferences prefs = getSharedPreferences(PLAYLIST_MANAGER_PREFS, Context.MODE_PRIVATE);
        if (prefs != null)
        {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null)
            {
                editor.putString(STATUS, newStatus.name());
                editor.commit();
            }
        }
    }

    /**
     * Sends the current status name plus optional file name and playlist ID extras, each added
     * only when non-null; callers set the failure status first so the broadcast carries it.
     */
    private void broadcastError(String filename, String playlistID)
    {
        Intent msgIntent = new Intent();
        msgIntent.setAction("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.ERROR");
        msgIntent.addCategory(Intent.CATEGORY_DEFAULT);
        msgIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
        if (filename != null)
        {
            msgIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlistID != null)
        {
            msgIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistID);
        }
        sendBroadcast(msgIntent);
    }

    /**
     * @return true if the stored status says a playlist is being expanded.
     */
    static boolean isExpanding(ContextWrapper contextWrapper)
    {
        PlaylistStatus managerStatus = getStoredStatus(contextWrapper);
        return (managerStatus == PlaylistStatus.EXPANDING);
    }

    /**
     * True while the stored status is LOADING or EXPANDING; like the other queries it reads
     * preferences, not the instance field.
     */
    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper)
    {
        PlaylistStatus managerStatus = getStoredStatus(contextWrapper);
        return (managerStatus == PlaylistStatus.LOADING) || (managerStatus == PlaylistStatus.EXPANDING);
    }

    /**
     * True for a stored status of SAVING or EXPANDING.
     */
    static boolean isSavingOrExpanding(ContextWrapper contextWrapper)
    {
        PlaylistStatus managerStatus = getStoredStatus(contextWrapper);
        return (managerStatus == PlaylistStatus.SAVING) || (managerStatus == PlaylistStatus.EXPANDING);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        // A load that is still pending or running is cancelled by setting the store's state
        // directly, but while status is SAVING the store is left to finish its write.
        if ( (status != PlaylistStatus.SAVING) && (playlistStore != null) && (playlistStore.isPending() || playlistStore.isRunning()) )
        {
            playlistStore.state = TaskState.CANCELLED;
        }
        // An unfinished expansion is cancelled on destroy whatever the status.
        if ( (playlistExpander != null) && (playlistExpander.isPending() || playlistExpander.isRunning()) )
        {
            playlistExpander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Runs on the worker thread; a null intent or an unknown action does nothing.
        if (intent != null)
        {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.action.LOAD".equals(action))
            {
                // LOADING is stored first so isLoadingOrExpanding reports true for the whole load.
                setStatus(PlaylistStatus.LOADING);
                String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                // The default age limit is one day: 24 × 60 × 60 × 1000 = 86400000 ms.
                long maxAgeMillis = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
                if ( (filename != null) && !"".equals(filename) )
                {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillis);
                    // Cancellation is checked before the result, so even a playlist that finished
                    // loading is dropped if CANCEL arrived meanwhile, and currentPlaylist keeps
                    // its old value.
                    if (cancelled || ((playlistStore != null) && playlistStore.isCancelled()) || ((playlistExpander != null) && playlistExpander.isCancelled()))
                    {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                    else if (playlist != null)
                    {
                        if (playlist != null)
                        {
                            // Playlist has been loaded.  Broadcast the file name to whoever is listening.
                            Intent msgIntent = new Intent();
                            msgIntent.setAction("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            msgIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // currentPlaylist changes only on this successful path; a failed or
                            // cancelled load keeps the previous playlist.
                            currentPlaylist = playlist;
                            msgIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(msgIntent);
                        }
                    }
                    else
                    {
                        // A load that produced nothing without being cancelled gets its own action
                        // rather than the error broadcast.
                        Intent msgIntent = new Intent();
                        msgIntent.setAction("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        msgIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // status is whatever loadPlaylist last wrote, or still LOADING if the
                        // store failed without throwing.
                        msgIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
                        msgIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(msgIntent);
                    }
                }
                else
                {
                    // A missing or empty file name counts as a load error without creating a
                    // store.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            }
            else if ("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.action.EXPAND".equals(action))
            {
                // EXPANDING is stored before anything else so the expanding queries report it for
                // the whole expansion.
                setStatus(PlaylistStatus.EXPANDING);
                Playlist playlist = null;
                // Local snapshot of the static field; every read below uses it, so the source
                // stays the same even if currentPlaylist is replaced during expansion.
                Playlist comprehensivePlaylist = currentPlaylist;
                if (comprehensivePlaylist != null)
                {
                    // Kept for the error broadcasts sent after expansion.
                    String comprehensivePlaylistID = comprehensivePlaylist.getId();
                    // Each resource ID defaults to 0 when its extra is missing; all four must name
                    // string-array resources, since getStringArray throws
                    // Resources.NotFoundException for an ID it cannot find.
                    int audioProgramResID = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
                    int audioTitlesResID = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int audioDescriptionsResID = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int audioTrackTypesResID = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                    // A null or empty file name turns saving off.
                    boolean saveAfterExpanding = ((filename == null || "".equals(filename)) ? false :
                            intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false));

                    // The flag is checked again below, with playlistExpander.isCancelled, for a
                    // cancel during expansion.
                    if (cancelled)
                    {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, comprehensivePlaylist.getId());
                        return;
                    }
                    else
                    {
                        if (comprehensivePlaylist != null)
                        {
                            Resources resources = getResources();
                            if (resources != null)
                            {
                                // The expander starts from the source playlist's ID and title and
                                // is stored in the field before expanding, so a CANCEL can reach
                                // it.
                                playlistExpander = new PlaylistExpander(comprehensivePlaylist.getId(), comprehensivePlaylist.getTitle());
                                if (playlistExpander != null)
                                {
                                    // The four arrays go to addTracks in the order files, titles,
                                    // descriptions, types.
                                    String[] hrefs = resources.getStringArray(audioProgramResID);
                                    String[] titles = resources.getStringArray(audioTitlesResID);
                                    String[] descriptions = resources.getStringArray(audioDescriptionsResID);
                                    String[] types = resources.getStringArray(audioTrackTypesResID);
                                    // Copies creator, annotation, info and image from the source,
                                    // adds the tracks, then expand() yields the result; a null
                                    // result is reported below as ERROR_EXPANDING.
                                    playlist = playlistExpander.withCreator(comprehensivePlaylist.getCreator())
                                            .with(comprehensivePlaylist.getAnnotation())
                                            .with(comprehensivePlaylist.getInfo())
                                            .with(comprehensivePlaylist.getImage())
                                            .addTracks(hrefs, titles, descriptions, types)
                                            .expand();

                                }
                            }
                        }
                    }

                    // Playlist task may have been cancelled.  Only save it if successfully expanded.
                    if ( cancelled || ((playlistExpander != null) && playlistExpander.isCancelled()) )
                    {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, comprehensivePlaylistID);
                    }
                    else if (playlist != null)
                    {
                        // EXPANDED is written before the broadcast; when saving follows, the
                        // stored status moves on to SAVING and then SAVED or ERROR_SAVING.
                        setStatus(PlaylistStatus.EXPANDED);
                        if (playlist != null)
                        {
                            // Playlist has been expanded.  Broadcast the new playlist ID to whoever is listening.
                            Intent msgIntent = new Intent();
                            msgIntent.setAction("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            msgIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist becomes the current playlist.
                            currentPlaylist = playlist;
                            msgIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
                            sendBroadcast(msgIntent);
                        }
                        if (saveAfterExpanding)
                        {
                            // filename is known to be non-empty here, since saveAfterExpanding is
                            // false otherwise.
                            savePlaylist(playlist, filename);
                        }
                    }
                    else
                    {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, comprehensivePlaylistID);
                    }
                }
                else
                {
                    // With no current playlist there is nothing to expand, so the error broadcast
                    // carries only the status.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            }
            else if ("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.action.SAVE".equals(action))
            {
                // SAVING is stored before savePlaylist checks its arguments, so a null current
                // playlist or missing file name turns it into ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(currentPlaylist, intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME"));
            }
            else if ("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.action.CANCEL".equals(action))
            {
                // Cancellation is handled in onStartCommand.
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // This runs on the main thread before the intent is queued, so a CANCEL takes effect while
        // the worker is still busy instead of waiting behind queued intents.
        if ((intent != null) && "com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.action.CANCEL".equals(intent.getAction()))
        {
            // Flag cancellation and stop any running tasks.
            cancelled = true;
            if (playlistStore != null)
            {
                // Unlike onDestroy, this cancels the store even while status is SAVING.
                playlistStore.state = TaskState.CANCELLED;
            }
            if (playlistExpander != null)
            {
                playlistExpander.cancel();
            }
            // stopSelf() with no start ID stops the service even with intents still queued, and
            // onDestroy then applies its own cancel checks.
            stopSelf();
        }
        // The CANCEL intent is still passed on and queued, where onHandleIntent ignores it.
        return super.onStartCommand(intent, flags, startId);
    }
}

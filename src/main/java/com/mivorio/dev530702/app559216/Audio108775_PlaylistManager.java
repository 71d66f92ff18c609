/*
 * Handles queued intents on a worker thread to load a playlist file, expand the current playlist
 * with tracks from string-array resources, or save it, and broadcasts how each of these ends. A
 * successful load or expansion replaces the static currentPlaylist, which expand and save then
 * read. Each status goes both into a volatile field and into private SharedPreferences, and static
 * helpers read the latter to report progress from any context. A cancel intent is acted on in
 * onStartCommand on the main thread, where it sets a flag and cancels the store and expander the
 * worker may be using.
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

public class Audio108775_PlaylistManager extends IntentService
{
	/**
	 * Actions handled by onHandleIntent. The cancel action takes effect earlier, in
	 * onStartCommand.
	 */
	private static final String ACTION_LOAD = "com.mivorio.dev530702.app559216.Audio108775.PlaylistManager.action.LOAD";
	private static final String ACTION_SAVE = "com.mivorio.dev530702.app559216.Audio108775.PlaylistManager.action.SAVE";
	private static final String ACTION_EXPAND = "com.mivorio.dev530702.app559216.Audio108775.PlaylistManager.action.EXPAND";
	private static final String ACTION_CANCEL = "com.mivorio.dev530702.app559216.Audio108775.PlaylistManager.action.CANCEL";

	/**
	 * Extra keys used in both directions: requests carry them in, and replies such as the load and
	 * error broadcasts carry filename, status and playlist id back out.
	 */
	private static final String EXTRA_FILENAME = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
	private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";
	private static final String EXTRA_STATUS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";
	private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";
	private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";

	/**
	 * Broadcast actions sent by this service, each with CATEGORY_DEFAULT.
	 */
	private static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app559216.Audio108775.PlaylistManager.broadcast.PLAYLIST_LOADED";
	private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app559216.Audio108775.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	private static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app559216.Audio108775.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	private static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app559216.Audio108775.PlaylistManager.broadcast.PLAYLIST_SAVED";
	private static final String BROADCAST_ERROR = "com.mivorio.dev530702.app559216.Audio108775.PlaylistManager.broadcast.ERROR";

	/**
	 * Static playlist read by expand and save and replaced by a successful load or expansion.
	 * Without one, an expand ends in ERROR_EXPANDING and a save in ERROR_SAVING.
	 */
	private static Playlist currentPlaylist;

	/**
	 * The worker thread writes these and the main thread reads them in onStartCommand and
	 * onDestroy, which is why they are volatile.
	 */
	private volatile PlaylistFileStore storage;
	private volatile PlaylistExpander expander;
	/**
	 * Only onStartCommand sets this and nothing here clears it, so later loads and expansions by
	 * this instance all take their cancel paths.
	 */
	private volatile boolean cancelled;
	/**
	 * Last status set by setStatus. Broadcasts and onDestroy read it here instead of from
	 * preferences.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	public Audio108775_PlaylistManager()
	{
		// Names the IntentService worker thread.
		super( "Audio108775_PlaylistManager" );
	}

	/**
	 * The status name is sent as the reason, so every caller sets the status just before calling.
	 * Null filename or id extras are omitted.
	 */
	private void broadcastError( final String filename, final String playlist_id )
	{
		final Intent intent = new Intent();
		intent.setAction( BROADCAST_ERROR );
		intent.addCategory( Intent.CATEGORY_DEFAULT );
		intent.putExtra( EXTRA_STATUS, this.status.name() );
		if ( filename != null )
		{
			intent.putExtra( EXTRA_FILENAME, filename );
		}
		if ( playlist_id != null )
		{
			intent.putExtra( EXTRA_PLAYLIST_ID, playlist_id );
		}
		sendBroadcast( intent );
	}

	/**
	 * Yields a playlist only for a file that loads and is young enough; otherwise it yields null,
	 * with status set to STALE, NOT_FOUND or ERROR_LOADING. A cancelled or failed store leaves the
	 * status unchanged.
	 */
	private Playlist loadPlaylist( final String filename, final long max_age_milliseconds )
	{
		Playlist result = null;

		// Held in a field so onStartCommand can cancel this store mid-load.
		this.storage = new PlaylistFileStore();
		if ( this.storage != null )
		{
			try
			{
				// Captured before loading so reading time is not counted in the age.
				final long now = System.currentTimeMillis();

				this.storage.load( this, filename );
				if ( !this.storage.isCancelled() && !this.storage.isFailed() )
				{
					final long age_millisec = now - this.storage.timestamp;
					// The age test applies only for a positive max age, and a future timestamp is
					// treated as stale. Example: max age 5000 with a timestamp 2000 ms ago gives
					// age 2000, within range, so the playlist is returned and the status becomes
					// FRESH.
					if ( max_age_milliseconds > 0 && (age_millisec < 0L || age_millisec > max_age_milliseconds) )
					{
						setStatus( PlaylistStatus.STALE );
					}
					else
					{
						result = this.storage.getPlaylist( this );
						setStatus( PlaylistStatus.FRESH );
					}
				}
			}
			catch ( final FileNotFoundException e )
			{
				// Listed before IOException because it is a subclass. A missing file becomes
				// NOT_FOUND without a stack trace.
				setStatus( PlaylistStatus.NOT_FOUND );
			}
			catch ( final IOException e )
			{
				e.printStackTrace();
				setStatus( PlaylistStatus.ERROR_LOADING );
			}
		}

		return result;
	}

	/**
	 * On success, sets SAVED and broadcasts BROADCAST_PLAYLIST_SAVED with the filename. A null
	 * playlist, a null or empty filename, or an IOException from save instead sets ERROR_SAVING
	 * and sends an error broadcast with the filename.
	 */
	private void savePlaylist( final Playlist playlist, final String filename )
	{
		if ( playlist != null && filename != null && !"".equals( filename ) )
		{
			setStatus( PlaylistStatus.SAVING );
			this.storage = new PlaylistFileStore( playlist );
			if ( this.storage == null )
			{
				return;
			}

			try
			{
				this.storage.save( this, filename );
				setStatus( PlaylistStatus.SAVED );

				final Intent intent = new Intent();
				intent.setAction( BROADCAST_PLAYLIST_SAVED );
				intent.addCategory( Intent.CATEGORY_DEFAULT );
				intent.putExtra( EXTRA_FILENAME, filename );
				sendBroadcast( intent );
				// Leaves before the error path below, which only invalid arguments and an
				// IOException reach.
				return;
			}
			catch ( final IOException e )
			{
				e.printStackTrace();
			}
		}

		setStatus( PlaylistStatus.ERROR_SAVING );
		broadcastError( filename, null );
	}

	/**
	 * Runs on the single worker thread, one queued intent at a time. A cancel intent reaches here
	 * only after onStartCommand has handled it.
	 */
	@Override
	protected void onHandleIntent( final Intent intent )
	{
		if ( intent != null )
		{
			final String action = intent.getAction();

			if ( ACTION_LOAD.equals( action ) )
			{
				setStatus( PlaylistStatus.LOADING );

				final String filename = intent.getStringExtra( EXTRA_FILENAME );
				// The extra's default is 86400000 ms, and zero or less turns the age check off.
				final long max_age_milliseconds = intent.getLongExtra( EXTRA_MAX_AGE_MILLISECS, 86400000 );

				if ( filename != null && !"".equals( filename ) )
				{
					final Playlist playlist = loadPlaylist( filename, max_age_milliseconds );
					// Tested after loading, so a cancel during the load reports CANCELLED_LOADING
					// even if a playlist was read, and currentPlaylist is left unchanged.
					if ( !cancelled && (this.storage == null || !this.storage.isCancelled()) && (this.expander == null || !this.expander.isCancelled()) )
					{
						if ( playlist != null )
						{
							if ( playlist != null )
							{
								final Intent intent2 = new Intent();
								intent2.setAction( BROADCAST_PLAYLIST_LOADED );
								intent2.addCategory( Intent.CATEGORY_DEFAULT );
								// Set ahead of the broadcast so receivers calling
								// getCurrentPlaylist get this playlist.
								currentPlaylist = playlist;
								intent2.putExtra( EXTRA_FILENAME, filename );
								sendBroadcast( intent2 );
							}
						}
						else
						{
							final Intent intent2 = new Intent();
							intent2.setAction( BROADCAST_PLAYLIST_NOT_LOADED );
							intent2.addCategory( Intent.CATEGORY_DEFAULT );
							// Receivers learn the cause from the status, which is still LOADING
							// when the store failed without an exception.
							intent2.putExtra( EXTRA_STATUS, this.status.name() );
							intent2.putExtra( EXTRA_FILENAME, filename );
							sendBroadcast( intent2 );
						}
					}
					else
					{
						setStatus( PlaylistStatus.CANCELLED_LOADING );
						broadcastError( filename, null );
					}
				}
				else
				{
					// Reached for a null or empty filename, before any file access.
					setStatus( PlaylistStatus.ERROR_LOADING );
					broadcastError( filename, null );
				}
			}
			else if ( ACTION_EXPAND.equals( action ) )
			{
				setStatus( PlaylistStatus.EXPANDING );

				// Captured once so a concurrent setCurrentPlaylist does not change the playlist
				// mid-expansion.
				final Playlist playlist = currentPlaylist;
				Playlist expanded_playlist = null;
				String playlist_id = null;

				if ( playlist != null )
				{
					playlist_id = playlist.getId();

					// Absent extras give 0, which is not a valid resource id, so getStringArray
					// throws Resources.NotFoundException for it.
					final int files_res_id = intent.getIntExtra( EXTRA_FILES_RES_ID, 0 );
					final int titles_res_id = intent.getIntExtra( EXTRA_TITLES_RES_ID, 0 );
					final int descriptions_res_id = intent.getIntExtra( EXTRA_DESCRIPTIONS_RES_ID, 0 );
					final int track_types_res_id = intent.getIntExtra( EXTRA_TRACK_TYPES_RES_ID, 0 );
					final String save_to_filename = intent.getStringExtra( EXTRA_FILENAME );
					// A missing or empty filename means no save.
					final boolean save_after_expanding = (save_to_filename != null && "".equals( save_to_filename ) == false
							&& intent.getBooleanExtra( EXTRA_SAVE_AFTER_EXPANDING, false ));

					// Reports an early cancel without returning. The expansion below is skipped,
					// and the status check that follows stops a second report.
					if ( this.cancelled )
					{
						setStatus( PlaylistStatus.CANCELLED_EXPANDING );
						broadcastError( null, playlist.getId() );
					}
					else
					{
						if ( playlist != null )
						{
							final Resources resources = getResources();
							if ( resources != null )
							{
								// The field lets a cancel on the main thread reach this expander
								// during build.
								this.expander = new PlaylistExpander( playlist.getId(), playlist.getName() );
								if ( this.expander != null )
								{
									final String[] files = resources.getStringArray( files_res_id );
									final String[] titles = resources.getStringArray( titles_res_id );
									final String[] descriptions = resources.getStringArray( descriptions_res_id );
									final String[] track_types = resources.getStringArray( track_types_res_id );

									// Copies the current playlist's id, name, description, author,
									// image and link and adds tracks from the four resource
									// arrays.
									expanded_playlist = this.expander.withDescription( playlist.getDescription() )
										.withAuthor( playlist.getAuthor() )
										.withImage( playlist.getImage() )
										.withLink( playlist.getLink() )
										.addTracks( files, titles, descriptions, track_types )
										.build();
								}
							}
						}
					}

					// Status was set to EXPANDING when this request began, so it equals
					// CANCELLED_EXPANDING here only after the early cancel branch above.
					if ( this.status == PlaylistStatus.CANCELLED_EXPANDING )
					{
						// The cancellation before expansion has already been reported.
					}
					else if ( this.cancelled || (this.expander != null && this.expander.isCancelled()) )
					{
						setStatus( PlaylistStatus.CANCELLED_EXPANDING );
						broadcastError( null, playlist_id );
					}
					else if ( expanded_playlist != null )
					{
						setStatus( PlaylistStatus.EXPANDED );
						if ( expanded_playlist != null )
						{
							final Intent intent2 = new Intent();
							intent2.setAction( BROADCAST_PLAYLIST_EXPANDED );
							intent2.addCategory( Intent.CATEGORY_DEFAULT );
							// Updated before broadcasting so receivers see the expanded playlist.
							currentPlaylist = expanded_playlist;
							intent2.putExtra( EXTRA_PLAYLIST_ID, expanded_playlist.getId() );
							sendBroadcast( intent2 );
						}

						// Save the playlist, if requested
						if ( save_after_expanding )
						{
							// Happens after the EXPANDED broadcast. The status then moves to
							// SAVING and ends at SAVED or ERROR_SAVING, each announced by its own
							// broadcast.
							savePlaylist( expanded_playlist, save_to_filename );
						}
					}
					else
					{
						// Reached when getResources returned null or build produced nothing.
						setStatus( PlaylistStatus.ERROR_EXPANDING );
						broadcastError( null, playlist_id );
					}
				}
				else
				{
					// No current playlist exists, so the error carries neither filename nor id.
					setStatus( PlaylistStatus.ERROR_EXPANDING );
					broadcastError( null, null );
				}
			}
			else if ( ACTION_SAVE.equals( action ) )
			{
				// Set before savePlaylist checks its arguments, so a bad filename still passes
				// through SAVING to ERROR_SAVING.
				setStatus( PlaylistStatus.SAVING );

				final String filename = intent.getStringExtra( EXTRA_FILENAME );

				savePlaylist( currentPlaylist, filename );
			}
			else if ( ACTION_CANCEL.equals( action ) )
			{
				// No action to be taken here
			}
		}
		return;
	}

	/**
	 * Queries the persisted status, so callers outside the service can poll progress.
	 */
	static boolean isExpanding( final ContextWrapper context )
	{
		return getStatus( context ) == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding( final ContextWrapper context )
	{
		final PlaylistStatus status = getStatus( context );
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}

	static boolean isSavingOrExpanding( final ContextWrapper context )
	{
		final PlaylistStatus status = getStatus( context );
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}

	static Playlist getCurrentPlaylist()
	{
		return currentPlaylist;
	}

	static void setCurrentPlaylist( final Playlist playlist )
	{
		currentPlaylist = playlist;
	}

	/**
	 * commit writes synchronously, so the STATUS entry is visible to getStatus once this returns.
	 */
	private void setStatus( final PlaylistStatus status )
	{
		this.status = status;
		final SharedPreferences preferences = getSharedPreferences( "com.mivorio.dev530702.app559216.Audio108775.PlaylistManager", Context.MODE_PRIVATE );
		if ( preferences != null )
		{
			final SharedPreferences.Editor editor = preferences.edit();
			if ( editor != null )
			{
				editor.putString( "STATUS", status.name() );
				editor.commit();
			}
		}
	}

	/**
	 * Gives UNKNOWN until a status has been stored. The preferences name must stay equal to the
	 * one in setStatus.
	 */
	static PlaylistStatus getStatus( final ContextWrapper context )
	{
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		final SharedPreferences preferences = context.getSharedPreferences( "com.mivorio.dev530702.app559216.Audio108775.PlaylistManager", Context.MODE_PRIVATE );
		if ( preferences != null && preferences.contains( "STATUS" ) )
		{
			// valueOf throws IllegalArgumentException for a stored string that is no
			// PlaylistStatus name.
			status = PlaylistStatus.valueOf( preferences.getString( "STATUS", PlaylistStatus.UNKNOWN.name() ) );
		}

		return status;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		// Cancel the storage task, *unless* a save is in progress.
		if ( this.status != PlaylistStatus.SAVING )
		{
			if ( this.storage != null && (this.storage.isPending() || this.storage.isRunning()) )
			{
				this.storage.state = TaskState.CANCELLED;
			}
		}
		// Unlike the store, the expander is cancelled regardless of status.
		if ( this.expander != null && (this.expander.isPending() || this.expander.isRunning()) )
		{
			this.expander.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Called on the main thread before the intent is queued, so a cancel is noticed while the
	 * worker is still running an earlier request.
	 */
	@Override
	public int onStartCommand( final Intent intent, int flags, int previous_start_id )
	{
		if ( intent != null )
		{
			final String action = intent.getAction();
			if ( ACTION_CANCEL.equals( action ) )
			{
				// The flag is set before the tasks are marked, so whichever check the worker
				// reaches next sees the cancel.
				this.cancelled = true;
				if ( this.storage != null )
				{
					this.storage.state = TaskState.CANCELLED;
				}
				if ( this.expander != null )
				{
					this.expander.cancel();
				}

				// Stops the service, which then runs onDestroy.
				stopSelf();
			}
		}

		// The cancel intent is still queued, and onHandleIntent ignores it.
		return super.onStartCommand( intent, flags, previous_start_id );
	}
}

/*
 * Runs playlist work in the background one request at a time and reports each outcome by
 * broadcast. LOAD reads a playlist file through PlaylistFileStore, rejects it when older than a
 * maximum age, and keeps it in the static currentPlaylist. EXPAND builds a new playlist from that
 * current one plus string-array resources through PlaylistExpander, and can save the result. SAVE
 * writes the current playlist to a file. Every stage writes a PlaylistStatus to shared
 * preferences, which other components query through the static helpers, while CANCEL is caught in
 * onStartCommand and sets flags that the worker thread checks after each step.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio108826_PlaylistManager extends IntentService {
	private static final String SHARED_PREFS_FILENAME = "com.mivorio.dev530702.app559216.Audio108826.PlaylistManager";
	private static final String STATUS_PREF_KEY = "STATUS";
	private static final String ACTION_LOAD = "com.mivorio.dev530702.app559216.Audio108826.PlaylistManager.action.LOAD";
	private static final String ACTION_CANCEL = "com.mivorio.dev530702.app559216.Audio108826.PlaylistManager.action.CANCEL";
	private static final String ACTION_EXPAND = "com.mivorio.dev530702.app559216.Audio108826.PlaylistManager.action.EXPAND";
	private static final String ACTION_SAVE = "com.mivorio.dev530702.app559216.Audio108826.PlaylistManager.action.SAVE";
	static final String PLAYLIST_LOADED_BROADCAST_ACTION = "com.mivorio.dev530702.app559216.Audio108826.PlaylistManager.broadcast.PLAYLIST_LOADED";
	static final String PLAYLIST_NOT_LOADED_BROADCAST_ACTION = "com.mivorio.dev530702.app559216.Audio108826.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	static final String PLAYLIST_EXPANDED_BROADCAST_ACTION = "com.mivorio.dev530702.app559216.Audio108826.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	static final String PLAYLIST_SAVED_BROADCAST_ACTION = "com.mivorio.dev530702.app559216.Audio108826.PlaylistManager.broadcast.PLAYLIST_SAVED";
	private static final String ERROR_BROADCAST_ACTION = "com.mivorio.dev530702.app559216.Audio108826.PlaylistManager.broadcast.ERROR";
	private static final String EXTRA_STATUS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";
	static final String EXTRA_FILENAME = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
	private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";
	private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";
	/**
	 * In-memory copy of the last value passed to setStatus; broadcasts and onDestroy read this
	 * copy, while other components read the persisted one through getStatus.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Written on the main thread in onStartCommand and read on the worker thread, hence volatile;
	 * it is only ever set to true, so it stays set for the rest of this service instance's life.
	 */
	private volatile boolean cancelled;
	private volatile PlaylistFileStore playlistStorage;
	private volatile PlaylistExpander playlistExpander;
	/**
	 * Static, so it outlives a single service instance; it is replaced by a successful load, a
	 * successful expansion or setCurrentPlaylist.
	 */
	private static Playlist currentPlaylist;
	
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
	
	/**
	 * Returns UNKNOWN when the key was never written; the stored string is always a constant name
	 * because setStatus writes newStatus.name(), which Enum.valueOf needs or it throws.
	 */
	static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		final SharedPreferences pref = contextWrapper.getSharedPreferences(SHARED_PREFS_FILENAME, MODE_PRIVATE);
		if (pref != null) {
			if (pref.contains(STATUS_PREF_KEY)) {
				result = Enum.valueOf(PlaylistStatus.class,
						pref.getString(STATUS_PREF_KEY, PlaylistStatus.UNKNOWN.name()));
			}
		}
		return result;
	}
	
	static boolean isExpanding(ContextWrapper contextWrapper) {
		return getStatus(contextWrapper) == PlaylistStatus.EXPANDING;
	}
	
	static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
		PlaylistStatus status = getStatus(contextWrapper);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	
	static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
		PlaylistStatus status = getStatus(contextWrapper);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}
	
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}
	
	/**
	 * Uses commit rather than apply so the value is on disk before the next broadcast is sent,
	 * letting a receiver that calls getStatus see the new state; the blocking write happens on the
	 * worker thread.
	 */
	private void setStatus(PlaylistStatus newStatus) {
		this.status = newStatus;
		
		final SharedPreferences pref = getSharedPreferences(SHARED_PREFS_FILENAME, MODE_PRIVATE);
		if (pref != null) {
			final SharedPreferences.Editor editor = pref.edit();
			if (editor != null) {
				editor.putString(STATUS_PREF_KEY, newStatus.name());
				editor.commit();
			}
		}
	}
	
	/**
	 * EXTRA_STATUS carries the current status name so a receiver can tell which stage failed;
	 * filename and playlist id are added only when non-null.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent intent = new Intent();
		intent.setAction(ERROR_BROADCAST_ACTION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			intent.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(intent);
	}

	public Audio108826_PlaylistManager() {
		super("Audio108826_PlaylistManager");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// A save in progress is not cancelled, so a write can finish even while the service is
		// being torn down; the expander is cancelled regardless of status.
		if (status != PlaylistStatus.SAVING) {
			if (playlistStorage != null) {
				if (playlistStorage.isRunning() || playlistStorage.isPending()) {
					playlistStorage.state = PlaylistTaskState.CANCELLED;
				}
			}
		}
		if (playlistExpander != null) {
			if (playlistExpander.isRunning() || playlistExpander.isPending()) {
				playlistExpander.cancel();
			}
		}
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			
			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// Default maximum age is 86400000 ms, that is 24 hours.
				final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L); 
				if (filename != null && !"".equals(filename)) {
				    // loadPlaylist leaves status at FRESH, STALE, NOT_FOUND or ERROR_LOADING, or
				    // still LOADING when the open was cancelled or failed; that value is what the
				    // NOT_LOADED broadcast reports.
				    final Playlist playlist = loadPlaylist(filename, maxAgeMillis);
					boolean busy = false;
					// Checked after the load, so a cancel that arrives during the read discards
					// the result instead of publishing it.
					if (cancelled || 
							(playlistStorage != null && playlistStorage.isCancelled()) ||
							(playlistExpander != null && playlistExpander.isCancelled())) {
						busy = true;
					}
					if (!busy) {
						if (playlist != null) {
							// Save into member variable
							if (playlist != null) {
								Intent loadedIntent = new Intent();
								loadedIntent.setAction(PLAYLIST_LOADED_BROADCAST_ACTION);
								loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
								currentPlaylist = playlist;
								loadedIntent.putExtra(EXTRA_FILENAME, filename);
								sendBroadcast(loadedIntent);
							}
						} else {
							Intent notLoadedIntent = new Intent();
							notLoadedIntent.setAction(PLAYLIST_NOT_LOADED_BROADCAST_ACTION);
							notLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
							notLoadedIntent.putExtra(EXTRA_STATUS, status.name());
							notLoadedIntent.putExtra(EXTRA_FILENAME, filename);
							sendBroadcast(notLoadedIntent);
						}
					} else {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
				} else {
					// Filename is empty or null
					// Error
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			} else if (ACTION_EXPAND.equals(action)) {
				String playlistId = null;
				setStatus(PlaylistStatus.EXPANDING);
				// Snapshot of the static field so the expansion and the id reported later refer to
				// the same playlist even if setCurrentPlaylist is called meanwhile.
				final Playlist playlistToExpand = currentPlaylist; 
				if (playlistToExpand != null) {
					playlistId = playlistToExpand.getId();
					// Resource ids default to 0 when the extra is absent; getStringArray throws
					// Resources.NotFoundException for an id that does not exist.
					final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					final String filename = intent.getStringExtra(EXTRA_FILENAME);
					boolean saveAfterExpanding = false;
					// A null or empty filename turns saving off here.
					if (filename != null && !"".equals(filename)) {
						saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					}
					
					Playlist expanded = null;
					if (!cancelled) {
						// Expand
						if (playlistToExpand != null) {
							Resources res = getResources();
							if (res != null) {
								playlistExpander = new PlaylistExpander(playlistToExpand.getId(), playlistToExpand.getTitle());
								if (playlistExpander != null) {
									String[] files = res.getStringArray(filesResId);
									String[] titles = res.getStringArray(titlesResId);
									String[] descriptions = res.getStringArray(descriptionsResId);
									String[] trackTypesMacroString = res.getStringArray(trackTypesResId);
									// The builder is fed the original items, then metadata,
									// attributes and options, then the resource arrays, and build
									// produces a new Playlist.
									expanded = playlistExpander
											.setItems(playlistToExpand.getItems())
											.apply(playlistToExpand.getMetadata())
											.apply(playlistToExpand.getAttributes())
											.apply(playlistToExpand.getOptions())
											.expandItems(files, titles, descriptions, trackTypesMacroString)
											.build();
								}
							}
						}
					} else {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistToExpand.getId());
					}
					
					// Cancellation is checked again after build so a cancel during expansion
					// discards the result; the status guard stops a second error broadcast when
					// the earlier branch already reported one.
					if (status != PlaylistStatus.CANCELLED_EXPANDING && (cancelled || playlistExpander != null && playlistExpander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else {
						if (expanded != null) {
							setStatus(PlaylistStatus.EXPANDED);
							// Broadcast playlist has been expanded
							// Save into member variable
							if (expanded != null) {
								final Intent loadedIntent = new Intent();
								loadedIntent.setAction(PLAYLIST_EXPANDED_BROADCAST_ACTION);
								loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
								currentPlaylist = expanded;
								loadedIntent.putExtra(EXTRA_PLAYLIST_ID, expanded.getId());
								sendBroadcast(loadedIntent);
							}
							// Saving runs only after the EXPANDED broadcast, so receivers first
							// see the new playlist, then a SAVED or save-error broadcast.
							if (saveAfterExpanding) {
								savePlaylist(expanded, filename);
							}
						} else if (status != PlaylistStatus.CANCELLED_EXPANDING) {
							setStatus(PlaylistStatus.ERROR_EXPANDING);
							broadcastError(null, playlistId);
						}
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				final Playlist playlistToSave = currentPlaylist;
				// savePlaylist sets SAVING again and ends in SAVED or ERROR_SAVING; a null
				// currentPlaylist gives ERROR_SAVING.
				savePlaylist(playlistToSave, filename);
			} else if (ACTION_CANCEL.equals(action)) {
				// Handled in onStartCommand
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_CANCEL.equals(action)) {
				cancelled = true;
				if (playlistStorage != null) {
					playlistStorage.state = PlaylistTaskState.CANCELLED;
				}
				if (playlistExpander != null) {
					playlistExpander.cancel();
				}
				// stopSelf leads to onDestroy, which cancels any pending storage or expander work
				// not already covered here.
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Any null or empty argument, or an IOException from the store, ends in ERROR_SAVING with an
	 * error broadcast carrying the filename.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		boolean savedSuccessfully = false;
		if (playlist != null && filename != null && !"".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);
			playlistStorage = new PlaylistFileStore(playlist);
			if (playlistStorage != null) {
				try {
					playlistStorage.save(this, filename);
					savedSuccessfully = true;
					setStatus(PlaylistStatus.SAVED);
					
					Intent savedIntent = new Intent();
					savedIntent.setAction(PLAYLIST_SAVED_BROADCAST_ACTION);
					savedIntent.addCategory(Intent.CATEGORY_DEFAULT);
					savedIntent.putExtra(EXTRA_FILENAME, filename);
					sendBroadcast(savedIntent);
				} catch (IOException e) {
					// Error saving
					e.printStackTrace();
				}
			}
		}
		if (!savedSuccessfully) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}
	
	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		Playlist result = null;
		// Assigned to the field so onStartCommand and onDestroy can mark this load as cancelled
		// while it runs.
		playlistStorage = new PlaylistFileStore();
		if (playlistStorage != null) {
			try {
				// The time is taken before the file is opened, so the age is measured from when
				// the request began reading.
				final long now = System.currentTimeMillis();
				playlistStorage.open(this, filename);
				// When the open was cancelled or failed, null is returned and the status is left
				// at LOADING.
				if (!playlistStorage.isCancelled() && !playlistStorage.hasFailed()) {
					final long age = now - playlistStorage.timestamp;
					// A maximum age of zero or less turns the age check off. With the default
					// 86400000 and a timestamp 90000000 ms ago, age is 90000000, more than the
					// limit, so the status becomes STALE and null is returned; a timestamp in the
					// future gives a negative age and is also STALE.
					if (maxAgeMillis > 0) {
						if (age < 0 || age > maxAgeMillis) {
							setStatus(PlaylistStatus.STALE);
							return result;
						}
					}
					result = playlistStorage.readPlaylist(this);
					setStatus(PlaylistStatus.FRESH);
				}
			} catch (FileNotFoundException e) {
				// FileNotFoundException is caught before IOException because it is a subclass; a
				// missing file gets its own status.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException ioex) {
				setStatus(PlaylistStatus.ERROR_LOADING);
				ioex.printStackTrace();
			}
		}
		return result;
	}

}

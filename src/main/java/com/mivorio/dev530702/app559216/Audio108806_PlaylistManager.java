/*
 * Runs playlist load, expand and save jobs one queued intent at a time on the IntentService worker
 * thread, sharing the working playlist through a static field. LOAD reads a file through
 * PlaylistFileStore and rejects it when too old, EXPAND merges string-array resources into the
 * current playlist through PlaylistExpander and may save the result, and SAVE writes the current
 * playlist. Each step records a PlaylistStatus in a field and in private SharedPreferences, where
 * the static queries read it, and reports outcomes by broadcast. CANCEL is caught in
 * onStartCommand on the main thread and flags the running store or expander.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio108806_PlaylistManager extends IntentService {
	/**
	 * Last status set by this instance; volatile because onHandleIntent writes it on the worker
	 * thread while onDestroy reads it on the main thread.
	 */
	private volatile PlaylistStatus status;
	private static Playlist currentPlaylist;
	/**
	 * Holds the store of the latest load or save; savePlaylist replaces a load's store, so
	 * onDestroy and CANCEL act on whichever job ran last.
	 */
	private volatile PlaylistFileStore store;
	private volatile PlaylistExpander expander;
	/**
	 * Set only by a CANCEL seen in onStartCommand; nothing here clears it, so later LOAD and
	 * EXPAND jobs in this instance report cancellation.
	 */
	private volatile boolean cancelled;

	public Audio108806_PlaylistManager() {
		super("Audio108806_PlaylistManager");
		
		this.status = PlaylistStatus.UNKNOWN;
	}

	static Playlist getCurrentPlaylist(){
		return currentPlaylist;
	}
	
	/**
	 * Returns the playlist only when loading succeeds and it is fresh, otherwise null with the
	 * reason in status: STALE, NOT_FOUND, ERROR_LOADING, or still LOADING when the store reports
	 * cancelled or failed without throwing.
	 */
	private Playlist loadPlaylist(String filename, long maxAge){
		Playlist playlist = null;
		long now;

		this.store = new PlaylistFileStore();
		if(this.store != null){
			try {
				// The clock is read before loading, so time spent reading the file does not count
				// toward the age.
				now = System.currentTimeMillis();
				this.store.load(this, filename);
				if(!this.store.isCancelled() && !this.store.hasFailed()){
					long age = now - this.store.timestamp;
					// A maxAge of zero or less turns the check off, and a negative age, a
					// timestamp ahead of the clock, counts as stale. With maxAge 86,400,000 ms, a
					// file stamped 90,000,000 ms ago is STALE and null is returned.
					if(maxAge > 0 && (age < 0 || age > maxAge)){
						this.setStatus(PlaylistStatus.STALE);
					}
					else {
						playlist = this.store.toPlaylist(this);
						this.setStatus(PlaylistStatus.FRESH);
					}
				}
			} catch (FileNotFoundException e) {
				this.setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				this.setStatus(PlaylistStatus.ERROR_LOADING);
			}		
		}

		return playlist;
	}
	
	/**
	 * Reads the status persisted by setStatus, so callers without the service instance can query
	 * it; UNKNOWN when nothing is stored, while a stored string that is no PlaylistStatus name
	 * makes valueOf throw.
	 */
	static PlaylistStatus getStatus(ContextWrapper context){
		PlaylistStatus status = PlaylistStatus.UNKNOWN;

		SharedPreferences prefs = context
				.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108806.PlaylistManager", Context.MODE_PRIVATE);
		if(prefs != null){
			if(prefs.contains("STATUS")){
				status = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
			}
		}
		
		return status;
	}
	
	static void setCurrentPlaylist(Playlist playlist){
		Audio108806_PlaylistManager.currentPlaylist = playlist;
	}

	/**
	 * Rejects a null playlist or a null or empty filename with ERROR_SAVING; otherwise writes
	 * through a new store and broadcasts PLAYLIST_SAVED with the filename, or ERROR_SAVING on
	 * IOException.
	 */
	private void savePlaylist(Playlist playlist, String filename)
	{
		if(playlist == null || filename == null || "".equals(filename)){
			this.setStatus(PlaylistStatus.ERROR_SAVING);
			this.broadcastError(filename, null);
		}
		else {
			this.setStatus(PlaylistStatus.SAVING);
			this.store = new PlaylistFileStore(playlist);

			if(this.store != null){
				try {
					this.store.save(this, filename);
					this.setStatus(PlaylistStatus.SAVED);
					Intent intent = new Intent();
					intent.setAction("com.mivorio.dev530702.app559216.Audio108806.PlaylistManager.broadcast.PLAYLIST_SAVED");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
					this.sendBroadcast(intent);
				} catch (IOException e) {
					e.printStackTrace();
					this.setStatus(PlaylistStatus.ERROR_SAVING);
					this.broadcastError(filename, null);
				}
			}
		}
	}

	/**
	 * Writes the field and the preference together; commit writes synchronously, so getStatus
	 * elsewhere sees the value once this returns.
	 */
	private void setStatus(PlaylistStatus status){
		this.status = status;
		SharedPreferences prefs = this.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108806.PlaylistManager",
				Context.MODE_PRIVATE);
		
		if(prefs != null){
			Editor editor = prefs.edit();
			if(editor != null){
				editor.putString("STATUS", status.name());
				editor.commit();
			}
		}
	}

	/**
	 * Carries the current status name, so callers set the failing status first; filename and
	 * playlist id extras are added only when non-null.
	 */
	private void broadcastError(String filename, String playlistId){
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app559216.Audio108806.PlaylistManager.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", this.status.name());
		if(filename != null){
			intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
		}
		if(playlistId != null){
			intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		}
		this.sendBroadcast(intent);
	}
	
	static boolean isExpanding(ContextWrapper context){
		PlaylistStatus status = Audio108806_PlaylistManager.getStatus(context);
		return (status == PlaylistStatus.EXPANDING);
	}
	
	/**
	 * EXPANDING counts as loading here and also as saving in isSaving; an EXPAND job can end with
	 * a save.
	 */
	static boolean isLoading(ContextWrapper context){
		PlaylistStatus status = Audio108806_PlaylistManager.getStatus(context);
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}

	static boolean isSaving(ContextWrapper context){
		PlaylistStatus status = Audio108806_PlaylistManager.getStatus(context);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {

		// A store still pending or running is marked cancelled, except while status is SAVING, so
		// stopping the service does not cut off a save.
		if(this.status != PlaylistStatus.SAVING && this.store != null && (this.store.isPending() || this.store.isRunning())) {
			this.store.state = TaskState.CANCELLED;
		}

		if(this.expander != null && (this.expander.isPending() || this.expander.isRunning())){
			this.expander.cancel();
		}

		super.onDestroy();
	}


	/**
	 * Runs on the worker thread; an unknown action, or CANCEL which onStartCommand already
	 * handled, does nothing.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent != null){
			final String action = intent.getAction();
			if ("com.mivorio.dev530702.app559216.Audio108806.PlaylistManager.action.LOAD".equals(action)) {
				this.setStatus(PlaylistStatus.LOADING);

				final String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
				final long maxAge = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);

				if(filename != null && !"".equals(filename)){
					Playlist newPlaylist = this.loadPlaylist(filename, maxAge);

					// The expander check also catches a cancelled expander left from an earlier
					// EXPAND in this instance.
					if(this.cancelled || (this.store != null && this.store.isCancelled()) || (this.expander != null && this.expander.isCancelled())){
						this.setStatus(PlaylistStatus.CANCELLED_LOADING);
						this.broadcastError(filename, null);
					}
					else if(newPlaylist != null){
						if(newPlaylist != null) {
							// Broadcast that the playlist was loaded
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108806.PlaylistManager.broadcast.PLAYLIST_LOADED");
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// The static playlist is replaced before the broadcast goes out, so
							// receivers calling getCurrentPlaylist see the new one.
							Audio108806_PlaylistManager.currentPlaylist = newPlaylist;
							broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
							this.sendBroadcast(broadcastIntent);
						}
					}
					else {
						// Broadcast that the playlist could not be loaded
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108806.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", this.status.name());
						broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
						this.sendBroadcast(broadcastIntent);
					}
				}
				else {
					// Broadcast error
					this.setStatus(PlaylistStatus.ERROR_LOADING);
					this.broadcastError(filename, null);
				}
			}
			else if ("com.mivorio.dev530702.app559216.Audio108806.PlaylistManager.action.EXPAND".equals(action)) {
				// Works on whatever LOAD or setCurrentPlaylist left in the static field; with none
				// it ends in ERROR_EXPANDING with no ids.
				this.setStatus(PlaylistStatus.EXPANDING);

				final Playlist playlist = Audio108806_PlaylistManager.currentPlaylist;
				Playlist expanded = null;
				
				if(playlist != null){
					final String playlistId = playlist.getId();
					// Each id defaults to 0 and must name a string-array resource, since
					// getStringArray throws for an id it cannot find.
					final int filesId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
					final int titlesId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
					final int descriptionsId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					final int trackTypesId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					final String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
					// A null or empty filename turns the save off.
					final boolean saveAfterExpanding = (filename != null && !"".equals(filename) && 
							intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false));
					
					if(this.cancelled){
						this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						this.broadcastError(null, playlist.getId());
					}
					else if(playlist != null){
						Resources resources = this.getResources();
						if(resources != null){
							this.expander = new PlaylistExpander(playlist.getId(), playlist.getName());
							if(this.expander != null){
								String[]files = resources.getStringArray(filesId);
								String[] titles = resources.getStringArray(titlesId);
								String[] descriptions = resources.getStringArray(descriptionsId);
								String[] trackTypes = resources.getStringArray(trackTypesId);

								// The builder copies tracks, mode, settings and extras from the
								// current playlist, appends the four resource arrays, and build
								// yields the expanded playlist.
								expanded = this.expander.setTracks(playlist.getTracks())
										.set(playlist.getMode())
										.set(playlist.getSettings())
										.set(playlist.getExtras())
										.addResources(files, titles, descriptions, trackTypes)
										.build();
							}
						}
					}
					
					if(this.status == PlaylistStatus.CANCELLED_EXPANDING){
						// Already reported when the cancel was seen before expanding.
					}
					else if(this.cancelled || (this.expander != null && this.expander.isCancelled())){
						this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						this.broadcastError(null, playlistId);
					}
					else if(expanded != null) {
						// Status becomes EXPANDED before the broadcast and any save, so a failed
						// save then replaces it with ERROR_SAVING.
						this.setStatus(PlaylistStatus.EXPANDED);

						if(expanded != null){
							// Broadcast that the playlist was expanded
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108806.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							Audio108806_PlaylistManager.currentPlaylist = expanded;
							broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", expanded.getId());
							this.sendBroadcast(broadcastIntent);
						}

						// Save the expanded playlist?
						if(saveAfterExpanding){
							this.savePlaylist(expanded, filename);
						}
					}
					else {
						// Broadcast error
						this.setStatus(PlaylistStatus.ERROR_EXPANDING);
						this.broadcastError(null, playlistId);
					}
				}
				else {
					// Broadcast error
					this.setStatus(PlaylistStatus.ERROR_EXPANDING);
					this.broadcastError(null, null);
				}
			}
			else if ("com.mivorio.dev530702.app559216.Audio108806.PlaylistManager.action.SAVE".equals(action)) {
				this.setStatus(PlaylistStatus.SAVING);
				this.savePlaylist(Audio108806_PlaylistManager.currentPlaylist, 
						intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME"));
			}
			else if("com.mivorio.dev530702.app559216.Audio108806.PlaylistManager.action.CANCEL".equals(action)){
				// do nothing
			}
		}
	}

	/**
	 * Runs on the main thread as each intent arrives, before queueing, so CANCEL can reach a job
	 * the worker thread is still running.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		if(intent != null){
			if("com.mivorio.dev530702.app559216.Audio108806.PlaylistManager.action.CANCEL".equals(intent.getAction())){
				this.cancelled = true;
				if(this.store != null){
					this.store.state = TaskState.CANCELLED;
				}
				if(this.expander != null) {
					this.expander.cancel();
				}
				// The CANCEL intent is still handed to super afterwards.
				this.stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

}

/*
 * Runs an Android service that keeps a map of downloaded audio files and drives helper services: a
 * downloader for the files, and a saver and a loader for the map itself. Requests arrive as start
 * intents or direct calls and are sent on to a helper; the helper answers by broadcast to one of
 * the receivers registered in onCreate, which update the shared fields and rebroadcast the result.
 * The saving/savingName and loading/loadingName pairs mark the operation in flight and suppress
 * duplicates, while pendingName holds a load that waits for a save. onDestroy unregisters the
 * receivers, saves, and drops the map.
 */
package com.mivorio.dev530702.app559216;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements a service that maintains an audio file cache. When a file is
 * requested for download, it is saved in a local file cache. Subsequent
 * requests receive the cached file, rather than downloading them a second time.
 */
public class AudioCacheService extends Service implements CacheStore {

	// fields -------------------------------------------------------------------------------------------

	CacheStore cacheMap = new AudioCacheMap();

	/**
	 * Holds the listener passed to setListener; it is kept here only and never handed to cacheMap,
	 * whose listener is set in onCreate and by the loader receiver.
	 */
	CacheListener listener;

	/**
	 * Built when the service object is constructed, so it is bound to the looper of the thread
	 * that created the service.
	 */
	private final Handler handler = new Handler();
	
	private AudioCacheService$AudioCacheSaverReceiver saverReceiver;
	/**
	 * True from startSave until the saver receiver sees SAVED, CANCELLED or ERROR for savingName;
	 * onCreate and onDestroy also reset it.
	 */
	boolean saving;
	/**
	 * Name of the file being saved, or empty; startSave skips a second request for this name, and
	 * the saver receiver ignores broadcasts for any other name.
	 */
	String savingName;
	private AudioCacheService$AudioCacheLoaderReceiver loaderReceiver;
	/**
	 * True from startLoad until the loader receiver sees LOADED, CANCELLED or ERROR for
	 * loadingName.
	 */
	boolean loading;
	/**
	 * Name of the file being loaded, or empty; startLoad skips a second request for this name, and
	 * the loader receiver ignores broadcasts for any other name.
	 */
	String loadingName;

	private AudioCacheService$FileDownloaderReceiver downloaderReceiver;

	/**
	 * Name of the cache file the current map came from; it is set only when a load succeeds, and
	 * while it is empty, onDestroy saves nothing and requestLoad loads at once instead of saving
	 * first.
	 */
	String cacheFileName = "";

	/**
	 * A file that requestLoad wants loaded once the current one is saved; empty means none. It is
	 * cleared when that load starts or succeeds, or when requestLoad asks for the file already in
	 * use.
	 */
	String pendingName = "";

	// impl ---------------------------------------------------------------------------------------

	/** {@inheritDoc} */
	@Override
	public boolean onUnbind(final Intent intent) {
		// Have onRebind called when clients bind again
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		final String action = intent.getAction();

		// START only needs the service to be running; onCreate has already registered the
		// receivers by the time this runs.
		if (action.equals("com.mivorio.dev530702.app559216.AudioCache.action.START")) {
			// nothing to do
		} else if (action.equals("com.mivorio.dev530702.app559216.AudioCache.action.SAVE_CACHE")) {
			/*
			 * Request to save the cache to a file
			 */
			String filename = intent
					.getStringExtra("com.mivorio.dev530702.app559216.extra.FILENAME");
			if (filename == null || filename.length() == 0) {
				// Save and load fall back to the same default name, so requests without a filename
				// read back what was written.
				filename = "com.mivorio.dev530702.app559216_cache.dat";
			}
			startSave(filename);
		} else if (action.equals("com.mivorio.dev530702.app559216.AudioCache.action.LOAD_CACHE")) {
			/*
			 * Request to load the cache from a file
			 */
			String filename = intent
					.getStringExtra("com.mivorio.dev530702.app559216.extra.FILENAME");
			if (filename == null || filename.length() == 0) {
				filename = "com.mivorio.dev530702.app559216_cache.dat";
			}
			// Unlike requestLoad, this starts the load at once, without saving the current map
			// first and without touching pendingName.
			startLoad(filename);
		} else if (action.equals("com.mivorio.dev530702.app559216.AudioCache.action.SET_ITEM")) {
			// nothing to do
		} else if (action.equals("com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD")) {
			// get parameters
			String fromUri = intent
					.getStringExtra("com.mivorio.dev530702.app559216.extra.FROM_URI");
			boolean overwrite = intent.getBooleanExtra(
					"com.mivorio.dev530702.app559216.extra.OVERWRITE", false);
			boolean autoplay = intent.getBooleanExtra(
					"com.mivorio.dev530702.app559216.extra.AUTOPLAY", false);
			// Both boolean extras default to false, so a bare DOWNLOAD intent fetches only what is
			// not already cached and does not autoplay.
			download(fromUri, overwrite, autoplay);
		} else if (action.equals("com.mivorio.dev530702.app559216.AudioCache.action.DELETE")) {
			/*
			 * Delete the cached file
			 */
			// get parameters
			final String fromUri = intent
					.getStringExtra("com.mivorio.dev530702.app559216.extra.FROM_URI");
			deleteCached(fromUri);
		}
		// The system will not recreate the service on its own after killing it; only a new start
		// request brings it back.
		return START_NOT_STICKY;
	}

	/**
	 * Delete a cached file
	 * 
	 * If the cached file exists, it is removed by a background task. If it
	 * doesn't exist, the cache entry is reset and marked as CacheState.READY.
	 * 
	 * @param fromUri
	 *            The source url for the item to be deleted.
	 * @return true if the item was cached and its deletion was handled
	 */
	public final boolean deleteCached(final String fromUri) {
		// The result is true as soon as the entry is cached, even if its stored path is empty and
		// nothing further happens; a null map, an empty URI or unavailable storage give false.
		boolean ret = false;
		if (null == cacheMap || null == fromUri || fromUri.length() <= 0
				|| !AudioPrefs.isStorageAvailable()) {
			ret = false;
		} else if (cacheMap.isCached(fromUri)) {
			ret = true;
			final String pathName = cacheMap.getLocalPath(fromUri);
			if (null != pathName && pathName.length() > 0) {
				final File file = new File(pathName);
				if (file.exists()) {
					// An existing file goes to a background task with a callback that holds the
					// URI and path; the map is not changed here, so the entry stays cached until
					// that callback acts.
					CacheCheckTask task = new CacheCheckTask(
							new CacheCheckCallback(this, fromUri, pathName));
					task.execute(pathName);
				} else {
					/*
					 * Doesn't exist, just reset entry
					 */
					cacheMap.setCached(fromUri, false);
					cacheMap.setState(fromUri, CacheState.READY);
				}
			}
		}
		return ret;
	}

	/**
	 * Cancels a download
	 * 
	 * Only a download in the CacheState.DOWNLOADING state is cancelled.
	 * 
	 * @param fromUri
	 *            The address of the file to download
	 */
	public final void cancelDownload(final String fromUri) {
		if (null == cacheMap || null == fromUri || fromUri.length() <= 0) {
		} else {
			// Only DOWNLOADING leads to a cancel request; QUEUED and every other state are left
			// alone, so a download whose DOWNLOADING broadcast has not arrived yet cannot be
			// cancelled here.
			final CacheState state = cacheMap.getState(fromUri);
			if (state == CacheState.QUEUED) {
				/*
				 * No Cancel process for queued
				 */
			} else if (state == CacheState.DOWNLOADING) {
				// Issue a cancel request
				final Intent cancelIt = new Intent(
						"com.mivorio.dev530702.app559216.FileDownloader.action.CANCEL", null,
						getApplicationContext(), FileDownloader.class);
				cancelIt.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", fromUri);
				// This method changes no state itself; any CANCELLED broadcast the downloader
				// sends is turned into CacheState.CANCELLED by FileDownloaderReceiver.
				startService(cancelIt);
			}
		}
	}

	/**
	 * Download a file
	 * 
	 * If the file is already in the cache, an "already in cache" broadcast is
	 * sent instead of downloading it again.
	 * 
	 * @param fromUri
	 *            Where the url is located
	 * @param overwrite
	 *            If true, the file is retrieved again even if it is cached.
	 * @param autoplay
	 *            Passed along with the broadcasts so the receiver can play
	 *            the file.
	 */
	public final boolean download(final String fromUri, boolean overwrite,
			boolean autoplay) {
		if (cacheMap != null && fromUri != null && fromUri.length() > 0) {
			// With overwrite false, a cached entry short-circuits only if its file is still on
			// disk; a cached entry whose file is gone falls through and is fetched again.
			if (!overwrite && cacheMap.isCached(fromUri)) {
				final String localPath = cacheMap.getLocalPath(fromUri);
				if (new File(localPath).exists()) {
					/*
					 * Already cached, no need to download
					 */
					cacheMap.setState(fromUri, CacheState.READY);
					final Intent intent = new Intent();
					intent.setAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.ALREADY_IN_CACHE");
					intent.addCategory("android.intent.category.DEFAULT");
					intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", fromUri);
					intent.putExtra("com.mivorio.dev530702.app559216.extra.TO_PATH", localPath);
					intent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", autoplay);
					sendBroadcast(intent);
					// true here means the file is already available; the later true means only
					// that a download was requested.
					return true;
				}
			}
			// With storage unavailable nothing is queued and false is returned, even when the
			// entry is marked cached.
			if (AudioPrefs.isStorageAvailable()) {
				/*
				 * Need to download
				 */
				cacheMap.setState(fromUri, CacheState.QUEUED);
				// Make sure directory exists
				File dir = new File(cacheMap.getDirectory());
				dir.mkdirs();
				// The target path is created and stored in the entry before the request goes out,
				// and the downloader gets the path read back through getLocalPath, so the entry
				// and the downloader name the same file.
				String tempPath = cacheMap.createTempPath(fromUri);
				cacheMap.setPath(fromUri, tempPath);
				// Intent to download the file
				final Intent intent = new Intent(this, FileDownloader.class);
				intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", fromUri);
				intent.putExtra("com.mivorio.dev530702.app559216.extra.TO_PATH",
						cacheMap.getLocalPath(fromUri));
				intent.putExtra("com.mivorio.dev530702.app559216.extra.ACCEPT_HEADER",
						"audio/*");
				// Send autoplay flag
				intent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", autoplay);
				// The overwrite argument only decides whether the cache check above is skipped;
				// the downloader always receives false.
				intent.putExtra("com.mivorio.dev530702.app559216.extra.OVERWRITE", false);
				ArrayList<String> unacceptable = new ArrayList<String>();
				unacceptable.add("text/html");
				intent.putStringArrayListExtra("com.mivorio.dev530702.app559216.extra.UNACCEPTABLE_MIME_TYPES", unacceptable);
				/*
				 * There's no guarantee that the service starts immediately; the
				 * queued status remains until the DOWNLOADING broadcast is
				 * received.
				 */
				startService(intent);
				return true;
			}
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public IBinder onBind(final Intent intent) {
		// Each bind returns a new binder wrapping this service.
		return new ServiceBinder(this);
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate() {
		// A missing map or the AudioCacheMap.EMPTY constant is replaced by a fresh map, so later
		// updates go to a map of this service's own.
		if (null == this.cacheMap
				|| this.cacheMap == AudioCacheMap.EMPTY) {
			this.cacheMap = new AudioCacheMap();
		}
		this.cacheMap.setListener(new CacheMapListener(this));
		// The null checks register each receiver at most once; onDestroy sets them back to null
		// after unregistering, so a later onCreate registers them again.
		if (null == this.downloaderReceiver) {
			final IntentFilter downloadFilter = new IntentFilter(
					"com.mivorio.dev530702.app559216.FileDownloader.broadcast.DOWNLOADED");
			downloadFilter
					.addAction("com.mivorio.dev530702.app559216.FileDownloader.broadcast.DOWNLOADING");
			downloadFilter
					.addAction("com.mivorio.dev530702.app559216.FileDownloader.broadcast.CANCELLED");
			downloadFilter
					.addAction("com.mivorio.dev530702.app559216.FileDownloader.broadcast.ERROR");
			downloadFilter
					.addCategory("android.intent.category.DEFAULT");

			this.downloaderReceiver = new AudioCacheService$FileDownloaderReceiver(
					this);
			if (this.downloaderReceiver != null) {
				this.registerReceiver(this.downloaderReceiver,
						downloadFilter);
			}
		}
		if (null == this.saverReceiver) {
			final IntentFilter saverFilter = new IntentFilter(
					"com.mivorio.dev530702.app559216.AudioCacheSaver.broadcast.SAVED");
			saverFilter
					.addAction("com.mivorio.dev530702.app559216.AudioCacheSaver.broadcast.CANCELLED");
			saverFilter
					.addAction("com.mivorio.dev530702.app559216.AudioCacheSaver.broadcast.ERROR");
			saverFilter
					.addCategory("android.intent.category.DEFAULT");

			this.saverReceiver = new AudioCacheService$AudioCacheSaverReceiver(
					this);
			if (this.saverReceiver != null) {
				this.registerReceiver(this.saverReceiver, saverFilter);
				this.saving = false;
				this.savingName = "";
			}
		}
		if (null == this.loaderReceiver) {
			final IntentFilter loaderFilter = new IntentFilter(
					"com.mivorio.dev530702.app559216.AudioCacheLoader.broadcast.LOADED");
			loaderFilter
					.addAction("com.mivorio.dev530702.app559216.AudioCacheLoader.broadcast.CANCELLED");
			loaderFilter
					.addAction("com.mivorio.dev530702.app559216.AudioCacheLoader.broadcast.ERROR");
			loaderFilter
					.addCategory("android.intent.category.DEFAULT");

			this.loaderReceiver = new AudioCacheService$AudioCacheLoaderReceiver(
					this);
			if (this.loaderReceiver != null) {
				this.registerReceiver(this.loaderReceiver, loaderFilter);
				this.loading = false;
				this.loadingName = "";
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy() {
		// Receivers are unregistered before cacheMap is cleared below, so the broadcast handlers,
		// which use cacheMap, are no longer registered by then.
		if (null != this.downloaderReceiver) {
			this.unregisterReceiver(this.downloaderReceiver);
			this.downloaderReceiver = null;
		}
		if (null != this.saverReceiver) {
			this.unregisterReceiver(this.saverReceiver);
			this.saverReceiver = null;
			this.saving = false;
			this.savingName = "";
		}
		if (null != this.loaderReceiver) {
			this.unregisterReceiver(this.loaderReceiver);
			this.loaderReceiver = null;
			this.loading = false;
			this.loadingName = "";
		}
		// Make sure all contents are saved
		this.startSave(this.cacheFileName);

		// The save above has to run while cacheMap is still set, because startSave sends nothing
		// without it; savingName was cleared just before, so an earlier save under the same name
		// cannot block it.
		if (null != this.cacheMap) {
			this.cacheMap.setListener(null);
		}
		// From here on every CacheStore method of the service returns its empty default.
		this.cacheMap = null;
	}

	final void startLoad(String filename) {
		if (filename != null && filename.length() > 0) {
			if (null != this.cacheMap) {
				// A request for the file already being loaded is dropped, but a different name
				// simply replaces loadingName, so the loader receiver then ignores any result for
				// the earlier file.
				if (!filename.equals(this.loadingName)) {
					final Intent intent = new Intent(this,
							AudioCacheLoader.class);
					intent.putExtra(
							"com.mivorio.dev530702.app559216.extra.FILENAME", filename);
					this.loading = true;
					// loadingName has to be set before the request goes out, because the receiver
					// compares the LOADED broadcast's filename with it.
					this.loadingName = filename;
					this.startService(intent);
					if (filename.equals(this.pendingName)) {
						this.pendingName = "";
					}
				}
			}
		}
	}

	/**
	 * Loads a cache file. If another cache file is in use, it is saved first
	 * and the requested file is loaded after the save completes.
	 */
	public final void requestLoad(String filename) {
		if (filename != null && filename.length() > 0) {
			if (null == this.cacheFileName || this.cacheFileName.length() == 0) {
				this.startLoad(filename);
			} else {
				// Example: with cacheFileName "a.dat", requestLoad("b.dat") sets pendingName to
				// "b.dat" and saves "a.dat"; when the saver reports on "a.dat" in any way, its
				// receiver calls startLoad("b.dat"). If a save of "a.dat" is already running,
				// startSave sends nothing new and that save's result starts the load.
				if (!filename.equals(this.cacheFileName)) {
					this.pendingName = filename;
					this.startSave(this.cacheFileName);
				} else {
					// Asking for the file already in use loads nothing; it only drops any pending
					// request.
					this.pendingName = "";
				}
			}
		}
	}

	private void startSave(String filename) {
		// Start a request to save the current state. We don't want to
		// send a request with a filename either null or empty.
		if (filename != null && filename.length() > 0) {
			// The cache map is needed also.
			boolean saveIt = false;
			if (null != this.cacheMap) {
				// A second save under the name already being saved is skipped; a different name
				// replaces savingName, so the saver receiver then ignores the earlier save's
				// result.
				if (!filename.equals(this.savingName)) {
					saveIt = true;
				}
			}
			if (saveIt) {
				final Intent intent = new Intent(this,
						AudioCacheSaver.class);
				// put the object into the intent
				intent.putExtra("com.mivorio.dev530702.app559216.extra.AUDIO_CACHE",
						(AudioCacheMap) cacheMap);
				intent.putExtra(
						"com.mivorio.dev530702.app559216.extra.FILENAME", filename);
				this.saving = true;
				this.savingName = filename;
				this.startService(intent);
			}
		}
	}

	// broadcasts ---------------------------------------------------------------------------------

	final void sendError() {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.ERROR");
		intent.addCategory("android.intent.category.DEFAULT");
		// The FILE extra is set to an empty string so receivers always find it, even when no URI
		// is known.
		intent.putExtra("com.mivorio.dev530702.app559216.extra.FILE", "");
		sendBroadcast(intent);
	}

	final void sendSaved(final String filename) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.SAVED");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("com.mivorio.dev530702.app559216.extra.FILENAME", filename);
		sendBroadcast(intent);
	}

	final void sendLoaded(final String filename) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.LOADED");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("com.mivorio.dev530702.app559216.extra.FILENAME", filename);
		sendBroadcast(intent);
	}

	final void sendCancelled(final String filename) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.CANCELLED");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("com.mivorio.dev530702.app559216.extra.FILENAME", filename);
		sendBroadcast(intent);
	}

	final void sendError(final String fromUri,
			final String error) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.ERROR");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE", error);
		intent.putExtra("com.mivorio.dev530702.app559216.extra.FILE", fromUri);
		sendBroadcast(intent);
	}

	final void sendError(final String file) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.ERROR");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("com.mivorio.dev530702.app559216.extra.FILE", file);
		sendBroadcast(intent);
	}

	final void sendDownloading(final String fromUri,
			final String toUri) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.DOWNLOADING");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", fromUri);
		intent.putExtra("com.mivorio.dev530702.app559216.extra.TO_PATH", toUri);
		sendBroadcast(intent);
	}

	final void sendDownloaded(final String fromUri,
			final String toUri, final boolean autoplay) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.DOWNLOADED");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", fromUri);
		intent.putExtra("com.mivorio.dev530702.app559216.extra.TO_PATH", toUri);
		intent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", autoplay);
		sendBroadcast(intent);
	}

	final void sendDeleted(final String fromUri,
			final String localPath) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.DELETED");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", fromUri);
		intent.putExtra("com.mivorio.dev530702.app559216.extra.TO_PATH", localPath);
		sendBroadcast(intent);
	}

	final void sendStatusChange(final String fromUri,
			final CacheState status) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.STATUS_CHANGE");
		intent.addCategory("android.intent.category.DEFAULT");
		// The state is sent as its enum constant name, so a receiver can rebuild it with
		// CacheState.valueOf.
		intent.putExtra("com.mivorio.dev530702.app559216.extra.STATUS", status.name());
		intent.putExtra("com.mivorio.dev530702.app559216.extra.FILE", fromUri);
		sendBroadcast(intent);
	}

	// CacheStore ---------------------------------------------------------------------------------

	@Override
	public final void setProgress(String fromUri, int progress) {
		// Each CacheStore method below forwards to cacheMap; once onDestroy has cleared it they do
		// nothing or return a default: NONE, an empty string, CacheItem.empty() or false.
		if (cacheMap != null) {
			cacheMap.setProgress(fromUri, progress);
		}
	}

	@Override
	public final boolean contains(String fromUri) {
		boolean ret = false;
		if (cacheMap != null) {
			ret = cacheMap.contains(fromUri);
		}
		return ret;
	}

	@Override
	public final CacheState getState(String fromUri) {
		CacheState ret;
		if (cacheMap == null) {
			ret = CacheState.NONE;
		} else {
			ret = cacheMap.getState(fromUri);
		}
		return ret;
	}

	@Override
	public final void setState(String fromUri, CacheState value) {
		if (cacheMap != null) {
			cacheMap.setState(fromUri, value);
		}
	}

	@Override
	public final void setPath(String fromUri, String localPath) {
		if (cacheMap != null) {
			cacheMap.setPath(fromUri, localPath);
		}
	}

	@Override
	public final void setCached(String fromUri, boolean value) {
		if (cacheMap != null) {
			cacheMap.setCached(fromUri, value);
		}
	}

	@Override
	public final String getDirectory() {
		String ret;
		if (cacheMap == null) {
			ret = "";
		} else {
			ret = cacheMap.getDirectory();
		}
		return ret;
	}

	@Override
	public final CacheItem getCacheItem(String fromUri) {
		CacheItem ret;
		if (cacheMap == null) {
			ret = CacheItem.empty();
		} else {
			ret = cacheMap.getCacheItem(fromUri);
		}
		return ret;
	}

	@Override
	public final boolean isCached(String fromUri) {
		boolean ret = false;
		if (cacheMap != null) {
			ret = cacheMap.isCached(fromUri);
		}
		return ret;
	}

	@Override
	public final void setListener(CacheListener value) {
		// Stored on the service only; changes in the map do not reach this listener through this
		// call.
		this.listener = value;
	}


	@Override
	public final void setProgress(String fromUri, int newValue, CacheState state) {
		if (cacheMap != null) {
			cacheMap.setProgress(fromUri, newValue, state);
		}
	}

	@Override
	public final String getLocalPath(String fromUri) {
		String ret = "";
		if (cacheMap != null) {
			ret = cacheMap.getLocalPath(fromUri);
		}
		return ret;
	}

	@Override
	public final String getFileName(String fromUri) {
		String ret = "";
		if (cacheMap != null) {
			ret = cacheMap.getFileName(fromUri);
		}
		return ret;
	}

	@Override
	public final String createTempPath(String fromUri) {
		String ret = "";
		if (cacheMap != null) {
			ret = cacheMap.createTempPath(fromUri);
		}
		return ret;
	}

	// Other names the callers use for the members above.

	final void loadCache(final String filename) {
		// These forward unchanged to requestLoad, so each one goes through the save-first step
		// instead of loading at once.
		requestLoad(filename);
	}

	final void load(final String filename) {
		requestLoad(filename);
	}

	final void loadState(final String filename) {
		requestLoad(filename);
	}

	final void i(final String filename) {
		requestLoad(filename);
	}

	final void open(final String filename) {
		requestLoad(filename);
	}

	final void loadIndex(final String filename) {
		requestLoad(filename);
	}

	final void openCache(final String filename) {
		requestLoad(filename);
	}

	final void loadCacheFile(final String filename) {
		requestLoad(filename);
	}

	final void setCacheFile(final String filename) {
		requestLoad(filename);
	}

	final void setDataFile(final String filename) {
		requestLoad(filename);
	}

	final boolean b(final String fromUri) {
		// Each of these returns contains(fromUri), so false after onDestroy.
		return contains(fromUri);
	}

	final boolean hasEntry(final String fromUri) {
		return contains(fromUri);
	}

	final boolean hasItem(final String fromUri) {
		return contains(fromUri);
	}

	final CacheItem get(final String fromUri) {
		return getCacheItem(fromUri);
	}

	final CacheItem getItem(final String fromUri) {
		return getCacheItem(fromUri);
	}

	final CacheItem getEntry(final String fromUri) {
		return getCacheItem(fromUri);
	}

	final CacheItem a(final String fromUri) {
		return getCacheItem(fromUri);
	}

	/**
	 * Whatever their names, these call setCached(fromUri, value); removeItem(uri, true), for
	 * example, marks the entry cached rather than removing it.
	 */
	final void a(final String fromUri, final boolean value) {
		setCached(fromUri, value);
	}

	final void remove(final String fromUri, final boolean value) {
		setCached(fromUri, value);
	}

	final void removeItem(final String fromUri, final boolean value) {
		setCached(fromUri, value);
	}

	final void setComplete(final String fromUri, final boolean value) {
		setCached(fromUri, value);
	}

	final void setDownloaded(final String fromUri, final boolean value) {
		setCached(fromUri, value);
	}

	final void setDownloading(final String fromUri, final boolean value) {
		setCached(fromUri, value);
	}

	final void setKept(final String fromUri, final boolean value) {
		setCached(fromUri, value);
	}

	final void setPinned(final String fromUri, final boolean value) {
		setCached(fromUri, value);
	}

	final void setWifiOnly(final String fromUri, final boolean value) {
		setCached(fromUri, value);
	}

	final void a(final String fromUri, final CacheState state) {
		setState(fromUri, state);
	}

	final void setStatus(final String fromUri, final CacheState state) {
		setState(fromUri, state);
	}

	/**
	 * Every three-argument method here, including setCached, removeItem, cancel and dequeue, calls
	 * download, so each may queue a fetch; only the two-argument setCached changes the cached
	 * flag.
	 */
	final boolean a(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean setQueued(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean setCached(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean startCaching(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean startDownload(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean updateQueue(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean cache(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean cacheTrack(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean enqueue(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean queue(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean removeItem(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean setPinned(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean cancel(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean dequeue(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean queueDownload(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean requestCaching(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	final boolean setPinnedWithArt(final String fromUri, final boolean overwrite, final boolean autoplay) {
		return download(fromUri, overwrite, autoplay);
	}

	/**
	 * These forward to cancelDownload, so they act only on an entry in DOWNLOADING state and
	 * delete no file.
	 */
	final void j(final String fromUri) {
		cancelDownload(fromUri);
	}

	final void stopDownload(final String fromUri) {
		cancelDownload(fromUri);
	}

	final void evict(final String fromUri) {
		cancelDownload(fromUri);
	}

	/**
	 * These forward to deleteCached and return its result.
	 */
	final boolean k(final String fromUri) {
		return deleteCached(fromUri);
	}

	final boolean deleteCachedFile(final String fromUri) {
		return deleteCached(fromUri);
	}

	final boolean delete(final String fromUri) {
		return deleteCached(fromUri);
	}

	/**
	 * These forward to getLocalPath and return an empty string after onDestroy.
	 */
	final String e(final String fromUri) {
		return getLocalPath(fromUri);
	}

	final String getCachedFilePath(final String fromUri) {
		return getLocalPath(fromUri);
	}

	final String getCachePath(final String fromUri) {
		return getLocalPath(fromUri);
	}

	final String getCacheFilePath(final String fromUri) {
		return getLocalPath(fromUri);
	}

	final String getCachedPath(final String fromUri) {
		return getLocalPath(fromUri);
	}

	/**
	 * These forward to setProgress; queue with an int sets progress, while queue with three
	 * arguments starts a download.
	 */
	final void a(final String fromUri, final int position) {
		setProgress(fromUri, position);
	}

	final void setPosition(final String fromUri, final int position) {
		setProgress(fromUri, position);
	}

	final void playFrom(final String fromUri, final int position) {
		setProgress(fromUri, position);
	}

	final void queue(final String fromUri, final int position) {
		setProgress(fromUri, position);
	}

	final void updateCacheStatus(final String fromUri, final int position) {
		setProgress(fromUri, position);
	}
}

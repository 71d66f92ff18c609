/*
 * Each download request runs on IntentService's single worker thread, but CANCEL requests are
 * handled in onStartCommand on the main thread, so they are seen while a download runs. The
 * cancelled set links the two threads: onStartCommand adds a URI, and the copy loop removes it and
 * stops. Each request broadcasts DOWNLOADING with TO_PATH first, then DOWNLOADED, CANCELLED or
 * ERROR.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads FROM_URI to TO_PATH, one request at a time, and broadcasts DOWNLOADING, then
 * DOWNLOADED, CANCELLED or ERROR. The bytes go to a ".part" file that is renamed when complete,
 * so TO_PATH exists only as a whole file. A CANCEL request stops the running download of its URI.
 */
public class FileDownloader extends IntentService {
	private static final String P = "com.mivorio.dev530702.app559216.";

	/**
	 * Synchronized because the main thread adds to it while the worker thread removes from it.
	 */
	private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());

	public FileDownloader() {
		super("FileDownloader");
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// A CANCEL returns here and never joins the worker queue.
		if (intent != null && (P + "FileDownloader.action.CANCEL").equals(intent.getAction())) {
			cancelled.add(intent.getStringExtra(P + "extra.FROM_URI"));
			return START_NOT_STICKY;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(final Intent request) {
		final String fromUri = request.getStringExtra(P + "extra.FROM_URI");
		final String toPath = request.getStringExtra(P + "extra.TO_PATH");
		// Clears any leftover cancel for this URI, so a CANCEL sent while this request was still
		// queued has no effect; only one arriving after this point stops the download.
		cancelled.remove(fromUri);
		final Intent downloading = broadcast("DOWNLOADING", fromUri);
		downloading.putExtra(P + "extra.TO_PATH", toPath);
		sendBroadcast(downloading);
		final File target = new File(toPath);
		final File part = new File(toPath + ".part");
		try {
			// With OVERWRITE unset and the target present, nothing is fetched and DOWNLOADED is
			// sent for the existing file.
			if (request.getBooleanExtra(P + "extra.OVERWRITE", false) || !target.exists()) {
				if (!download(request, fromUri, part)) {
					part.delete();
					sendBroadcast(broadcast("CANCELLED", fromUri));
					return;
				}
				// The old target is removed before the rename; a failed rename throws with the
				// path as message and ends in ERROR.
				target.delete();
				if (!part.renameTo(target)) {
					throw new java.io.IOException(toPath);
				}
			}
			final Intent done = broadcast("DOWNLOADED", fromUri);
			done.putExtra(P + "extra.TO_PATH", toPath);
			done.putExtra(P + "extra.AUTOPLAY", request.getBooleanExtra(P + "extra.AUTOPLAY", false));
			sendBroadcast(done);
		} catch (Exception e) {
			part.delete();
			final Intent error = broadcast("ERROR", fromUri);
			error.putExtra(P + "extra.ERROR_MESSAGE", getString(R.string.download_failed, fromUri, e.getMessage()));
			sendBroadcast(error);
		}
	}

	/** False when cancelled. */
	private boolean download(final Intent request, final String fromUri, final File part) throws Exception {
		final HttpURLConnection connection = (HttpURLConnection) new URL(fromUri).openConnection();
		try {
			final String accept = request.getStringExtra(P + "extra.ACCEPT_HEADER");
			if (accept != null) {
				connection.setRequestProperty("Accept", accept);
			}
			// Any code other than 200 throws, so the request ends in ERROR and the part file is
			// deleted.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
			}
			final ArrayList<String> unacceptable = request.getStringArrayListExtra(P + "extra.UNACCEPTABLE_MIME_TYPES");
			final String type = connection.getContentType();
			// Only the media type before any parameters is compared: for "audio/mpeg; charset=x"
			// the list is checked for "audio/mpeg".
			if (unacceptable != null && type != null && unacceptable.contains(type.split(";")[0].trim())) {
				throw new java.io.IOException(type);
			}
			part.getParentFile().mkdirs();
			final InputStream in = connection.getInputStream();
			final OutputStream out = new FileOutputStream(part);
			try {
				final byte[] buffer = new byte[8192];
				for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
					// The flag is checked after each read of up to 8192 bytes, before writing
					// them; a hit consumes the flag, and the finally blocks still close both
					// streams and the connection.
					if (cancelled.remove(fromUri)) {
						return false;
					}
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The action is the prefix plus "FileDownloader.broadcast." plus name, for example ending in
	 * "broadcast.ERROR", with FROM_URI set; callers add other extras.
	 */
	private static Intent broadcast(final String name, final String fromUri) {
		final Intent intent = new Intent(P + "FileDownloader.broadcast." + name);
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra(P + "extra.FROM_URI", fromUri);
		return intent;
	}
}

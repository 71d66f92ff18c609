/*
 * Runs on IntentService's worker thread, one request at a time. It reads the item, asset folder
 * and ringtone type from the intent, copies the item's audio into shared storage, registers it in
 * MediaStore and makes it the default for that type. From API 29 the MediaStore row is created
 * first and the bytes are written through it. On older versions the file is written into the
 * public directory first and then inserted by path. Any exception, including the checks thrown
 * here, ends in an ERROR broadcast carrying its message.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Makes a playlist item the default ringtone, notification sound or alarm: adds its audio to
 * MediaStore in the shared folder of that type, flagged for the type, and sets it with
 * RingtoneManager. Broadcasts RINGTONE_SET, or ERROR with a message.
 */
public class SetRingtoneService extends IntentService {
	/**
	 * Prefix shared by the intent extras and the broadcast actions, as in P + "ERROR".
	 */
	private static final String P = "com.mivorio.dev530702.app559216.SetRingtoneService.";

	public SetRingtoneService() {
		super("SetRingtoneService");
	}

	@Override
	protected void onHandleIntent(final Intent request) {
		final AudioItem item = request.getParcelableExtra(P + "AUDIO_ITEM");
		final String folder = request.getStringExtra(P + "AUDIO_FOLDER");
		// Defaults to the ringtone type when the extra is absent. Any value other than alarm or
		// notification is filed in the ringtones folder.
		final int type = request.getIntExtra(P + "RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
		try {
			if (item == null || item.getType().isLiveStream()) {
				throw new IllegalArgumentException(getString(R.string.ringtone_not_a_file));
			}
			final String source = item.getUri();
			// Keeps everything after the last slash, so "sounds/bell.ogg" gives "bell.ogg". A uri
			// with no slash is used whole, since lastIndexOf returns -1 and substring then starts
			// at 0.
			final String name = source.substring(source.lastIndexOf('/') + 1);
			final String dirName = type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS
					: type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS : Environment.DIRECTORY_RINGTONES;
			final ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
			values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
			final String mimeType = URLConnection.guessContentTypeFromName(name);
			// The type is guessed from the file extension, and audio/mpeg is stored when no guess
			// is found.
			values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType == null ? "audio/mpeg" : mimeType);
			// Exactly one of the three flags is true when type is one of the three RingtoneManager
			// constants; for any other value none is.
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			final ContentResolver resolver = getContentResolver();
			final Uri uri;
			if (Build.VERSION.SDK_INT >= 29) {
				// Shared storage takes new files only through MediaStore.
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, dirName);
				uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
				if (uri != null) {
					try {
						copy(open(item, folder), resolver.openOutputStream(uri));
					} catch (Exception e) {
						// A failed copy deletes the half-made row so no empty entry remains, then
						// rethrows so the ERROR broadcast is sent.
						resolver.delete(uri, null, null);
						throw e;
					}
				}
			} else {
				final File dir = Environment.getExternalStoragePublicDirectory(dirName);
				dir.mkdirs();
				final File file = new File(dir, name);
				final InputStream in = open(item, folder);
				final OutputStream out;
				try {
					// FileOutputStream truncates any existing file of the same name in that
					// directory.
					out = new FileOutputStream(file);
				} catch (IOException e) {
					// copy() closes both streams, but it is never reached here, so the source must
					// be closed by hand.
					in.close();
					throw e;
				}
				copy(in, out);
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
				uri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
			}
			// Both branches end here. A null row from insert means there is nothing to set as the
			// default.
			if (uri == null) {
				throw new IllegalStateException(getString(R.string.ringtone_not_added, item.getTitle()));
			}
			RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
			sendBroadcast(broadcast("RINGTONE_SET"));
		} catch (Exception e) {
			final Intent error = broadcast("ERROR");
			error.putExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE", e.getMessage());
			sendBroadcast(error);
		}
	}

	/** The item's audio, from the assets, the cache or its URL. */
	private InputStream open(final AudioItem item, final String folder) throws IOException {
		final String uri = item.getUri();
		if (item.isAsset()) {
			// Asset paths are taken relative to the folder when one is given: uri "a.mp3" with
			// folder "tones" opens "tones/a.mp3". A null or empty folder opens the uri as is.
			return getAssets().open(folder == null || folder.length() == 0 ? uri : folder + "/" + uri);
		}
		final File cached = new File(new AudioCacheMap().createTempPath(uri));
		// The cached copy at the path AudioCacheMap gives for this uri is preferred; otherwise the
		// uri itself is opened as a URL.
		return cached.exists() ? new FileInputStream(cached) : new URL(uri).openStream();
	}

	private static void copy(final InputStream in, final OutputStream out) throws IOException {
		try {
			final byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Both streams are closed even when a read or write throws.
			out.close();
			in.close();
		}
	}

	private static Intent broadcast(final String name) {
		final Intent intent = new Intent(P + name);
		intent.addCategory("android.intent.category.DEFAULT");
		return intent;
	}
}

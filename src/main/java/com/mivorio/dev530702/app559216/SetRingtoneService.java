package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Makes a playlist item the default ringtone, notification sound or alarm: copies its audio into
 * the shared folder for that type, adds it to MediaStore flagged for the type and sets it with
 * RingtoneManager. Broadcasts RINGTONE_SET, or ERROR with a message.
 */
public class SetRingtoneService extends IntentService {
	private static final String P = "com.mivorio.dev530702.app559216.SetRingtoneService.";

	public SetRingtoneService() {
		super("SetRingtoneService");
	}

	@Override
	protected void onHandleIntent(final Intent request) {
		final AudioItem item = request.getParcelableExtra(P + "AUDIO_ITEM");
		final String folder = request.getStringExtra(P + "AUDIO_FOLDER");
		final int type = request.getIntExtra(P + "RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
		try {
			if (item == null || item.getType().isLiveStream()) {
				throw new IllegalArgumentException(getString(R.string.ringtone_not_a_file));
			}
			final File file = copy(item, folder, type);
			final ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
			final String mimeType = URLConnection.guessContentTypeFromName(file.getName());
			values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType == null ? "audio/*" : mimeType);
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			final ContentResolver resolver = getContentResolver();
			final Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
			resolver.delete(table, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
			final Uri uri = resolver.insert(table, values);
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

	/** The item's audio, from the assets, the cache or its URL, copied into the type's shared folder. */
	private File copy(final AudioItem item, final String folder, final int type) throws Exception {
		final String uri = item.getUri();
		final InputStream in;
		if (item.isAsset()) {
			in = getAssets().open(folder == null || folder.length() == 0 ? uri : folder + "/" + uri);
		} else {
			final File cached = new File(new AudioCacheMap().createTempPath(uri));
			in = cached.exists() ? new FileInputStream(cached) : new URL(uri).openStream();
		}
		final File dir = Environment.getExternalStoragePublicDirectory(type == RingtoneManager.TYPE_ALARM
				? Environment.DIRECTORY_ALARMS : type == RingtoneManager.TYPE_NOTIFICATION
						? Environment.DIRECTORY_NOTIFICATIONS : Environment.DIRECTORY_RINGTONES);
		dir.mkdirs();
		final File file = new File(dir, uri.substring(uri.lastIndexOf('/') + 1));
		final OutputStream out = new FileOutputStream(file);
		try {
			final byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		return file;
	}

	private static Intent broadcast(final String name) {
		final Intent intent = new Intent(P + name);
		intent.addCategory("android.intent.category.DEFAULT");
		return intent;
	}
}

/*
 * Writes the AudioCacheMap from its intent, through that map's own write method, to a private app
 * file named by the FILENAME extra. It then broadcasts SAVED or ERROR, with the same file name
 * attached so a receiver can tell which save finished.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;

/** Writes the AudioCacheMap it is given to a cache file in the app's files folder. */
public class AudioCacheSaver extends IntentService {
	public AudioCacheSaver() {
		super("AudioCacheSaver");
	}

	@Override
	protected void onHandleIntent(final Intent request) {
		final String filename = request.getStringExtra("com.mivorio.dev530702.app559216.extra.FILENAME");
		final AudioCacheMap map = request.getParcelableExtra("com.mivorio.dev530702.app559216.extra.AUDIO_CACHE");
		final Intent intent = new Intent();
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("com.mivorio.dev530702.app559216.extra.FILENAME", filename);
		try {
			// MODE_PRIVATE replaces any earlier file of that name. Any exception, including a null
			// map, ends in the ERROR broadcast.
			final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(openFileOutput(filename, MODE_PRIVATE)));
			try {
				map.write(out);
			} finally {
				// Closing in finally releases the file even when write throws.
				out.close();
			}
			// Reached only when write and close both succeeded.
			intent.setAction("com.mivorio.dev530702.app559216.AudioCacheSaver.broadcast.SAVED");
		} catch (Exception e) {
			intent.setAction("com.mivorio.dev530702.app559216.AudioCacheSaver.broadcast.ERROR");
		}
		sendBroadcast(intent);
	}
}

package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Reads a cache file from the app's files folder and broadcasts the AudioCacheMap it holds
 * (an empty one when the file does not exist yet), or ERROR.
 */
public class AudioCacheLoader extends IntentService {
	public AudioCacheLoader() {
		super("AudioCacheLoader");
	}

	@Override
	protected void onHandleIntent(final Intent request) {
		final String filename = request.getStringExtra("com.mivorio.dev530702.app559216.extra.FILENAME");
		final Intent intent = new Intent();
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("com.mivorio.dev530702.app559216.extra.FILENAME", filename);
		final File file = getFileStreamPath(filename);
		try {
			AudioCacheMap map = new AudioCacheMap();
			if (file.exists()) {
				final DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
				try {
					map = AudioCacheMap.read(in);
				} finally {
					in.close();
				}
			}
			intent.setAction("com.mivorio.dev530702.app559216.AudioCacheLoader.broadcast.LOADED");
			intent.putExtra("com.mivorio.dev530702.app559216.extra.AUDIO_CACHE", map);
		} catch (Exception e) {
			intent.setAction("com.mivorio.dev530702.app559216.AudioCacheLoader.broadcast.ERROR");
		}
		sendBroadcast(intent);
	}
}

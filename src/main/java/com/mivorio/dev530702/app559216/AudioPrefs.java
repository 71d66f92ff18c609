package com.mivorio.dev530702.app559216;

import android.os.Environment;

/** The app's settings. */
final class AudioPrefs {
	private AudioPrefs() {
	}

	/** The cache lives on external storage, usable only while it is mounted. */
	static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}

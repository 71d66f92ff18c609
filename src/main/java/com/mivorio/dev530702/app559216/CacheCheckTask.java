package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;

import java.io.File;

/** Deletes a cached file off the UI thread and tells the callback whether it is gone. */
final class CacheCheckTask extends AsyncTask<String, Void, Boolean> {
	private final CacheCheckCallback callback;

	CacheCheckTask(final CacheCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(final String... paths) {
		final File file = new File(paths[0]);
		return file.delete() || !file.exists();
	}

	@Override
	protected void onPostExecute(final Boolean deleted) {
		callback.onChecked(deleted);
	}
}

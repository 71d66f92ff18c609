/*
 * Reads an asset file's tags off the UI thread through MetadataTask.extractMetadata, then hands
 * the result, wrapped in an InputInfo, to its TaskListener on the UI thread.
 */
package com.mivorio.dev530702.app559216;

import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;

/** MetadataTask for a TaskListener: the tags of an asset file, read off the UI thread. */
public final class AssetMetadataTask extends AsyncTask<AssetFileDescriptor, Void, TrackInfo> implements BackgroundTask {
  private TaskListener listener;

  public AssetMetadataTask(TaskListener listener) {
    this.listener = listener;
  }

  @Override
  protected TrackInfo doInBackground(AssetFileDescriptor... params) {
    return MetadataTask.extractMetadata(params);
  }

  @Override
  protected void onPostExecute(TrackInfo result) {
    // A cancelled task, or one whose listener onCancelled has dropped, reports nothing.
    if (!isCancelled() && listener != null) {
      listener.onTaskComplete("", new InputInfo(result));
    }
  }

  @Override
  protected void onCancelled() {
    // Dropping the listener means a cancelled task holds no reference to whoever started it.
    listener = null;
  }
}

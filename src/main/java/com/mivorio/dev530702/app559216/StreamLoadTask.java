/*
 * Reads a remote file's tags on the AsyncTask background thread with MediaMetadataRetriever and
 * delivers them on the UI thread to whichever listener kind the constructor received. A
 * TrackInfoListener gets TrackInfo.empty() on failure; a TaskListener gets onTaskError keyed by
 * the URL, or the tags wrapped in an InputInfo. Cancelling drops both listeners.
 */
package com.mivorio.dev530702.app559216;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.util.HashMap;

/** Reads the tags of a remote file off the UI thread, like MetadataTask does for assets. */
public final class StreamLoadTask extends AsyncTask<String, Void, TrackInfo> implements BackgroundTask {
  private TrackInfoListener listener;
  private TaskListener taskListener;
  private String url = "";

  public StreamLoadTask(TrackInfoListener listener) {
    this.listener = listener;
  }

  public StreamLoadTask(TaskListener listener) {
    this.taskListener = listener;
  }

  @Override
  protected TrackInfo doInBackground(String... params) {
    // Kept so onPostExecute can name the task in TaskListener callbacks.
    url = params[0];
    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    try {
      metadataRetriever.setDataSource(url, new HashMap<String, String>());
      return MetadataTask.readTags(metadataRetriever);
    } catch (RuntimeException e) {
      return null;
    } finally {
      try {
        metadataRetriever.release();
      } catch (java.io.IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onPostExecute(TrackInfo result) {
    // A cancelled task delivers nothing, even if it finished reading.
    if (isCancelled()) {
      return;
    }
    if (listener != null) {
      listener.onTrackInfo(result == null ? TrackInfo.empty() : result);
    } else if (taskListener != null) {
      if (result == null) {
        taskListener.onTaskError(url, null);
      } else {
        taskListener.onTaskComplete(url, new InputInfo(result));
      }
    }
  }

  @Override
  protected void onCancelled() {
    listener = null;
    taskListener = null;
  }
}

package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the status page (7.html) of the Shoutcast server behind a live stream's URL off the UI
 * thread: "current listeners,status,peak,max,unique listeners,bitrate,song title" in the page's
 * body. Hands the figures to the listener as a TrackInfo2, or an error code followed by the empty
 * TrackInfo2: -1 the server could not be read, -2 it answered with an HTTP error, -3 the page was
 * not a status page.
 */
public final class MetadataFetchTask extends AsyncTask<String, Void, TrackInfo2> implements BackgroundTask {
  private TrackListener listener;
  private TaskListener taskListener;
  private String url = "";
  private int errorCode;

  public MetadataFetchTask(TrackListener listener) {
    this.listener = listener;
  }

  public MetadataFetchTask(TaskListener listener) {
    this.taskListener = listener;
  }

  @Override
  protected TrackInfo2 doInBackground(String... params) {
    url = params[0];
    try {
      URL stream = new URL(url);
      HttpURLConnection connection = (HttpURLConnection) new URL(stream.getProtocol(), stream.getHost(),
          stream.getPort(), "/7.html").openConnection();
      // Shoutcast sends the stream itself instead of the page to clients that are not browsers.
      connection.setRequestProperty("User-Agent", "Mozilla/5.0");
      try {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
          errorCode = -2;
          return null;
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n = in.read(buffer); n != -1 && page.size() < 65536; n = in.read(buffer)) {
          page.write(buffer, 0, n);
        }
        in.close();
        return parse(page.toString("ISO-8859-1"));
      } finally {
        connection.disconnect();
      }
    } catch (NumberFormatException e) {
      errorCode = -3;
    } catch (Exception e) {
      errorCode = -1;
    }
    return null;
  }

  static TrackInfo2 parse(String page) {
    String[] fields = page.replaceAll("<[^>]*>", "").trim().split(",", 7);
    if (fields.length < 7) {
      throw new NumberFormatException(page);
    }
    return new TrackInfo2(Integer.parseInt(fields[0].trim()), Integer.parseInt(fields[1].trim()),
        Integer.parseInt(fields[2].trim()), Integer.parseInt(fields[3].trim()), Integer.parseInt(fields[4].trim()),
        Integer.parseInt(fields[5].trim()), fields[6].trim());
  }

  @Override
  protected void onPostExecute(TrackInfo2 result) {
    if (isCancelled()) {
      return;
    }
    if (listener != null) {
      if (result == null) {
        listener.onError(url, errorCode);
        listener.onTrackLoaded(TrackInfo2.a());
      } else {
        listener.onTrackLoaded(result);
      }
    } else if (taskListener != null) {
      if (result == null) {
        taskListener.onTaskError(url, errorCode);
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

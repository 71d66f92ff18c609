/*
 * Reads tags from an audio asset on a background thread and hands the resulting TrackInfo to a
 * TrackInfoListener. doInBackground passes the descriptors to extractMetadata, which opens a
 * MediaMetadataRetriever on the first descriptor's byte range, builds the TrackInfo through
 * readTags and releases the retriever. A null first descriptor or a failure while reading yields
 * TrackInfo.empty(). Once the task is cancelled, onCancelled drops the listener and onPostExecute
 * skips delivery.
 */
package com.mivorio.dev530702.app559216;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

public final class MetadataTask extends AsyncTask<AssetFileDescriptor, Void, TrackInfo> implements BackgroundTask {
  private TrackInfoListener listener;
  
  public MetadataTask(TrackInfoListener listener) {
    this.listener = listener;
  }
  
  @Override
  protected final void onPostExecute(TrackInfo result) {
    if (!isCancelled() && listener != null) {
      listener.onTrackInfo(result);
    }
  }
  
  @Override
  protected final void onCancelled() {
    // Clearing the reference stops the task from holding the listener after cancellation.
    listener = null;
  }
  
  @Override
  protected final TrackInfo doInBackground(AssetFileDescriptor... params) {
    return extractMetadata(params);
  }

  static TrackInfo extractMetadata(AssetFileDescriptor... params) {
    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    if (params[0] != null) {
      try {
        AssetFileDescriptor afd = params[0];
        // Offset and length restrict reading to the asset's own slice of the shared file
        // descriptor.
        metadataRetriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        return readTags(metadataRetriever);
      } catch (IllegalArgumentException e) {
        // Both handlers only log the exception, so execution falls through to return an empty
        // TrackInfo.
        e.printStackTrace();
      } catch (RuntimeException e) {
        e.printStackTrace();
      } finally {
        try {
          metadataRetriever.release();
        } catch (java.io.IOException e) {
          e.printStackTrace();
        }
      }
    }
    return TrackInfo.empty();
  }

  static TrackInfo readTags(MediaMetadataRetriever metadataRetriever) {
    // The artist value falls back to the album-artist tag when the artist tag is null; each value,
    // duration included, is passed on as the raw string from the retriever.
    return new TrackInfoBuilder().setTitle(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
        .setArtist(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null
                ? metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
                : metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST))
        .setAlbum(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
        .setYear(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
        .setDuration(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
        .setGenre(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE))
        .build();
  }
}

package com.mivorio.dev530702.app559216;

/**
 * Records the failing HTML only for error codes -1 and -3, and ignores other codes. Loaded info is
 * passed to showMetadata.
 */
final class TrackErrorListener3 implements TrackListener {
   final Audio108787 activity;
   final AudioItem item;

   TrackErrorListener3(Audio108787 activity, AudioItem item) {
      this.activity = activity;
      this.item = item;
   }

   public final void onError(String html, int code) {
      String message = "onError: " + code + " for: " + html;
      switch(code) {
      case -3:
      case -1:
         this.activity.lastBadHtml = html;
      default:
      }
   }

   public final void onTrackLoaded(TrackInfo2 info) {
      this.activity.showMetadata(this.item, info);
   }
}

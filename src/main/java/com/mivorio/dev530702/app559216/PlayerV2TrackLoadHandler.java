/*
 * Receives load results for one AudioItem on behalf of Audio108821: a successful load passes the
 * item and its TrackInfo2 to access$3700, while an error only records the failing source for
 * certain codes.
 */
package com.mivorio.dev530702.app559216;

final class PlayerV2TrackLoadHandler
   implements TrackListener
{
   final Audio108821 audio;
   final AudioItem item;

   PlayerV2TrackLoadHandler(Audio108821 audio, AudioItem item)
   {
      this.audio = audio;
      this.item = item;
   }

   @Override
   public final void onError(String source, int code)
   {
      StringBuilder builder = (new StringBuilder()).append("onError: ");
      String message = builder.append(code).append(" for: ").append(source).toString();
      switch(code)
      {
      // Codes -3 and -1 store source in errorKey; any other code leaves errorKey unchanged.
      case -3:
      case -1:
         this.audio.errorKey = source;
      default:
      }
   }

   @Override
   public final void onLoaded(TrackInfo2 info)
   {
      Audio108821.access$3700(this.audio, this.item, info);
   }
}

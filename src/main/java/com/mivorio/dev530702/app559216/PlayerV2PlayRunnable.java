/*
 * Swaps dialog 3 for dialog 2 for one AudioItem: it passes the item and its TrackInfo2 to
 * access$3200, calls access$4600, raises dialogShowing before showing the dialog, and finally
 * passes the item's key to access$4100.
 */
package com.mivorio.dev530702.app559216;

final class PlayerV2PlayRunnable
   implements Runnable
{
   final Audio108821 audio;
   final AudioItem item;
   final TrackInfo2 callback;

   PlayerV2PlayRunnable(Audio108821 audio, AudioItem item, TrackInfo2 callback)
   {
      this.audio = audio;
      this.item = item;
      this.callback = callback;
   }

   @Override
   public final void run()
   {
      this.audio.removeDialog(3);
      Audio108821.access$3200(this.audio, this.item, this.callback);
      Audio108821.access$4600(this.audio);
      this.audio.dialogShowing = true;
      this.audio.showDialog(2);
      Audio108821.access$4100(this.audio, this.item.getKey());
   }
}

/*
 * Handles loaded track info for one AudioItem: it removes dialog 3, fills the activity's info
 * fields from the item and the result, and then shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class PlayerInfoCallback
   implements TrackInfoListener
{
   final Audio108820 audio;
   final AudioItem item;

   PlayerInfoCallback(Audio108820 audio, AudioItem item)
   {
      this.audio = audio;
      this.item = item;
   }

   @Override
   public final void onInfoLoaded(TrackInfo info)
   {
      this.audio.removeDialog(3);
      Audio108820.access$5000(this.audio);
      this.audio.infoTitle = this.item.getTitle();
      // A null result leaves artist, album and genre as empty strings, so the dialog still opens
      // with the title and description.
      if(info != null)
      {
         this.audio.infoArtist = info.getArtist();
         this.audio.infoAlbum = info.getAlbum();
         this.audio.infoGenre = info.getGenre();
      }
      else
      {
         this.audio.infoArtist = "";
         this.audio.infoAlbum = "";
         this.audio.infoGenre = "";
      }

      this.audio.infoComment = "";
      this.audio.infoDescription = this.item.getDescription();
      // Every info field is set before access$4600 and showDialog(2) run.
      Audio108820.access$4600(this.audio);
      this.audio.infoDialogShown = true;
      Audio108820.access$5300(this.audio);
      this.audio.showDialog(2);
   }
}

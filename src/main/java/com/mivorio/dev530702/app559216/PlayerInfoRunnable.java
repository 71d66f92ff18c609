/*
 * Opens the info dialog for one AudioItem without any looked-up track info. It swaps dialog 3 for
 * dialog 2, shows only the item's title and description, and blanks artist, album, genre and
 * comment.
 */
package com.mivorio.dev530702.app559216;

final class PlayerInfoRunnable
   implements Runnable
{
   final Audio108820 audio;
   final AudioItem item;

   PlayerInfoRunnable(Audio108820 audio, AudioItem item)
   {
      this.audio = audio;
      this.item = item;
   }

   @Override
   public final void run()
   {
      this.audio.removeDialog(3);
      Audio108820.access$5000(this.audio);
      // Here access$5300 runs before the fields are filled, unlike in PlayerInfoCallback.
      Audio108820.access$5300(this.audio);
      this.audio.infoTitle = this.item.getTitle();
      this.audio.infoArtist = "";
      this.audio.infoAlbum = "";
      this.audio.infoGenre = "";
      this.audio.infoComment = "";
      this.audio.infoDescription = this.item.getDescription();
      Audio108820.access$4600(this.audio);
      this.audio.infoDialogShown = true;
      this.audio.showDialog(2);
   }
}

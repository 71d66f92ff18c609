/*
 * Removes dialog 3 and fills the Audio108780 info fields from the item's title and description
 * only. Artist, album, year and comment are set to empty strings. It then sets the shown flag and
 * opens dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class LoadRemoteTrackRunnable implements Runnable {
  final Audio108780 audio;
  
  final AudioItem item;
  
  LoadRemoteTrackRunnable(Audio108780 paramAudio108780, AudioItem paramAudioItem) {
    this.audio = paramAudio108780;
    this.item = paramAudioItem;
  }
  
  public final void run() {
    audio.removeDialog(3);
    Audio108780.access$5000(audio);
    Audio108780.access$5300(audio);
    audio.infoTitle = item.getTitle();
    audio.infoArtist = "";
    audio.infoAlbum = "";
    audio.infoYear = "";
    audio.infoComment = "";
    audio.infoDescription = item.getDescription();
    Audio108780.access$4600(audio);
    audio.infoDialogShown = true;
    audio.showDialog(2);
  }
}

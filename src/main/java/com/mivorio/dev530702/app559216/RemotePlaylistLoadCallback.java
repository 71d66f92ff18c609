/*
 * Shows track info for one item in the Audio108780 info dialog. After removing dialog 3, it takes
 * title and description from the item and artist, album and year from the track info. Those three
 * become empty strings when the info is null. Comment is always empty. The shown flag is set
 * before dialog 2 opens.
 */
package com.mivorio.dev530702.app559216;

final class RemotePlaylistLoadCallback implements TrackInfoListener {
  final Audio108780 audio;
  
  final AudioItem item;
  
  RemotePlaylistLoadCallback(Audio108780 paramAudio108780, AudioItem paramAudioItem) {
    this.audio = paramAudio108780;
    this.item = paramAudioItem;
  }
  
  public final void onPlaylistLoaded(TrackInfo paramTrackInfo) {
    audio.removeDialog(3);
    Audio108780.access$5000(audio);
    audio.infoTitle = item.getTitle();
    if (paramTrackInfo != null) {
      audio.infoArtist = paramTrackInfo.getArtist();
      audio.infoAlbum = paramTrackInfo.getAlbum();
      audio.infoYear = paramTrackInfo.getYear();
    } else {
      audio.infoArtist = "";
      audio.infoAlbum = "";
      audio.infoYear = "";
    } 
    audio.infoComment = "";
    audio.infoDescription = item.getDescription();
    Audio108780.access$4600(audio);
    audio.infoDialogShown = true;
    Audio108780.access$5300(audio);
    audio.showDialog(2);
  }
}

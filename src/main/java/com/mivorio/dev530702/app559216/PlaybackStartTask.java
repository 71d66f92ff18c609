package com.mivorio.dev530702.app559216;

/**
 * Order matters here: dialog 3 is removed before playback starts, and trackDialogOpen is set
 * before dialog 2 is shown.
 */
final class PlaybackStartTask implements Runnable {
  final Audio108760 owner;
  final AudioItem item;
  final TrackInfo2 details;
  
  PlaybackStartTask(Audio108760 owner, AudioItem item, TrackInfo2 details) {
    this.owner = owner;
    this.item = item;
    this.details = details;
  }
  
  @Override
  public final void run() {
    owner.removeDialog(3);
    owner.startPlayback(item, details);
    owner.showPlaybackDialog();
    owner.trackDialogOpen = true;
    owner.showDialog(2);
    owner.startStation(item.getStation());
  }
}

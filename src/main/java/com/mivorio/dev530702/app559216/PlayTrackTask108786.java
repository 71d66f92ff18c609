/*
 * Runs once the track info has arrived. It removes dialog 3, applies the info to the item,
 * refreshes the dialog content, sets the shown flag, shows dialog 2 and then highlights the track
 * by its key.
 */
package com.mivorio.dev530702.app559216;

final class PlayTrackTask108786 implements Runnable {
    final Audio108786 audio;
    final AudioItem item;
    final TrackInfo2 info;
    PlayTrackTask108786(Audio108786 audio, AudioItem item, TrackInfo2 info) {
        this.audio = audio;
        this.item = item;
        this.info = info;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.applyTrackInfo(this.item, this.info);
        audio.refreshTrackInfoDialog();
        audio.infoDialogShown = true;
        audio.showDialog(2);
        audio.highlightTrack(this.item.getKey());
    }
}

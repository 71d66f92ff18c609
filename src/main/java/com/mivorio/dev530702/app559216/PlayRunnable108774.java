/*
 * Replaces dialog 3 with dialog 2 for an item and its TrackInfo2 details. access$3200 receives
 * item and info before access$4600 runs and the dialog is shown. access$4100 is called with the
 * item's key only after showDialog(2).
 */
package com.mivorio.dev530702.app559216;

final class PlayRunnable108774 implements Runnable {
    final Audio108774 audio;
    final AudioItem item;
    final TrackInfo2 info;

    PlayRunnable108774(Audio108774 audio, AudioItem item, TrackInfo2 info) {
        this.audio = audio;
        this.item = item;
        this.info = info;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio108774.access$3200(this.audio, this.item, this.info);
        Audio108774.access$4600(this.audio);
        this.audio.infoDialogOpen = true;
        this.audio.showDialog(2);
        Audio108774.access$4100(this.audio, this.item.getKey());
    }
}

/*
 * Shows the info dialog from the captured stream metadata first, then requests a fuller lookup by
 * the item's path. Dialog 3 is removed and the metadata applied before dialog 2 is prepared and
 * shown with showingTrackInfo set.
 */
package com.mivorio.dev530702.app559216;

final class Audio108815PlayRunnable implements Runnable {
    final Audio108815 audio;
    final AudioItem item;
    final StreamMetadata metadata;

    Audio108815PlayRunnable(Audio108815 audio, AudioItem item, StreamMetadata metadata) {
        this.audio = audio;
        this.item = item;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio108815.applyMetadata(this.audio, this.item, this.metadata);
        Audio108815.prepareInfoDialog(this.audio);
        this.audio.showingTrackInfo = true;
        this.audio.showDialog(2);
        Audio108815.requestTrackInfo(this.audio, this.item.getPath());
    }
}

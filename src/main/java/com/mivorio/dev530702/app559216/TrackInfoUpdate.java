/*
 * Shows the info dialog for an item when no details were fetched. It clears dialog 3, the progress
 * indicator and the task, fills only title and location from the item, blanks the other four
 * fields, then shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoUpdate implements Runnable {
    final Audio108785 audio;
    final AudioItem item;
    TrackInfoUpdate(Audio108785 audio2, AudioItem audioItem) {
        this.audio = audio2;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        this.audio.stopInfoProgress();
        this.audio.clearInfoTask();
        this.audio.trackTitle = this.item.getTitle();
        this.audio.trackArtist = "";
        this.audio.trackAlbum = "";
        this.audio.trackYear = "";
        this.audio.trackComment = "";
        this.audio.trackLocation = this.item.getDescription();
        this.audio.refreshTrackInfoDialog();
        this.audio.infoDialogShown = true;
        this.audio.showDialog(2);
    }
}

/*
 * Opens the track-info dialog with only the item's own data. It removes dialog 3 and stops and
 * clears loading. It then sets the title and extra info from the item and blanks artist, album,
 * year and shoutcast before showing dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class Audio108783ReadyTask2 implements Runnable {
    Audio108783ReadyTask2(final Audio108783 a, final AudioItem item) {
        activity = a;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.stopInfoLoading();
        activity.clearInfoTask();
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoExtra = item.getExtraInfo();
        activity.prepareTrackInfoDialog();
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }

    // instance variables
    final AudioItem item;
    final Audio108783 activity;

}

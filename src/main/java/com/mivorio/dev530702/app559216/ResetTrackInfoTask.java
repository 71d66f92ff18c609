/*
 * Fills Audio108816's track info fields for an item from its own c() as title and d() as
 * description. Artist, album, year and shoutcast are blanked. Dialog 3 is removed and the loader
 * state cleared first, then access$4600 runs and dialog 2 is shown.
 */
package com.mivorio.dev530702.app559216;

final class ResetTrackInfoTask implements Runnable {

    final Audio108816 activity;
    final AudioItem item;

    ResetTrackInfoTask(Audio108816 self, AudioItem toplay) {
        activity = self;
        item = toplay;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.trackInfoItem = null;
        activity.trackInfoLoader = null;
        activity.trackInfoTitle = item.c();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.d();
        Audio108816.access$4600(activity);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }
}

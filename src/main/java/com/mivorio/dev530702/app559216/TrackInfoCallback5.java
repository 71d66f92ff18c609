package com.mivorio.dev530702.app559216;

/**
 * Callback for track info loading completion; shows the track info dialog.
 */
final class TrackInfoCallback5 implements TrackInfoListener {

    final Audio108821 owner;
    final AudioItem track;

    /**
     * Constructs a callback for the given track.
     * @param owner the parent activity
     * @param track the track being loaded
     */
    TrackInfoCallback5(Audio108821 owner, AudioItem track) {
        this.owner = owner;
        this.track = track;
    }

    /**
     * Dialog 3 is the loading dialog, and it is removed before the info dialog (2) is shown.
     */
    @Override
    public final void onTrackInfoLoaded(TrackInfo trackInfo) {
        owner.removeDialog(3);
        Audio108821.access$5000(owner);

        owner.trackTitle = track.getTitle();

        // When no info was loaded, the album, artist and year are set to empty strings rather than
        // null, so the dialog shows blanks.
        if (trackInfo != null) {
            owner.trackAlbum = trackInfo.getAlbum();
            owner.trackArtist = trackInfo.getArtist();
            owner.trackYear = trackInfo.getYear();
        } else {
            owner.trackAlbum = "";
            owner.trackArtist = "";
            owner.trackYear = "";
        }

        // The comment is always cleared, whether or not info was loaded.
        owner.trackComment = "";
        owner.trackDuration = track.getDuration();

        Audio108821.access$4600(owner);

        // Every track field is set before showDialog(2), so the dialog is built from this track's
        // values.
        owner.dialogShowing = true;

        Audio108821.access$5300(owner);
        owner.showDialog(2);
    }
}

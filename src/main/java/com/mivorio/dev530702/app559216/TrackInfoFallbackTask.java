package com.mivorio.dev530702.app559216;

/**
 * Runnable task that shows the track info dialog using only the item's own data.
 */
final class TrackInfoFallbackTask implements Runnable {

    final Audio108821 owner;
    final AudioItem track;

    /**
     * Constructs a fallback task for the given track.
     * @param owner the parent activity
     * @param track the track to display info for
     */
    TrackInfoFallbackTask(Audio108821 owner, AudioItem track) {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public final void run() {
        // Dialog 3 is the loading dialog and is removed first.
        owner.removeDialog(3);
        Audio108821.access$5000(owner);
        Audio108821.access$5300(owner);

        // Fall back to using the internal AudioItem data
        owner.trackTitle = track.getTitle();
        // Only the title and duration come from the item. All other fields are set to empty
        // strings.
        owner.trackAlbum = "";
        owner.trackArtist = "";
        owner.trackYear = "";
        owner.trackComment = "";
        owner.trackDuration = track.getDuration();

        Audio108821.access$4600(owner);

        // The fields are filled before showDialog(2), so the dialog reads this track's values.
        owner.dialogShowing = true;

        owner.showDialog(2);
    }
}

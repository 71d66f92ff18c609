package com.mivorio.dev530702.app559216;

/**
 * Runnable task that hands a resolved track back to the activity and shows its dialog.
 */
final class PlayTrackTask implements Runnable {

    final Audio108822 owner;
    final AudioItem track;
    final TrackInfo2 resolvedTrack;

    /**
     * Constructs a play task for the given track and resolved info.
     * @param owner the parent activity
     * @param track the track to play
     * @param resolved the resolved track info
     */
    PlayTrackTask(Audio108822 owner, AudioItem track,
                   TrackInfo2 resolved) {
        this.owner = owner;
        this.track = track;
        this.resolvedTrack = resolved;
    }

    @Override
    public final void run() {
        // Dialog 3 is the loading dialog and is removed before the track dialog (2) is shown.
        owner.removeDialog(3);

        Audio108822.access$3200(owner, track, resolvedTrack);

        Audio108822.access$4600(owner);
        // The flag is set before showDialog(2) so that state is already current while the dialog
        // is built.
        owner.dialogShowing = true;
        owner.showDialog(2);
        Audio108822.access$4100(owner, track.getId());
    }
}

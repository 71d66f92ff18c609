package com.mivorio.dev530702.app559216;

/**
 * Listener for the result of resolving a track; keeps the message of
 * error codes -3 and -1 on the activity.
 */
final class PlaybackErrorListener implements TrackListener {

    final Audio108822 owner;
    final AudioItem track;

    /**
     * Constructs a playback error listener for a specific track.
     * @param owner the player activity
     * @param track the track being played
     */
    PlaybackErrorListener(Audio108822 owner, AudioItem track) {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public final void onTrackResolved(TrackInfo2 resolved) {
        // The resolved track is handed to the activity together with the track this listener was
        // built for.
        Audio108822.access$3700(owner, track, resolved);
    }

    @Override
    public final void onPlaybackError(String friendlyError, final int internalError) {
        String message = "onError: " + internalError + " for: " + friendlyError;

        // Only codes -3 and -1 store the message. Other codes leave errorMessage holding its
        // previous value.
        switch (internalError) {
            case -3:
            case -1:
                owner.errorMessage = friendlyError;
                break;
            default:
                break;
        }
    }
}

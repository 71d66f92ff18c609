/*
 * Passes a track result for its item on to the activity, and records the track id when certain
 * playback error codes arrive.
 */
package com.mivorio.dev530702.app559216;

final class TrackPlaybackListener implements TrackListener {
    private final Audio108772 activity;
    private final AudioItem item;

    TrackPlaybackListener(Audio108772 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onTrackResult(TrackInfo2 trackInfo) {
        Audio108772.onTrackResultReceived(activity, item, trackInfo);
    }

    @Override
    public void onPlaybackError(String trackId, int message) {
        String msg = "onError: " + message + " for: " + trackId;
        // Only codes -3 and -1 store the id in lastErrorTrack; any other code leaves that field
        // unchanged.
        switch (message) {
            case -3:
            case -1:
                activity.lastErrorTrack = trackId;
                break;
        }
    }
}

/*
 * Receives a track lookup for one item on behalf of Audio108792. A loaded result goes to
 * applyTrackInfo together with the stored item. Error types -3 and -1 store the error code in the
 * activity's errorMessage, and other types are ignored.
 */
package com.mivorio.dev530702.app559216;

final class ItemCallbackAlt implements TrackListener {

    ItemCallbackAlt(Audio108792 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;

    }

    @Override
    public final void onTrackLoaded(TrackInfo2 result) {
       Audio108792.applyTrackInfo(activity,item, result);
    }

    @Override
    public final void onError(String errorCode, int errorType) {
        String msg = "onError: " + errorType + " for: " + errorCode;
        switch (errorType) {
            default:
                break;

            case -3:
                activity.errorMessage = errorCode;
                break;

            case -1:
                activity.errorMessage = errorCode;
                break;
        }

    }

    private final Audio108792 activity;
    private final AudioItem item;
}

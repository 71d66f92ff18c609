/*
 * Receives track lookup results for one AudioItem of Audio108816. A loaded TrackInfo2 goes to
 * postLoad together with that item. An error with code -1 or -3 stores its info string in
 * lastInfoHtml.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoCallback3 implements TrackListener {

    final Audio108816 activity;
    final AudioItem item;

    TrackInfoCallback3(Audio108816 self, AudioItem toplay) {
        activity = self;
        item = toplay;
    }

    @Override
    public final void onError(String info, int errCode) {
        String s = new StringBuilder().append("onError: ").append(errCode).append(" for: ").append(info).toString();
        switch (errCode) {
            case -3:
            case -1:
                activity.lastInfoHtml = info;
                break;
            // Every other error code changes nothing.
            default:
                break;
        }
    }

    @Override
    public final void onTrackLoaded(TrackInfo2 info){
        activity.postLoad(item, info);
    }
}

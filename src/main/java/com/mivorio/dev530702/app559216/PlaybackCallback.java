/*
 * Forwards the track result for one item, together with that item, to access$3700. Error types -1
 * and -3 store the failing URL in errorUrl; other types are ignored.
 */
package com.mivorio.dev530702.app559216;

final class PlaybackCallback implements TrackListener {
	private final Audio108788 activity;
    private final AudioItem item;

    PlaybackCallback(Audio108788 activity, AudioItem item) {
		this.activity = activity;
        this.item = item;
	}

	@Override
	public final void handleResult(TrackInfo2 result) {
		Audio108788.access$3700(this.activity, this.item, result);
	}

	@Override
	public final void onError(String url, int type) {
		String msg = "onError: " + type + " for: " + url;
		switch (type) {
			case -3:
			case -1:
				this.activity.errorUrl = url;
				break;
		}
	}
}

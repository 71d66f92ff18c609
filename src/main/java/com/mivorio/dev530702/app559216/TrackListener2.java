/*
 * Track listener that passes a loaded track to the player's static handler together with its item.
 * On error it records the failing URL for codes -3 and -1 only.
 */
package com.mivorio.dev530702.app559216;

final class TrackListener2 implements TrackListener {
	final Audio108794 player;
	final AudioItem item;
	TrackListener2(Audio108794 aPlayer, final AudioItem aItem) {
		player = aPlayer;
		item = aItem;
	}

	@Override
	public final void onTrackLoaded(final TrackInfo2 track) {
		Audio108794.onTrackLoaded(player, item, track);
	}

	@Override
	public final void onError(String url, int extra) {
		String msg = "onError: " + extra + " for: " + url;

		// Remember the failing URL for these error codes
		switch (extra) {
			// For example, extra -1 stores the URL in errorUrl, while extra -2 leaves errorUrl
			// unchanged.
			case -3:
			case -1: {
				player.errorUrl = url;
				break;
			}
			default:
				break;
		}
	}
}

/*
 * Runnable that swaps dialog 3 for dialog 2 after starting the given item with its loaded info,
 * refreshing the track views and then updating that item's state.
 */
package com.mivorio.dev530702.app559216;

final class PlayTrackRunnable9 implements Runnable {
	final Audio108795 player;
	final AudioItem item;
	final TrackInfo2 info;
	PlayTrackRunnable9(Audio108795 aPlayer, AudioItem aItem, TrackInfo2 aInfo) {
		player = aPlayer;
		item = aItem;
		info = aInfo;
	}

	@Override
	public final void run() {
		// Dialog 3 is removed before dialog 2 is shown, so the two never appear together.
		player.removeDialog(3);
		Audio108795.playTrack(player, item, info);
		Audio108795.updateTrackViews(player);
		player.showingTrackInfo = true;
		player.showDialog(2);
		Audio108795.updateItemState(player, item.getKey());
	}
}

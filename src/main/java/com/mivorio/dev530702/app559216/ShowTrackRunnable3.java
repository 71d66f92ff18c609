/*
 * Runnable that shows dialog 2 with only the item's title and description, after clearing any
 * loading dialog, earlier info and pending load.
 */
package com.mivorio.dev530702.app559216;

final class ShowTrackRunnable3 implements Runnable {
	final Audio108794 player;
	final AudioItem item;
	ShowTrackRunnable3(Audio108794 aPlayer, AudioItem aItem) {
		player = aPlayer;
		item = aItem;
	}

	@Override
	public final void run() {
		player.removeDialog(3);
		Audio108794.resetTrackInfo(player);
		Audio108794.stopTrackLoading(player);

		player.infoTitle = item.getTitle();
		// Artist, album, genre and message are blanked because no loaded info is available here.
		player.infoArtist = "";
		player.infoAlbum = "";
		player.infoGenre = "";
		player.infoMessage = "";
		player.infoDescription = item.getDescription();
		Audio108794.updateTrackViews(player);
		player.showingTrackInfo = true;
		player.showDialog(2);
	}
}

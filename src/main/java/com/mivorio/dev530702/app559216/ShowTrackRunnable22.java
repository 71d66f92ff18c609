/*
 * Runnable that shows dialog 2 with only the item's title and description, after clearing any
 * loading dialog, earlier info and pending load.
 */
package com.mivorio.dev530702.app559216;

final class ShowTrackRunnable22 implements Runnable {
	final Audio108795 player;
	final AudioItem item;
	ShowTrackRunnable22(Audio108795 aPlayer, AudioItem aItem) {
		player = aPlayer;
		item = aItem;
	}

	@Override
	public final void run() {
		player.removeDialog(3);
		Audio108795.resetTrackInfo(player);
		Audio108795.stopTrackLoading(player);

		player.infoTitle = item.getTitle();
		// Artist, album, genre and message are blanked because no loaded info is available here.
		player.infoArtist = "";
		player.infoAlbum = "";
		player.infoGenre = "";
		player.infoMessage = "";
		player.infoDescription = item.getDescription();
		Audio108795.updateTrackViews(player);
		player.showingTrackInfo = true;
		player.showDialog(2);
	}
}

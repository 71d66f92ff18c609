/*
 * Callback that fills the player's info fields from loaded track info and the item, refreshes the
 * views and shows dialog 2 in place of dialog 3.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoCallback23 implements TrackInfoListener {
	final Audio108795 player;
	final AudioItem item;
	TrackInfoCallback23(Audio108795 aPlayer, final AudioItem aItem) {
		player = aPlayer;
		item = aItem;
	}

	@Override
	public final void onInfoLoaded(final TrackInfo info) {
		player.removeDialog(3);
		Audio108795.resetTrackInfo(player);
		player.infoTitle = item.getTitle();
		// A null info leaves artist, album and genre empty rather than null.
		if (info != null) {
			player.infoArtist = info.getArtist();
			player.infoAlbum = info.getAlbum();
			player.infoGenre = info.getGenre();
		} else {
			player.infoArtist = "";
			player.infoAlbum = "";
			player.infoGenre = "";
		}
		player.infoMessage = "";
		player.infoDescription = item.getDescription();
		Audio108795.updateTrackViews(player);

		player.showingTrackInfo = true;
		// Loading is stopped only after the fields are filled and the flag is set, just before
		// dialog 2 is shown.
		Audio108795.stopTrackLoading(player);
		player.showDialog(2);
	}
}

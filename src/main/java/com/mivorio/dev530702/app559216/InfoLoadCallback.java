/*
 * Handles a track-info lookup for one AudioItem, taking the item from the constructor and the
 * TrackInfo from the caller.
 */
package com.mivorio.dev530702.app559216;

/**
 * Fills in the info dialog fields once the track info has been loaded
 * and shows the dialog.
 */
final class InfoLoadCallback implements TrackInfoListener {
	final Audio108784 activity;
	final AudioItem item;
	
	InfoLoadCallback(final Audio108784 parentActivity, final AudioItem targetItem) {
		this.activity = parentActivity;
		this.item = targetItem;
	}
	
	@Override
	public void onTrackInfo(final TrackInfo parent) {
		// Dialog 3 is removed and loading stopped before dialog 2 is shown at the end.
		this.activity.removeDialog(3);
		
		Audio108784.stopInfoLoading(this.activity);
		
		this.activity.infoTitle = this.item.getTitle();

		// A null TrackInfo still shows the dialog, with artist, album and genre set to empty
		// strings.
		if (parent != null) {
			this.activity.infoArtist = parent.getArtist();
			this.activity.infoAlbum = parent.getAlbum();
			this.activity.infoGenre = parent.getGenre();
		} else {
			this.activity.infoArtist = "";
			this.activity.infoAlbum = "";
			this.activity.infoGenre = "";
		}

		this.activity.infoComment = "";
		this.activity.infoDescription = this.item.getDescription();
		
		// Every info field is assigned before prepareInfoDialog runs, and infoDialogShown is set
		// before showDialog(2).
		Audio108784.prepareInfoDialog(this.activity);
		this.activity.infoDialogShown = true;
		Audio108784.clearInfoTask(this.activity);
		this.activity.showDialog(2);
	}
}

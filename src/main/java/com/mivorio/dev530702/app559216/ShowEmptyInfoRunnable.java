/*
 * Shows the info dialog for an AudioItem without track details. It removes dialog 3 and ends info
 * loading and the info task, takes the title and description from the item, blanks artist, album,
 * genre and comment, then shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class ShowEmptyInfoRunnable implements Runnable {
	final Audio108784 activity;
	final AudioItem item;
	
	ShowEmptyInfoRunnable(final Audio108784 parentActivity,
			final AudioItem targetItem) {
		this.activity = parentActivity;
		this.item = targetItem;
	}
	
	@Override
	public final void run() {
		this.activity.removeDialog(3);
		Audio108784.stopInfoLoading(this.activity);
		Audio108784.clearInfoTask(this.activity);
		
		this.activity.infoTitle = this.item.getTitle();
		
		this.activity.infoArtist = "";
		this.activity.infoAlbum = "";
		this.activity.infoGenre = "";
		this.activity.infoComment = "";
		this.activity.infoDescription = this.item.getDescription();
		
		Audio108784.prepareInfoDialog(this.activity);
		this.activity.infoDialogShown = true;
		this.activity.showDialog(2);
	}

}

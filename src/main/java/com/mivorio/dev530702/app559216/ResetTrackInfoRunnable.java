/*
 * Fallback for Audio108793 track details. It removes dialog 3, ends loading and clears the task,
 * then fills the fields from the item's title and description and blanks artist, album, genre and
 * comment. Finally it sets trackDetailsShowing and shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class ResetTrackInfoRunnable implements Runnable {
	final Audio108793 activity;
	final AudioItem item;
	
	ResetTrackInfoRunnable(Audio108793 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void run() {
		// Dismiss progress dialog
		activity.removeDialog(3);
		activity.endTrackInfoLoading();
		activity.clearTrackInfoTask();
		
		// Clear info
		activity.trackTitle = item.getTitle();
		activity.trackArtist = "";
		activity.trackAlbum = "";
		activity.trackGenre = "";
		activity.trackComment = "";
		activity.trackDescription = item.getDescription();
		
		// Set flag
		activity.loadTrackDetails();
		activity.trackDetailsShowing = true;
		activity.showDialog(2);
	}
}

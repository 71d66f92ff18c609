package com.mivorio.dev530702.app559216;

/**
 * Shows the playback window with only the item's own details.
 */
final class ReloadTask
                    implements Runnable {
	
	/**
	 * Parent activity which is waiting for the results of this request.
	 */
	final Audio108797 audio;

	/**
	 * Item the user tried to load.
	 */
	final AudioItem item;

	/**
	 * Default Constructor.
	 * @param anActivity Parent activity waiting for track data.
	 * @param requestedItem Item the user requested.
	 */
	ReloadTask(final Audio108797 anActivity, final AudioItem requestedItem) {
		audio = anActivity;
		item = requestedItem;
	}

	@Override
	public final void run() {
		// Follows the same display path as a successful load. Every field except title and
		// description is emptied, so no earlier track's artist, album or year remains.
		audio.removeDialog(3);
		audio.stopProgress();
		audio.enableRefresh();
		
		audio.trackTitle = item.getTitle();
		audio.trackArtist = "";
		audio.trackAlbum = "";
		audio.trackYear = "";
		audio.trackComment = "";
		audio.trackDescription = item.getDescription();
		
		audio.loadImage();
 		
		// Marked shown before the dialog is requested, as in the success path.
		audio.playingDialogShown = true;
		
		//  Display the audio playback window (dialog 2).
		audio.showDialog(2);
	}
}

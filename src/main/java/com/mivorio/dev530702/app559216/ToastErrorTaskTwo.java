package com.mivorio.dev530702.app559216;

import android.widget.Toast;

/**
 * Hides the progress dialog and tells the user the track info could not be loaded.
 */
final class ToastErrorTaskTwo
                        implements Runnable {
	
	/**
	 * Parent activity that shows the message.
	 */
	final Audio108798 audio;

	/**
	 * Default Constructor.
	 * @param anActivity Parent activity that shows the message.
	 */
	ToastErrorTaskTwo(final Audio108798 anActivity) {
		audio = anActivity;
	}

	/**
	 * Only removes dialog 3 and shows a long toast. The playback window is not opened and
	 * playingDialogShown is left unchanged.
	 */
	@Override
	public final void run() {
		//  Get rid of indeterminate progress indicator.
		audio.removeDialog(3);
		
		//  Tell user something went wrong.
		Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}

/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string, using the
 * owner as the Context.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable5 implements Runnable {
	final Audio108767 audio;

	TrackInfoErrorRunnable5( Audio108767 audio ) {
		this.audio = audio;
	}

	@Override
	public void run() {
		this.audio.removeDialog( 3 );
		Toast.makeText( this.audio, R.string.unable_to_get_track_info ,Toast.LENGTH_LONG ).show();
	}
}

package com.mivorio.dev530702.app559216;

import android.widget.Toast;

/**
 * Removes dialog 3, then shows the unable_to_get_track_info message as a long toast on the
 * Audio108817 activity.
 */
final class ShowTrackInfoErrorRunnable2 implements Runnable
{
	final Audio108817 audio;
	
	
	ShowTrackInfoErrorRunnable2(final Audio108817 audio)
	{
		this.audio = audio;
	}
	
	
	@Override
	public void run()
	{
		this.audio.removeDialog(3);
		Toast.makeText(this.audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}

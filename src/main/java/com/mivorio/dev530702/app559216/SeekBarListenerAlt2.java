/*
 * Handles only changes made by the user while a service is present. It seeks when isSeekable
 * allows and refreshes the position text in both cases; programmatic progress updates pass through
 * untouched.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListenerAlt2
	implements android.widget.SeekBar.OnSeekBarChangeListener
{

	SeekBarListenerAlt2(Audio108791 audio108791)
	{
		audio = audio108791;
	}

	@Override
	public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
	{
		if (flag && audio.audioService != null)
		{
			if (audio.isSeekable())
			{
				audio.audioService.seekTo(i);
			}
			audio.setPositionText(Audio108791.access$3000(i));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar)
	{
	}

	final Audio108791 audio;
}

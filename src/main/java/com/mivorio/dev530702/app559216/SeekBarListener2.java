/*
 * Turns user drags on the seek bar into seeks on the audio service and updates the elapsed-time
 * text. The start and stop of a touch need no handling.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener
{
	final Audio108818 audio;
	
	
	SeekBarListener2(final Audio108818 audio)
	{
		this.audio = audio;
	}
	
	
	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean isFromUser)
	{
		// Progress set in code, such as the periodic seek bar refresh, arrives with isFromUser
		// false and is ignored, so it never triggers a seek.
		if(isFromUser && (this.audio.audioService != null))
		{
			if(this.audio.isPlayingPlaylist())
			{
				this.audio.audioService.seekTo(progress);
			}
			this.audio.setCurrentTimeText(Audio108818.millisecondsToString(progress));
		}
	}


	@Override
	public void onStartTrackingTouch(final SeekBar seekBar)
	{
		// Nothing to do
	}


	@Override
	public void onStopTrackingTouch(final SeekBar seekBar)
	{
		// Nothing to do
	}
}

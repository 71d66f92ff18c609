package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Clears Audio108817's showingTrackInfo flag when any button of the dialog is clicked; the which
 * argument is ignored.
 */
final class ClickDismissListener2 implements DialogInterface.OnClickListener
{
	final Audio108817 audio;
	
	
	ClickDismissListener2(final Audio108817 audio)
	{
		this.audio = audio;
	}
	
	
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		this.audio.showingTrackInfo = false;
	}
}

/*
 * Clears Audio108818's showingTrackInfo flag when any button of the dialog is clicked; the which
 * argument is ignored.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class ClickDismissListener22 implements DialogInterface.OnClickListener
{
	final Audio108818 audio;
	
	
	ClickDismissListener22(final Audio108818 audio)
	{
		this.audio = audio;
	}
	
	
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		this.audio.showingTrackInfo = false;
	}
}

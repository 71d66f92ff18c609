/*
 * When the dialog is cancelled and a task is pending, this cancels the task with interruption
 * allowed, nulls both pendingTask and pendingItem, and removes dialog 3. With no pending task it
 * does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskListener3 implements DialogInterface.OnCancelListener
{
	final Audio108817 audio;
	
	
	CancelTaskListener3(final Audio108817 audio)
	{
		this.audio = audio;
	}
	
	
	@Override
	public void onCancel(final DialogInterface dialog)
	{
		if(this.audio.pendingTask != null)
		{
			this.audio.pendingTask.cancel(true);

			this.audio.pendingTask = null;

			this.audio.pendingItem = null;
			
			this.audio.removeDialog(3);
		}
	}
}

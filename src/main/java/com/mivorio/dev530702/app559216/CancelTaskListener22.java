/*
 * When the dialog is cancelled and a task is pending, this cancels the task with interruption
 * allowed, stops the wait cursor, clears the pending state and removes dialog 3. With no pending
 * task it does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskListener22 implements DialogInterface.OnCancelListener
{
	final Audio108818 audio;
	
	
	CancelTaskListener22(final Audio108818 audio)
	{
		this.audio = audio;
	}
	
	
	@Override
	public void onCancel(final DialogInterface dialog)
	{
		if(this.audio.pendingTask != null)
		{
			this.audio.pendingTask.cancel(true);

			this.audio.stopWaitCursor();

			this.audio.clearPendingTaskState();
			
			this.audio.removeDialog(3);
		}
	}
}

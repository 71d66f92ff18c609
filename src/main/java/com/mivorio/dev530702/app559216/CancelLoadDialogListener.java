/*
 * On cancel, if Audio108793 has a track-info task, the listener cancels it with interruption and
 * clears the activity's reference to it. It then ends loading and removes dialog 3. With no task
 * it does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelLoadDialogListener implements DialogInterface.OnCancelListener {
	final Audio108793 audio;
	
	CancelLoadDialogListener(Audio108793 audio) {
		this.audio = audio;
	}
	
	 /**
     * Cancels the load track info task
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
    	if (audio.trackInfoTask != null) {
    		audio.trackInfoTask.cancel(true);
    		audio.clearTrackInfoTask();
    		audio.endTrackInfoLoading();
			audio.removeDialog(3);
    	}
    }
}

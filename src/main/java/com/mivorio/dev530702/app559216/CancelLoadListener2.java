/*
 * When cancelled, it stops Audio108792's running track-info task with interruption if one exists,
 * then clears the reference, ends loading and removes dialog 3. Otherwise it has no effect.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelLoadListener2 implements DialogInterface.OnCancelListener {
	final Audio108792 audio;
	
	CancelLoadListener2(Audio108792 audio) {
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

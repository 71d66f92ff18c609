package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Cancel listener for track load cancellation.
 */
final class CancelLoadListener3
    implements DialogInterface.OnCancelListener {

    /**
     * The instance of the main activity that is interested in these events.
     */
    final Audio108797 audio;

    /**
     * Default constructor.
     * @param parent Activity that receives the events.
     */
    CancelLoadListener3(final Audio108797 parent) {
    	audio = parent;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // With no info task there is nothing to abort. Refresh, progress and dialog 3 are then
        // left untouched.
        if (null != audio.infoTask) {
        	//  Abort background task
        	audio.infoTask.cancel(true);
            
        	// Refresh and progress are restored right away rather than left to the cancelled task.
        	audio.enableRefresh();
        	
			audio.stopProgress();

			//  Remove the plain dialog indicator.
            audio.removeDialog(3);
        }

    }
}

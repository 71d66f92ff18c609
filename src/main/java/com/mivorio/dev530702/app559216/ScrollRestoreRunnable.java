package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

/**
 * Simple runnable that scrolls a scroll view back to the saved position.
 */
final class ScrollRestoreRunnable
                                implements Runnable {

    /**
     * The activity holding the saved position.
     */
    final Audio108797 audio;
    
	/**
     * The scroll view to position.
     */
    final ScrollView view;

    /**
     * Default constructor.
     * @param parent Activity wanting to restore position.
     * @param current The current view to restore.
     */
    ScrollRestoreRunnable(final Audio108797 parent, final ScrollView current) {
    	audio = parent;
        view = current;
    }
    
	@Override
	public final void run() {
        // savedScrollY is read when this runs, not when it is posted, so a later saved value is
        // the one applied. Horizontal scroll is always reset to 0.
        view.scrollTo(0, audio.savedScrollY);
	}
}

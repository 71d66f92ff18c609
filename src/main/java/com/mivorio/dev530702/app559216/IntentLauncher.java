/*
 * Holds a context and an intent and starts the activity for that intent each time it runs, so a
 * launch can be posted to a handler or view for later.
 */
package com.mivorio.dev530702.app559216;

import android.content.Context;
import android.content.Intent;

/**
 * Wrapper for launching intents
 */
public final class IntentLauncher implements Runnable {
	private final Context context;
	private final Intent intent;
	
	public IntentLauncher(final Context context, final Intent intent) {
		this.context = context;
		this.intent = intent;
	}
	
	/**
     * Launch activity
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        this.context.startActivity(this.intent);
    }
}

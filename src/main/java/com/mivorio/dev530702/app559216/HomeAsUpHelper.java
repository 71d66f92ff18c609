/*
 * Decides once per instance whether home-as-up applies and caches the answer. All three public
 * methods return that cached value, even when later called with another activity or behaviour
 * string.
 */
package com.mivorio.dev530702.app559216;

import android.app.Activity;

public final class HomeAsUpHelper {

	private boolean homeAsUp;
	private boolean initialized;

	public boolean shouldUseHomeAsUp( Activity activity, String homeAsUpBehavior ) {
		if( !this.initialized ) {
			String msg = "shouldUseHomeAsUp called from " + activity;
			// "none" still allows home-as-up when the activity has an action bar
			this.homeAsUp = !"none".equals( homeAsUpBehavior ) || ActivityUtils.getActionBar( activity ) != null;
			this.initialized = true;
		}
		return this.homeAsUp;
	}

	public boolean getIndicator( Activity activity, String homeAsUpBehavior ) { return shouldUseHomeAsUp( activity, homeAsUpBehavior ); }
	public boolean isTheme( Activity activity, String homeAsUpBehavior ) { return shouldUseHomeAsUp( activity, homeAsUpBehavior ); }
}

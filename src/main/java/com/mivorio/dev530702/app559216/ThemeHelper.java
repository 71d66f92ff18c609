package com.mivorio.dev530702.app559216;

import android.app.Activity;

/**
 * The name one screen uses for HomeAsUpHelper.
 */
public final class ThemeHelper {

	private final HomeAsUpHelper helper = new HomeAsUpHelper();

	public boolean a( Activity activity, String homeAsUpBehavior ) { return helper.shouldUseHomeAsUp( activity, homeAsUpBehavior ); }
}

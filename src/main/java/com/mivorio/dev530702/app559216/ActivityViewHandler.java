/*
 * Declares a two-step contract: attach to an activity and its view, then detach.
 */
package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.view.View;

public interface ActivityViewHandler {
	void attach(Activity activity, View view);
	void detach();
}

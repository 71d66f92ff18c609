package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtils {
	  /**
	   * Checks whether the display is at most 500 pixels high.
	   * @param context Context used to read the display metrics.
	   * @return true if the display height is 500 pixels or less; false otherwise,
	   *         or when there is no context or no metrics.
	   */
	  public static boolean isSmallScreen(Context context) {
	  	// Starts true and becomes false with no context, no metrics, or a height over 500 pixels.
	  	// For example, 480 counts as small and 800 does not.
	  	boolean small = true;
	  	DisplayMetrics metrics = new DisplayMetrics();
	  	if (context != null) {
	  		// An Activity measures its window's default display. Other contexts use their
	  		// resources' metrics.
	  		if (context instanceof Activity) {
	  			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	  		} else {
	  			final Resources r = context.getResources();
	  			metrics = new DisplayMetrics();
	  			if (null != r) {
	  				metrics = r.getDisplayMetrics();
	  			}
	  		}
	  	}
	  	if (context == null || metrics == null || metrics.heightPixels > 500) {
	  		small = false;
	  	}
	  	return small;
	  }
}

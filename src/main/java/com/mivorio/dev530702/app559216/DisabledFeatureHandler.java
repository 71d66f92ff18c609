/*
 * An AdNetwork whose four methods all report nothing available. It is not enabled, loads and shows
 * no banner, and reserves zero banner height.
 */
package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledFeatureHandler extends AdNetwork {

  @Override
  protected final boolean loadBanner(final Activity activity, final View bannerContainer) {
    return false;
  }

  @Override
  protected final int getBannerHeight() {
    return 0;
  }

  @Override
  public final boolean showBanner(final Activity activity, final ViewGroup bannerContainer, final Direction dir) { return false; }

  @Override
  protected final boolean isEnabled() {
    return false;
  }
}

/*
 * AdNetwork subclass that reports itself unavailable, returns false from loading and showing
 * without touching the activity or views, and gives network id 0.
 */
package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoopProviderAlt extends AdNetwork {
  @Override
  protected final boolean isAvailable() {
    return false;
  }

  @Override
  public final boolean loadAd(Activity paramActivity, ViewGroup paramViewGroup, AdCallback paramCallback) {
    return false;
  }

  @Override
  protected final boolean showAd(Activity paramActivity, View paramView) {
    return false;
  }

  @Override
  protected final int getNetworkId() {
    return 0;
  }
}

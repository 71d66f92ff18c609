package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every ad network. Each network overrides its own naming of four calls: whether it is
 * available, the layout its ad view inflates (0 for none), loading into that inflated view, and
 * showing a banner in a container. Every default answers false or 0, so a network that overrides
 * nothing shows nothing. The managers set the fallback fields and forward the lifecycle calls.
 */
public abstract class AdNetwork {
  AdFallbackListener fallbackListener;
  boolean loaded;
  ActivityViewHandler fallbackHandler;
  boolean isFallback;

  protected boolean isEnabled() {
    return false;
  }

  protected boolean isAvailable() {
    return false;
  }

  protected boolean isBannerEnabled() {
    return false;
  }

  protected int getBannerHeight() {
    return 0;
  }

  protected int getLayoutId() {
    return 0;
  }

  protected int getNetworkId() {
    return 0;
  }

  protected int getPriority() {
    return 0;
  }

  protected boolean loadBanner(Activity activity, View adView) {
    return false;
  }

  protected boolean bindView(Activity activity, View adView) {
    return false;
  }

  protected boolean setupView(Activity activity, View adView) {
    return false;
  }

  protected boolean tryShow(Activity activity, View adView) {
    return false;
  }

  protected boolean showAd(Activity activity, View adView) {
    return false;
  }

  protected boolean shouldShowBannerIn(Activity activity, View adView) {
    return false;
  }

  protected boolean loadAd(Activity activity, View adView) {
    return false;
  }

  public boolean showBanner(Activity activity, ViewGroup container, Direction direction) {
    return false;
  }

  public boolean show(Activity activity, ViewGroup container, Direction direction) {
    return false;
  }

  public boolean showAd(Activity activity, ViewGroup container, Direction direction) {
    return false;
  }

  public boolean tryShowIn(Activity activity, ViewGroup container, Direction direction) {
    return false;
  }

  public boolean onCreateBanner(Activity activity, ViewGroup container, Direction direction) {
    return false;
  }

  public boolean loadAd(Activity activity, ViewGroup container, AdCallback callback) {
    return false;
  }

  void onActivityCreate(Activity activity) {
  }

  void onActivityStart(Activity activity) {
  }

  void onActivityResume(Activity activity) {
  }

  void onActivityPause(Activity activity) {
  }

  void onActivityStop(Activity activity) {
  }

  void onActivityDestroy(Activity activity) {
  }
}

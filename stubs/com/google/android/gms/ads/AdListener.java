package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's listener, which is not part of this build. Nothing
 * loads ads, so no callback is ever made.
 */
public abstract class AdListener {
  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLoaded() {
  }
}

package com.mivorio.dev530702.app559216;

/**
 * Stand-in for the AdMob interstitial helper, whose SDK is not part of this build: it keeps the ad
 * unit id and loads nothing, so interstitialAd stays null.
 */
final class AdMobHelper extends InterstitialHelperBase {
  final String adUnitId;
  Object interstitialAd;

  AdMobHelper(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  void onLoadComplete() {
  }

  void onLoadFailed() {
  }

  void onClosed() {
  }
}

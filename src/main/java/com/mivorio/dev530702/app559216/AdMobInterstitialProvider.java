/*
 * Interstitial provider whose helper is a new AdMobHelper built on each createHelper call from one
 * fixed identifier string.
 */
package com.mivorio.dev530702.app559216;

final class AdMobInterstitialProvider extends InterstitialProvider {
  AdMobInterstitialProvider(int priority, String name) {
    super(priority, name);
  }

  @Override
  final InterstitialHelperBase createHelper() {
    return new AdMobHelper("ca-app-pub-0000000000000000/0000000000");
  }
}

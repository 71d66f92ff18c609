package com.mivorio.dev530702.app559216;

import android.content.Context;

/**
 * Stand-in for the interstitial ad helpers, whose ad SDK is not part of this build: no
 * interstitial ever loads or shows, so playback is never held back for one. The static fields
 * are the state an ad's close callback reads.
 */
abstract class InterstitialHelperBase {
  static Context pendingContext;
  static boolean resumeAfterAd;
  static AudioItem pendingAudioItem;
  static boolean awaitingPlayback;

  /**
   * Nothing was paused for an ad, so there is nothing to resume.
   */
  static void resumeAudio(Context context) {
  }
}

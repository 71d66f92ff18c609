/*
 * Relays interstitial ad events to its AdMobHelper owner and, when the ad closes, resumes audio
 * that was held back for it. Static fields on InterstitialHelperBase must be set before the ad
 * shows: pendingContext supplies the context, resumeAfterAd decides whether to resume, and
 * pendingAudioItem, if present, goes to AudioService as a play request. Every close clears
 * pendingContext and then calls the owner's onClosed.
 */
package com.mivorio.dev530702.app559216;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

final class AdCallbackListener extends AdListener {
  AdCallbackListener (final AdMobHelper owner) {
    super();

    this.owner = owner;
  }

  @Override
  public void onAdClosed () {
    // Cleared first, so by the time onClosed runs the owner holds no ad, whichever resume branch
    // ran.
    this.owner.interstitialAd = null;
    Context localContext = InterstitialHelperBase.pendingContext;

    if (localContext != null) {

      if (InterstitialHelperBase.resumeAfterAd) {
        InterstitialHelperBase.resumeAudio(localContext);

        // Start the item that was held back while the ad was showing
        if (InterstitialHelperBase.pendingAudioItem != null) {
          Intent service =
              new Intent("com.mivorio.dev530702.app559216.audio.action.PLAY_IF_PAUSED", null, localContext,
                  AudioService.class);
          service.putExtra("com.mivorio.dev530702.app559216.extra.AUDIO_ITEM",
              InterstitialHelperBase.pendingAudioItem);
          localContext.startService(service);
          InterstitialHelperBase.pendingAudioItem = null;
        } else {
          InterstitialHelperBase.awaitingPlayback = false;
        }
      }
    }

    // Cleared whether or not audio was resumed, so a later close with no newly set context skips
    // the resume step.
    InterstitialHelperBase.pendingContext = null;
    this.owner.onClosed();
  }

  @Override
  public void onAdFailedToLoad (int errorCode) {

    String tempString = String.format("onAdFailedToLoad %d", new Object[] {errorCode});
    // Load completion is reported before the ad is cleared and onLoadFailed runs. This is the same
    // call onAdLoaded makes on success, so the owner sees it for both outcomes.
    this.owner.onLoadComplete();
    this.owner.interstitialAd = null;
    this.owner.onLoadFailed();
  }

  @Override
  public void onAdLoaded () {
    this.owner.onLoadComplete();
  }

  final AdMobHelper owner;
}

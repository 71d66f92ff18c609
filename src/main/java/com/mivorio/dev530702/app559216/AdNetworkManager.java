/*
 * Chooses which ad network instance to show, either by a weighted random pick in selectNetwork or
 * by stepping through a fallback order in attach, and forwards activity lifecycle events to the
 * network instances it holds. All state is static, so every AdNetworkManager instance shares one
 * set of percentages, cut-offs, fallback position and lazily built networks. selectNetwork fills
 * the percentage and cut-off tables, rolls 0 to 99 and resets the fallback position; each attach
 * call then advances that position, and detach sets it back to 0. Before use, each chosen network
 * gets this manager stored as its fallbackListener and its loaded flag cleared.
 */
package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.view.View;

import java.util.Random;

public final class AdNetworkManager implements AdFallbackListener {
  /**
   * Fixed switches: debugMode gates every branch for the leadBolt network, and adsEnabled gates
   * the whole of selectNetwork.
   */
  private static final boolean debugMode = false;
  private static final boolean adsEnabled = true;
  /**
   * When true, resetCutOffs clears the cut-off table; when false, the adMob network counts as
   * active in countActiveNetworks, selectNetwork and attach. resetCutOffs is the only method that
   * writes it, and it sets it to false.
   */
  private static boolean pendingReset;
  /**
   * Position in the fallback order used by attach: slot 1 is the adMob network and slot 5 the
   * leadBolt network, and 0 means no fallback has been tried since the last reset.
   */
  private static int fallbackIndex;
  /**
   * Upper bound of the attach loop, fixed when the class loads; countActiveNetworks returns 1 with
   * pendingReset false and debugMode false, so Math.max(1, 9) gives 9.
   */
  private static final int maxFallbackIndex;
  /**
   * One shared instance per network, null until created; within this class only adMobNetwork and
   * leadBoltNetwork are ever assigned, both by their lazy getters.
   */
  private static AdNetworkKappa appLovinNetwork;
  private static DisabledFeatureHandler airpushNetwork;
  private static AdMobNetwork adMobNetwork;
  private static AdNetworkBeta facebookNetwork;
  private static NoopProvider millennialMediaNetwork;
  private static NoopProviderAlt mobPartnerNetwork;
  private static NoOpPluginBase adZerkNetwork;
  private static AdNetworkZeta javascriptNetwork;
  private static LeadBoltNetwork leadBoltNetwork;
  private static AdIQuityNetwork adIQuityNetwork;
  private static NoOpBannerProvider amazonNetwork;
  private static AdNetworkIota iotaNetwork;
  private static NoOpAudioExtension startAppNetwork;
  private static NullAdNetwork nullAdNetwork;
  private static NullBannerAdNetwork nullBannerNetwork;

  static {
    fallbackIndex = 0;
    // This block runs before the percentage and cut-off initializers below, which does no harm
    // because countActiveNetworks reads only pendingReset and debugMode.
    maxFallbackIndex = Math.max(countActiveNetworks(), 9);
  }

  /**
   * Share of the 0 to 99 roll given to each network; -1 means not yet assigned, and selectNetwork
   * overwrites the adMob and leadBolt values whenever their sum is not 100.
   */
  private static int adMobPercentage = -1;
  private static int facebookPercentage = -1;
  private static int millennialMediaPercentage = -1;
  private static int mobPartnerPercentage = -1;
  private static int adZerkPercentage = -1;
  private static int javascriptPercentage = -1;
  private static int leadBoltPercentage = -1;
  private static int adIQuityPercentage = -1;
  private static int amazonPercentage = -1;
  private static int samsungAdHubPercentage = -1;
  private static int appLovinPercentage = -1;
  private static int startAppPercentage = -1;
  private static int airpushPercentage = -1;
  private static int airpush360Percentage = -1;
  private static int staticAdPercentage = -1;
  /**
   * Cumulative exclusive upper bounds for the roll: a network wins when the roll is below its own
   * cut-off and was not already claimed by an earlier one; -1 means not computed.
   */
  private static int adMobCutOff = -1;
  private static int facebookCutOff = -1;
  private static int millennialMediaCutOff = -1;
  private static int mobPartnerCutOff = -1;
  private static int adZerkCutOff = -1;
  private static int javascriptCutOff = -1;
  private static int leadBoltCutOff = -1;
  private static int adIQuityCutOff = -1;
  private static int amazonCutOff = -1;
  private static int samsungAdHubCutOff = -1;
  private static int appLovinCutOff = -1;
  private static int startAppCutOff = -1;
  private static int airpushCutOff = -1;
  private static int airpush360CutOff = -1;
  private static int staticAdCutOff = -1;

  /**
   * While this is false, selectNetwork rebuilds the cut-offs from the percentages on every call;
   * resetCutOffs sets it back to false.
   */
  private static boolean percentagesInitialized = false;

  /**
   * Forwards the start event to each network that exists; a network never built by a getter is
   * null and is skipped.
   */
  static void onActivityStart(Activity activity) {
    if (adMobNetwork != null) {
      adMobNetwork.onActivityStart(activity);
    }
    if (facebookNetwork != null) {
      facebookNetwork.onActivityStart(activity);
    }
    if (millennialMediaNetwork != null) {
      millennialMediaNetwork.onActivityStart(activity);
    }
    if (mobPartnerNetwork != null) {
      mobPartnerNetwork.onActivityStart(activity);
    }
    if (adZerkNetwork != null) {
      adZerkNetwork.onActivityStart(activity);
    }
    if (javascriptNetwork != null) {
      javascriptNetwork.onActivityStart(activity);
    }
    if (leadBoltNetwork != null) {
      leadBoltNetwork.onActivityStart(activity);
    }
    if (adIQuityNetwork != null) {
      adIQuityNetwork.onActivityStart(activity);
    }
    if (amazonNetwork != null) {
      amazonNetwork.onActivityStart(activity);
    }
    if (iotaNetwork != null) {
      iotaNetwork.onActivityStart(activity);
    }
    if (appLovinNetwork != null) {
      appLovinNetwork.onActivityStart(activity);
    }
    if (nullAdNetwork != null) {
      nullAdNetwork.onActivityStart(activity);
    }
    if (startAppNetwork != null) {
      startAppNetwork.onActivityStart(activity);
    }
    if (airpushNetwork != null) {
      airpushNetwork.onActivityStart(activity);
    }
    if (nullBannerNetwork != null) {
      nullBannerNetwork.onActivityStart(activity);
    }
  }

  /**
   * Clears the cut-offs only when pendingReset is set, and marks the percentages uninitialized so
   * the next selectNetwork rebuilds the cut-offs; the percentages themselves are kept.
   * pendingReset is cleared either way, so a second call changes nothing.
   */
  static void resetCutOffs() {
    if (pendingReset) {
      percentagesInitialized = false;
      adMobCutOff = -1;
      facebookCutOff = -1;
      millennialMediaCutOff = -1;
      mobPartnerCutOff = -1;
      adZerkCutOff = -1;
      javascriptCutOff = -1;
      leadBoltCutOff = -1;
      adIQuityCutOff = -1;
      amazonCutOff = -1;
      samsungAdHubCutOff = -1;
      appLovinCutOff = -1;
      startAppCutOff = -1;
      airpushCutOff = -1;
      airpush360CutOff = -1;
      staticAdCutOff = -1;
    }
    pendingReset = false;
  }

  /**
   * Null-checked forwarding of the stop event, in the same order as onActivityStart.
   */
  static void onActivityStop(Activity activity) {
    if (adMobNetwork != null) {
      adMobNetwork.onActivityStop(activity);
    }
    if (facebookNetwork != null) {
      facebookNetwork.onActivityStop(activity);
    }
    if (millennialMediaNetwork != null) {
      millennialMediaNetwork.onActivityStop(activity);
    }
    if (mobPartnerNetwork != null) {
      mobPartnerNetwork.onActivityStop(activity);
    }
    if (adZerkNetwork != null) {
      adZerkNetwork.onActivityStop(activity);
    }
    if (javascriptNetwork != null) {
      javascriptNetwork.onActivityStop(activity);
    }
    if (leadBoltNetwork != null) {
      leadBoltNetwork.onActivityStop(activity);
    }
    if (adIQuityNetwork != null) {
      adIQuityNetwork.onActivityStop(activity);
    }
    if (amazonNetwork != null) {
      amazonNetwork.onActivityStop(activity);
    }
    if (iotaNetwork != null) {
      iotaNetwork.onActivityStop(activity);
    }
    if (appLovinNetwork != null) {
      appLovinNetwork.onActivityStop(activity);
    }
    if (nullAdNetwork != null) {
      nullAdNetwork.onActivityStop(activity);
    }
    if (startAppNetwork != null) {
      startAppNetwork.onActivityStop(activity);
    }
    if (airpushNetwork != null) {
      airpushNetwork.onActivityStop(activity);
    }
    if (nullBannerNetwork != null) {
      nullBannerNetwork.onActivityStop(activity);
    }
  }

  /**
   * Null-checked forwarding of the destroy event, in the same order as onActivityStart.
   */
  static void onActivityDestroy(Activity activity) {
    if (adMobNetwork != null) {
      adMobNetwork.onActivityDestroy(activity);
    }
    if (facebookNetwork != null) {
      facebookNetwork.onActivityDestroy(activity);
    }
    if (millennialMediaNetwork != null) {
      millennialMediaNetwork.onActivityDestroy(activity);
    }
    if (mobPartnerNetwork != null) {
      mobPartnerNetwork.onActivityDestroy(activity);
    }
    if (adZerkNetwork != null) {
      adZerkNetwork.onActivityDestroy(activity);
    }
    if (javascriptNetwork != null) {
      javascriptNetwork.onActivityDestroy(activity);
    }
    if (leadBoltNetwork != null) {
      leadBoltNetwork.onActivityDestroy(activity);
    }
    if (adIQuityNetwork != null) {
      adIQuityNetwork.onActivityDestroy(activity);
    }
    if (amazonNetwork != null) {
      amazonNetwork.onActivityDestroy(activity);
    }
    if (iotaNetwork != null) {
      iotaNetwork.onActivityDestroy(activity);
    }
    if (appLovinNetwork != null) {
      appLovinNetwork.onActivityDestroy(activity);
    }
    if (nullAdNetwork != null) {
      nullAdNetwork.onActivityDestroy(activity);
    }
    if (startAppNetwork != null) {
      startAppNetwork.onActivityDestroy(activity);
    }
    if (airpushNetwork != null) {
      airpushNetwork.onActivityDestroy(activity);
    }
    if (nullBannerNetwork != null) {
      nullBannerNetwork.onActivityDestroy(activity);
    }
  }

  static void validateNetworkRefs() {
    AdMobNetwork adMob = null;
    if (adMobNetwork != null) {
      adMob = adMobNetwork;
    }

    AdNetworkBeta facebook = null;
    if (facebookNetwork != null) {
      facebook = facebookNetwork;
    }

    NoopProvider millennialMedia = null;
    if (millennialMediaNetwork != null) {
      millennialMedia = millennialMediaNetwork;
    }

    NoopProviderAlt mobPartner = null;
    if (mobPartnerNetwork != null) {
      mobPartner = mobPartnerNetwork;
    }

    NoOpPluginBase adZerk = null;
    if (adZerkNetwork != null) {
      adZerk = adZerkNetwork;
    }

    AdNetworkZeta javascript = null;
    if (javascriptNetwork != null) {
      javascript = javascriptNetwork;
    }

    LeadBoltNetwork leadBolt = null;
    if (leadBoltNetwork != null) {
      leadBolt = leadBoltNetwork;
    }

    AdIQuityNetwork adIQuity = null;
    if (adIQuityNetwork != null) {
      adIQuity = adIQuityNetwork;
    }

    NoOpBannerProvider amazon = null;
    if (amazonNetwork != null) {
      amazon = amazonNetwork;
    }

    AdNetworkIota iota = null;
    if (iotaNetwork != null) {
      iota = iotaNetwork;
    }

    AdNetworkKappa appLovin = null;
    if (appLovinNetwork != null) {
      appLovin = appLovinNetwork;
    }

    NullAdNetwork nullAd = null;
    if (nullAdNetwork != null) {
      nullAd = nullAdNetwork;
    }

    NoOpAudioExtension startApp = null;
    if (startAppNetwork != null) {
      startApp = startAppNetwork;
    }

    DisabledFeatureHandler airpush = null;
    if (airpushNetwork != null) {
      airpush = airpushNetwork;
    }

    NullBannerAdNetwork nullBanner = null;
    if (nullBannerNetwork != null) {
      nullBanner = nullBannerNetwork;
    }

  }

  static void validateNetworkRefsAgain() {
    AdMobNetwork adMob = null;
    if (adMobNetwork != null) {
      adMob = adMobNetwork;
    }

    AdNetworkBeta facebook = null;
    if (facebookNetwork != null) {
      facebook = facebookNetwork;
    }

    NoopProvider millennialMedia = null;
    if (millennialMediaNetwork != null) {
      millennialMedia = millennialMediaNetwork;
    }

    NoopProviderAlt mobPartner = null;
    if (mobPartnerNetwork != null) {
      mobPartner = mobPartnerNetwork;
    }

    NoOpPluginBase adZerk = null;
    if (adZerkNetwork != null) {
      adZerk = adZerkNetwork;
    }

    AdNetworkZeta javascript = null;
    if (javascriptNetwork != null) {
      javascript = javascriptNetwork;
    }

    LeadBoltNetwork leadBolt = null;
    if (leadBoltNetwork != null) {
      leadBolt = leadBoltNetwork;
    }

    AdIQuityNetwork adIQuity = null;
    if (adIQuityNetwork != null) {
      adIQuity = adIQuityNetwork;
    }

    NoOpBannerProvider amazon = null;
    if (amazonNetwork != null) {
      amazon = amazonNetwork;
    }

    AdNetworkIota iota = null;
    if (iotaNetwork != null) {
      iota = iotaNetwork;
    }

    AdNetworkKappa appLovin = null;
    if (appLovinNetwork != null) {
      appLovin = appLovinNetwork;
    }

    NullAdNetwork nullAd = null;
    if (nullAdNetwork != null) {
      nullAd = nullAdNetwork;
    }

    NoOpAudioExtension startApp = null;
    if (startAppNetwork != null) {
      startApp = startAppNetwork;
    }

    DisabledFeatureHandler airpush = null;
    if (airpushNetwork != null) {
      airpush = airpushNetwork;
    }

    NullBannerAdNetwork nullBanner = null;
    if (nullBannerNetwork != null) {
      nullBanner = nullBannerNetwork;
    }

  }

  static void clearState() {
  }

  /**
   * Counts enabled networks using the same conditions that gate them elsewhere: adMob when
   * pendingReset is false and leadBolt when debugMode is true, giving 1 with the present flags. A
   * network's condition has to match here, in selectNetwork and in attach, or the even split and
   * the fallback order disagree.
   */
  private static int countActiveNetworks() {
    int count = 0;
    if (!pendingReset) {
      ++count;
    }

    if (debugMode) {
      ++count;
    }
    return count;
  }

  /**
   * Builds the adMob network on first use and returns the same instance afterwards; the field it
   * fills is also the one the lifecycle forwarders check.
   */
  private static AdNetwork getAdMobNetwork() {
    if (adMobNetwork == null) {
      adMobNetwork = new AdMobNetwork();
    }

    return adMobNetwork;
  }

  /**
   * Lazy single instance of the leadBolt network, built the same way as in getAdMobNetwork.
   */
  private static AdNetwork getLeadBoltNetwork() {
    if (leadBoltNetwork == null) {
      leadBoltNetwork = new LeadBoltNetwork();
    }

    return leadBoltNetwork;
  }

  /**
   * Sets the fallback position back to 0, so the next attach starts again from slot 1.
   */
  @Override
  public final void detach() {
    String resetLog = "resetting mCurrentFallbackIndex from " + fallbackIndex + " to 0";
    fallbackIndex = 0;
  }

  /**
   * Picks the next network after the current fallback position and tries to show it in place of
   * the given view; a null view does nothing and leaves the position unchanged. Example: after
   * selectNetwork sets fallbackIndex to 0, attach moves it to 1 and picks the adMob network. A
   * second call moves it to 2, finds no matching slot from 2 to 9 and shows nothing. Each further
   * call keeps raising fallbackIndex until detach or a successful selectNetwork sets it back to 0.
   */
  @Override
  public final void attach(Activity activity, View view) {
    if (view != null) {
      AdNetwork network = null;
      String indexLog = "getNextFallbackNetwork - mCurrentFallbackIndex is: " + fallbackIndex;
      String startLog = "getNextFallbackNetwork starting from: " + (fallbackIndex + 1);

      // Advance past the current fallback and pick the next enabled network.
      fallbackIndex++;
      // Scans slots from the new position up to maxFallbackIndex and stops at the first enabled
      // one, recording that slot as the current position; once the position passes 9, the loop
      // body never runs.
      for (int i = fallbackIndex; i <= maxFallbackIndex; ++i) {
        if (!pendingReset && i == 1) {
          fallbackIndex = i;
          network = getAdMobNetwork();
          String choiceLog = "chose AdMob, index: " + i;
          break;
        }

        if (debugMode && i == 5) {
          fallbackIndex = i;
          network = getLeadBoltNetwork();
          String choiceLog = "chose LeadBolt, index: " + i;
          break;
        }
      }

      // Stores this manager as the chosen network's fallbackListener and clears its loaded flag
      // before any show attempt.
      if (network != null) {
        network.fallbackListener = this;
        network.loaded = false;
      }

      View adView;
      // ViewReplacer.replaceView gets the original view and the network's priority; a null result
      // skips tryShow, so nothing is shown even though the position has already moved on.
      if (network != null && (adView = ViewReplacer.replaceView(view, network.getPriority())) != null) {
        network.tryShow(activity, adView);
      }
    }
  }

  /**
   * Picks a network at random by weight and returns it, or returns null when adsEnabled is false
   * or the roll falls past every cut-off.
   */
  public final AdNetwork selectNetwork() {
    if (adsEnabled) {
      AdNetwork network = null;
      // The roll is uniform over 0 to 99, matching percentages that sum to 100.
      int roll = (new Random()).nextInt(100);
      int activeCount = countActiveNetworks();
      int totalPercentage = 0;
      if (!pendingReset) {
        // With the starting values of -1, the first call sees a totalPercentage of -1, which
        // triggers the even split below.
        totalPercentage = 0 + adMobPercentage;
      }

      if (debugMode) {
        totalPercentage += leadBoltPercentage;
      }

      // Split 100% evenly across the active networks; the first one takes the remainder.
      if (totalPercentage != 100 && activeCount > 0) {
        // Example with one active network: remainder is 100 % 1 = 0 and share is 100, so
        // adMobPercentage becomes 100. With both networks active, share is 50 and remainder is 0,
        // giving 50 each. Zeroing remainder after the first network keeps it from being added
        // twice.
        int remainder = 100 % activeCount;
        int share;
        if (activeCount == 1) {
          share = 100;
        } else {
          share = 100 / activeCount;
        }

        if (!pendingReset) {
          adMobPercentage = share + remainder;
          remainder = 0;
        }

        if (debugMode) {
          leadBoltPercentage = share + remainder;
        }
      }

      // Cut-offs add up in order: adMob gets its own percentage, and leadBolt gets adMob's cut-off
      // plus its own, so percentages of 50 and 50 give cut-offs of 50 and 100.
      if (!percentagesInitialized) {
        int cutOff = 0;
        if (!pendingReset) {
          adMobCutOff = adMobPercentage + 0;
          cutOff = 0 + adMobPercentage;
        }

        if (debugMode) {
          leadBoltCutOff = cutOff + leadBoltPercentage;
          int leadBoltShare = leadBoltPercentage;
        }

        String adMobPercentageLog = "initAdPercentages mAdMobPercentage: " + adMobPercentage;
        String facebookPercentageLog = "initAdPercentages mFacebookPercentage: " + facebookPercentage;
        String millennialMediaPercentageLog = "initAdPercentages mMillennialMediaPercentage: " + millennialMediaPercentage;
        String mobPartnerPercentageLog = "initAdPercentages mMobPartnerPercentage: " + mobPartnerPercentage;
        String adZerkPercentageLog = "initAdPercentages mAdZerkPercentage: " + adZerkPercentage;
        String javascriptPercentageLog = "initAdPercentages mJavascriptAdPercentage: " + javascriptPercentage;
        String leadBoltPercentageLog = "initAdPercentages mLeadBoltPercentage: " + leadBoltPercentage;
        String adIQuityPercentageLog = "initAdPercentages mAdIQuityPercentage: " + adIQuityPercentage;
        String amazonPercentageLog = "initAdPercentages mAmazonPercentage: " + amazonPercentage;
        String samsungAdHubPercentageLog = "initAdPercentages mSamsungAdHubPercentage: " + samsungAdHubPercentage;
        String appLovinPercentageLog = "initAdPercentages mAppLovinPercentage: " + appLovinPercentage;
        String startAppPercentageLog = "initAdPercentages mStartAppPercentage: " + startAppPercentage;
        String airpushPercentageLog = "initAdPercentages mAirpushPercentage: " + airpushPercentage;
        String airpush360PercentageLog = "initAdPercentages mAirpush360Percentage: " + airpush360Percentage;
        String staticAdPercentageLog = "initAdPercentages mStaticAdPercentage: " + staticAdPercentage;
        String adMobCutOffLog = "initAdPercentages mAdMobCutOff: " + adMobCutOff;
        String facebookCutOffLog = "initAdPercentages mFacebookCutOff: " + facebookCutOff;
        String millennialMediaCutOffLog = "initAdPercentages mMillennialMediaCutOff: " + millennialMediaCutOff;
        String mobPartnerCutOffLog = "initAdPercentages mMobPartnerCutOff: " + mobPartnerCutOff;
        String adZerkCutOffLog = "initAdPercentages mAdZerkCutOff: " + adZerkCutOff;
        String javascriptCutOffLog = "initAdPercentages mJavascriptAdCutOff: " + javascriptCutOff;
        String leadBoltCutOffLog = "initAdPercentages mLeadBoltCutOff: " + leadBoltCutOff;
        String adIQuityCutOffLog = "initAdPercentages mAdIQuityCutOff: " + adIQuityCutOff;
        String amazonCutOffLog = "initAdPercentages mAmazonCutOff: " + amazonCutOff;
        String samsungAdHubCutOffLog = "initAdPercentages mSamsungAdHubCutOff: " + samsungAdHubCutOff;
        String appLovinCutOffLog = "initAdPercentages mAppLovinCutOff: " + appLovinCutOff;
        String startAppCutOffLog = "initAdPercentages mStartAppCutOff: " + startAppCutOff;
        String airpushCutOffLog = "initAdPercentages mAirpushCutOff: " + airpushCutOff;
        String airpush360CutOffLog = "initAdPercentages mAirpush360CutOff: " + airpush360CutOff;
        String staticAdCutOffLog = "initAdPercentages mStaticAdCutOff: " + staticAdCutOff;
      }

      // Tests the cut-offs in the order they were built. With adMobCutOff at 100, a roll of 42,
      // like every roll from 0 to 99, picks the adMob network; with cut-offs of 50 and 100, a roll
      // of 73 fails the first test and picks leadBolt.
      if (!pendingReset && roll < adMobCutOff) {
        network = getAdMobNetwork();
      } else if (debugMode && roll < leadBoltCutOff) {
        network = getLeadBoltNetwork();
      }

      // A picked network is prepared as in attach, and fallbackIndex returns to 0 so a later
      // attach starts its fallback from slot 1.
      if (network != null) {
        network.fallbackListener = this;
        network.loaded = false;
        fallbackIndex = 0;
      }

      return network;
    } else {
      return null;
    }
  }
}

/*
 * Keeps one static set of ad network objects, shared by every instance, and a static cursor that
 * steps through fallback indices. attach moves the cursor one past its last value and scans up to
 * maxFallbackIndex; if an index selects a network, it creates that network on first use, ties it
 * to this handler, swaps the given view for the network's layout and starts loading an ad into it.
 * detach rewinds the cursor to 0. The static dispatch methods pass the activity's create, resume
 * and pause calls to each network object already created.
 */
package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.view.View;

/**
 * Picks the next fallback ad network for an ad view and forwards activity
 * lifecycle calls to every ad network that has been created.
 */
public final class FallbackManager implements ActivityViewHandler {

    /**
     * Compile-time constant; while it is false, the LeadBolt branch in attach is never taken, so
     * attach selects no network.
     */
    private static final boolean enabled = false;
	private static final boolean verbose = false;
	
	/**
	 * Evaluates to 9 either way: Math.max(0, 9) while enabled is false, and Math.max(1, 9) if it
	 * were true.
	 */
	private static final int maxFallbackIndex = Math.max(enabled ? 1 : 0, 9);
	/**
	 * Static, so the position is shared by all instances and carries over between attach calls
	 * until detach resets it.
	 */
	private static int currentFallbackIndex = 0;
	
	private static int firstSlotIndex = -1;
	private static int secondSlotIndex = -1;
	private static int thirdSlotIndex = -1;
	private static int fourthSlotIndex = -1;
	private static int fifthSlotIndex = -1;
	private static int sixthSlotIndex = -1;
	private static int startIndex = 0;
	private static int eighthSlotIndex = -1;
	private static int ninthSlotIndex = -1;
	private static int tenthSlotIndex = -1;
	
	// networks
	private static AdIQuityNetwork etaNetwork;
	/**
	 * Each network field is private and starts null; within this class only leadBoltNetwork is
	 * ever assigned, lazily in attach, and the dispatch methods skip any field that is still null.
	 */
	private static NullAdNetwork lambdaNetwork;
	private static AdMobNetwork alphaNetwork;
	private static NullBannerAdNetwork xiNetwork;
	private static AdNetworkIota iotaNetwork;
	private static AdNetworkKappa kappaNetwork;
	private static AdNetworkBeta betaNetwork;
	private static AdNetworkZeta zetaNetwork;
	private static LeadBoltNetwork leadBoltNetwork;
	private static NoopProvider gammaNetwork;
	private static NoopProviderAlt deltaNetwork;
	private static NoOpPluginBase epsilonNetwork;
    private static NoOpBannerProvider thetaNetwork;
    private static NoOpAudioExtension muNetwork;
    private static DisabledFeatureHandler nuNetwork;
	
    private static int eleventhSlotIndex = -1;
	private static int twelfthSlotIndex = -1;
	private static int thirteenthSlotIndex = -1;
	private static int fourteenthSlotIndex = -1;
	private static int fifteenthSlotIndex = -1;
	private static int sixteenthSlotIndex = -1;
	private static int seventeenthSlotIndex = -1;
	private static int eighteenthSlotIndex = -1;
	private static int nineteenthSlotIndex = -1;
	private static int twentiethSlotIndex = -1;
	private static int twentyFirstSlotIndex = -1;
	private static int twentySecondSlotIndex = -1;
	private static int twentyThirdSlotIndex = -1;
	private static int twentyFourthSlotIndex = -1;
	private static int twentyFifthSlotIndex = -1;
	private static int twentySixthSlotIndex = -1;
	private static int twentySeventhSlotIndex = -1;
	private static int twentyEighthSlotIndex = -1;
	private static int twentyNinthSlotIndex = -1;
	private static int thirtiethSlotIndex = -1;

    private static boolean fallbackStarted = false;

    /**
     * Calls onActivityCreate on each created network in a fixed order, alpha through xi; networks
     * never created are skipped, so calling this before any network exists does nothing.
     */
    static void dispatchActivityCreate(Activity activity) {
        if (alphaNetwork != null) {
            alphaNetwork.onActivityCreate(activity);
        }
        if (betaNetwork != null) {
            betaNetwork.onActivityCreate(activity);
        }
        if (gammaNetwork != null) {
            gammaNetwork.onActivityCreate(activity);
        }
        if (deltaNetwork != null) {
            deltaNetwork.onActivityCreate(activity);
        }
        if (epsilonNetwork != null) {
            epsilonNetwork.onActivityCreate(activity);
        }
        if (zetaNetwork != null) {
            zetaNetwork.onActivityCreate(activity);
        }
        if (leadBoltNetwork != null) {
            leadBoltNetwork.onActivityCreate(activity);
        }
        if (etaNetwork != null) {
            etaNetwork.onActivityCreate(activity);
        }
        if (thetaNetwork != null) {
            thetaNetwork.onActivityCreate(activity);
        }
        if (iotaNetwork != null) {
            iotaNetwork.onActivityCreate(activity);
        }
        if (kappaNetwork != null) {
            kappaNetwork.onActivityCreate(activity);
        }
        if (lambdaNetwork != null) {
            lambdaNetwork.onActivityCreate(activity);
        }
        if (muNetwork != null) {
            muNetwork.onActivityCreate(activity);
        }
        if (nuNetwork != null) {
            nuNetwork.onActivityCreate(activity);
        }
        if (xiNetwork != null) {
            xiNetwork.onActivityCreate(activity);
        }
    }

    static void checkNetworks() {
        if (alphaNetwork != null) {
            AdMobNetwork network = alphaNetwork;
        }
        if (betaNetwork != null) {
            AdNetworkBeta network = betaNetwork;
        }
        if (gammaNetwork != null) {
            NoopProvider network = gammaNetwork;
        }
        if (deltaNetwork != null) {
            NoopProviderAlt network = deltaNetwork;
        }
        if (epsilonNetwork != null) {
            NoOpPluginBase network = epsilonNetwork;
        }
        if (zetaNetwork != null) {
            AdNetworkZeta network = zetaNetwork;
        }
        if (leadBoltNetwork != null) {
            LeadBoltNetwork network = leadBoltNetwork;
        }
        if (etaNetwork != null) {
            AdIQuityNetwork network = etaNetwork;
        }
        if (thetaNetwork != null) {
            NoOpBannerProvider network = thetaNetwork;
        }
        if (iotaNetwork != null) {
            AdNetworkIota network = iotaNetwork;
        }
        if (kappaNetwork != null) {
            AdNetworkKappa network = kappaNetwork;
        }
        if (lambdaNetwork != null) {
            NullAdNetwork network = lambdaNetwork;
        }
        if (muNetwork != null) {
            NoOpAudioExtension network = muNetwork;
        }
        if (nuNetwork != null) {
            DisabledFeatureHandler network = nuNetwork;
        }
        if (xiNetwork != null) {
            NullBannerAdNetwork network = xiNetwork;
        }
    }

    /**
     * Forwards a resume to each created network in the same fixed order and with the same null
     * checks as dispatchActivityCreate.
     */
    static void dispatchActivityResume(Activity activity) {
        if (alphaNetwork != null) {
            alphaNetwork.onActivityResume(activity);
        }
        if (betaNetwork != null) {
            betaNetwork.onActivityResume(activity);
        }
        if (gammaNetwork != null) {
            gammaNetwork.onActivityResume(activity);
        }
        if (deltaNetwork != null) {
            deltaNetwork.onActivityResume(activity);
        }
        if (epsilonNetwork != null) {
            epsilonNetwork.onActivityResume(activity);
        }
        if (zetaNetwork != null) {
            zetaNetwork.onActivityResume(activity);
        }
        if (leadBoltNetwork != null) {
            leadBoltNetwork.onActivityResume(activity);
        }
        if (etaNetwork != null) {
            etaNetwork.onActivityResume(activity);
        }
        if (thetaNetwork != null) {
            thetaNetwork.onActivityResume(activity);
        }
        if (iotaNetwork != null) {
            iotaNetwork.onActivityResume(activity);
        }
        if (kappaNetwork != null) {
            kappaNetwork.onActivityResume(activity);
        }
        if (lambdaNetwork != null) {
            lambdaNetwork.onActivityResume(activity);
        }
        if (muNetwork != null) {
            muNetwork.onActivityResume(activity);
        }
        if (nuNetwork != null) {
            nuNetwork.onActivityResume(activity);
        }
        if (xiNetwork != null) {
            xiNetwork.onActivityResume(activity);
        }
    }

    static void checkNetworksQuietly() {
        if (alphaNetwork != null) {
            AdMobNetwork network = alphaNetwork;
        }
        if (betaNetwork != null) {
            AdNetworkBeta network = betaNetwork;
        }
        if (gammaNetwork != null) {
            NoopProvider network = gammaNetwork;
        }
        if (deltaNetwork != null) {
            NoopProviderAlt network = deltaNetwork;
        }
        if (epsilonNetwork != null) {
            NoOpPluginBase network = epsilonNetwork;
        }
        if (zetaNetwork != null) {
            AdNetworkZeta network = zetaNetwork;
        }
        if (leadBoltNetwork != null) {
            LeadBoltNetwork network = leadBoltNetwork;
        }
        if (etaNetwork != null) {
            AdIQuityNetwork network = etaNetwork;
        }
        if (thetaNetwork != null) {
            NoOpBannerProvider network = thetaNetwork;
        }
        if (iotaNetwork != null) {
            AdNetworkIota network = iotaNetwork;
        }
        if (kappaNetwork != null) {
            AdNetworkKappa network = kappaNetwork;
        }
        if (lambdaNetwork != null) {
            NullAdNetwork network = lambdaNetwork;
        }
        if (muNetwork != null) {
            NoOpAudioExtension network = muNetwork;
        }
        if (nuNetwork != null) {
            DisabledFeatureHandler network = nuNetwork;
        }
        if (xiNetwork != null) {
            NullBannerAdNetwork network = xiNetwork;
        }
    }

    /**
     * Forwards a pause the same way; whether a network receives it depends only on its field being
     * non-null at the time of the call.
     */
    static void dispatchActivityPause(Activity activity) {
        if (alphaNetwork != null) {
            alphaNetwork.onActivityPause(activity);
        }
        if (betaNetwork != null) {
            betaNetwork.onActivityPause(activity);
        }
        if (gammaNetwork != null) {
            gammaNetwork.onActivityPause(activity);
        }
        if (deltaNetwork != null) {
            deltaNetwork.onActivityPause(activity);
        }
        if (epsilonNetwork != null) {
            epsilonNetwork.onActivityPause(activity);
        }
        if (zetaNetwork != null) {
            zetaNetwork.onActivityPause(activity);
        }
        if (leadBoltNetwork != null) {
            leadBoltNetwork.onActivityPause(activity);
        }
        if (etaNetwork != null) {
            etaNetwork.onActivityPause(activity);
        }
        if (thetaNetwork != null) {
            thetaNetwork.onActivityPause(activity);
        }
        if (iotaNetwork != null) {
            iotaNetwork.onActivityPause(activity);
        }
        if (kappaNetwork != null) {
            kappaNetwork.onActivityPause(activity);
        }
        if (lambdaNetwork != null) {
            lambdaNetwork.onActivityPause(activity);
        }
        if (muNetwork != null) {
            muNetwork.onActivityPause(activity);
        }
        if (nuNetwork != null) {
            nuNetwork.onActivityPause(activity);
        }
        if (xiNetwork != null) {
            xiNetwork.onActivityPause(activity);
        }
    }

    static void releaseNetworks() {
    }
    
    /**
     * Restarts the fallback search from the first index.
     */
    @Override
    public final void detach() {
        String message = "resetting mCurrentFallbackIndex from " + currentFallbackIndex + " to 0";
        // After this reset, the next attach starts its search at index 1 again.
        currentFallbackIndex = 0;
    }
    
    @Override
    public final void attach(Activity activity, View view) {
        // A null view is ignored and leaves the cursor unchanged, whereas a non-null view always
        // advances it.
        if (view != null) {
            String indexMessage = "getNextFallbackNetwork - mCurrentFallbackIndex is: " + currentFallbackIndex;
            String startMessage = "getNextFallbackNetwork starting from: " + (currentFallbackIndex + 1);
            AdNetwork network = null;
            // The pre-increment moves the stored cursor even when no network is chosen. Trace with
            // enabled false: the first call scans 1 to 9 and leaves the cursor at 1, and the next
            // call starts at 2. From the tenth call without a detach, the start is 10, which is
            // above 9, so the loop body never runs.
            for (int i = ++currentFallbackIndex; i <= maxFallbackIndex; i++) {
                // LeadBolt is only chosen at index -1 while fallback is enabled
                if (enabled && i == -1) {
                    // Records the index that produced the match, so the following attach resumes
                    // after it.
                    currentFallbackIndex = i;
                    // Created once, then reused by every later match and by the static dispatch
                    // methods.
                    if (leadBoltNetwork == null) { leadBoltNetwork = new LeadBoltNetwork(); }
                    network = leadBoltNetwork;
                    String choiceMessage = "chose LeadBolt, index: " + i;
                    break;
                }
            }

            // Apply the fallback ad network found above
            if (network != null) {
                // Attach it to this FallbackManager
                network.fallbackHandler = this;
                // Mark it as a fallback
                network.isFallback = true;
            }
            // fallbackHandler and isFallback are set above before loadAd runs, so both are already
            // in place while the ad loads.
            if (network != null) {
                // replaceView receives the original view and the network's layout id; when it
                // returns null, no ad load is started, although the network object stays created.
                View adView = ViewReplacer.replaceView(view, network.getLayoutId());
                if (adView != null) {
                    // loadAd gets the replacement view returned by replaceView, not the view that
                    // was passed to attach.
                    network.loadAd(activity, adView);
                }
            }
        }
    }
}

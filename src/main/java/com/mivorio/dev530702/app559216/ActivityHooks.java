/*
 * Forwards a screen's lifecycle events to the ad code. onCreate, onResume and onPause go to
 * FallbackManager, onStart, onStop and onDestroy go to AdNetworkManager, and onRestart resets
 * AdNetworkManager's cut-offs. onCreate does one thing more: it asks a new AdNetworkManager for a
 * network and places that network's banner. Each screen calls these at the matching point of its
 * lifecycle, so the order of calls follows the activity's own.
 */
package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The screens' lifecycle calls into the ad managers. The first eight methods do the work; the
 * one-liners after them are the other names the screens use for the same calls.
 */
final class ActivityHooks {

    /**
     * Holds only static methods; the private constructor keeps it from being instantiated
     * elsewhere.
     */
    private ActivityHooks() {
    }

    /**
     * End of onCreate: the chosen network may show a banner in the screen's content layout.
     */
    static void onCreate(Activity activity, LinearLayout contentLayout) {
        // The fallback dispatch comes before the network choice and the banner.
        FallbackManager.dispatchActivityCreate(activity);
        // A new manager is made on each call; when selectNetwork returns null, no banner is shown.
        AdNetwork network = new AdNetworkManager().selectNetwork();
        // A screen without a content layout passes null and also gets no banner; the banner is
        // placed with Direction.NONE.
        if (network != null && contentLayout != null) {
            network.showBanner(activity, contentLayout, Direction.NONE);
        }
    }

    static void onStart(Activity activity) {
        AdNetworkManager.onActivityStart(activity);
    }

    static void onRestart() {
        AdNetworkManager.resetCutOffs();
    }

    static void onResume(Activity activity) {
        FallbackManager.dispatchActivityResume(activity);
    }

    static void onPause(Activity activity) {
        FallbackManager.dispatchActivityPause(activity);
    }

    static void onStop(Activity activity) {
        AdNetworkManager.onActivityStop(activity);
    }

    static void onDestroy(Activity activity) {
        AdNetworkManager.onActivityDestroy(activity);
    }

    /**
     * No interstitial is shown on leaving a screen.
     */
    static void onBackPressed(Activity activity) {
    }

    /**
     * Aliases: a, b, c(), e, d, c(Activity), f and g map to onCreate, onStart, onRestart,
     * onResume, onPause, onStop, onDestroy and onBackPressed. c with no argument is onRestart,
     * while c with an activity is onStop.
     */
    static void a(Activity activity, LinearLayout contentLayout) { onCreate(activity, contentLayout); }
    static void setup(Activity activity, LinearLayout contentLayout) { onCreate(activity, contentLayout); }
    static void onActivityCreated(Activity activity, LinearLayout contentLayout) { onCreate(activity, contentLayout); }
    static void attachContentLayout(Activity activity, LinearLayout contentLayout) { onCreate(activity, contentLayout); }
    static void b(Activity activity) { onStart(activity); }
    static void onActivityStarted(Activity activity) { onStart(activity); }
    static void handleStart(Activity activity) { onStart(activity); }
    static void notifyStart(Activity activity) { onStart(activity); }
    static void c() { onRestart(); }
    static void onActivityRestarted() { onRestart(); }
    static void handleRestart() { onRestart(); }
    static void notifyRestart() { onRestart(); }
    static void e(Activity activity) { onResume(activity); }
    static void onActivityResumed(Activity activity) { onResume(activity); }
    static void handleResume(Activity activity) { onResume(activity); }
    static void notifyResume(Activity activity) { onResume(activity); }
    static void d(Activity activity) { onPause(activity); }
    static void onActivityPaused(Activity activity) { onPause(activity); }
    static void handlePause(Activity activity) { onPause(activity); }
    static void notifyPause(Activity activity) { onPause(activity); }
    static void c(Activity activity) { onStop(activity); }
    static void onActivityStopped(Activity activity) { onStop(activity); }
    static void handleStop(Activity activity) { onStop(activity); }
    static void notifyStop(Activity activity) { onStop(activity); }
    static void f(Activity activity) { onDestroy(activity); }
    static void onActivityDestroyed(Activity activity) { onDestroy(activity); }
    static void handleDestroy(Activity activity) { onDestroy(activity); }
    static void notifyDestroy(Activity activity) { onDestroy(activity); }
    static void g(Activity activity) { onBackPressed(activity); }
    static void handleBackPressed(Activity activity) { onBackPressed(activity); }
    static void notifyBackPressed(Activity activity) { onBackPressed(activity); }
}

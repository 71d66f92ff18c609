/*
 * Alternates the current time view between VISIBLE and INVISIBLE on successive runs, using
 * pendingRestore as the phase.
 */
package com.mivorio.dev530702.app559216;

/**
 * Toggles the visibility of the current time view on each run.
 */
final class ToggleVisibilityRunnable3 implements Runnable {
   final Audio108787 activity;

   ToggleVisibilityRunnable3(Audio108787 activity) {
      this.activity = activity;
   }

   public final void run() {
      if(this.activity.currentTimeView != null) {
         byte visibility;
         // true gives 0 (VISIBLE) and false gives 4 (INVISIBLE, which keeps the layout space); the
         // XOR below then inverts the flag.
         if(this.activity.pendingRestore) {
            visibility = 0;
         } else {
            visibility = 4;
         }

         this.activity.currentTimeView.setVisibility(visibility);
         this.activity.pendingRestore = true ^ this.activity.pendingRestore;
      }

   }
}

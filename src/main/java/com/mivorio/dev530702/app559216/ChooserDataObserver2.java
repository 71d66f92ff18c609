package com.mivorio.dev530702.app559216;

import android.database.DataSetObserver;

/**
 * Bridges chooser adapter changes back into the chooser view refresh flow.
 */
final class ChooserDataObserver2 extends DataSetObserver {
   final ActivityChooserView view;

   ChooserDataObserver2(ActivityChooserView view) {
      this.view = view;
   }

   /**
    * Calls super first, then refreshes the chooser view on every adapter data change.
    */
   public final void onChanged() {
      super.onChanged();
      ActivityChooserView.refreshChooser(this.view);
   }
}

package com.mivorio.dev530702.app559216;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * A panel no layout of the app uses; only its saved state, which SlidingPanelStateCreator
 * rebuilds from a parcel, is called.
 */
final class SlidingPanel {
    private SlidingPanel() {
    }

    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SlidingPanelStateCreator();

        SavedState(final Parcel in) {
            super(in);
        }
    }
}

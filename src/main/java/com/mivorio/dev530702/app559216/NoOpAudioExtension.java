/*
 * An AdNetwork that does nothing: its network id is 0, it is never enabled, and both view setup
 * and showAd report false without touching the activity, view or container.
 */
package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpAudioExtension extends AdNetwork {
    @Override
    protected final int getNetworkId() {
        return 0;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final boolean setupView(Activity activity, View view) {
        return false;
    }

    @Override
    public final boolean showAd(Activity activity, ViewGroup container, Direction direction) {
        return false;
    }
}

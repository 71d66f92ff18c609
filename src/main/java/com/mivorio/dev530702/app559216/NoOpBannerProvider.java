/*
 * A banner provider that declines every banner request. It creates no banner, reports a height of
 * 0, reports banners as disabled and returns false for showing one in any view.
 */
package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpBannerProvider extends AdNetwork {

    @Override
    public final boolean onCreateBanner(Activity activity, ViewGroup viewgroup,
            Direction direction) {
        return false;
    }

    @Override
    protected final int getBannerHeight() {
        return 0;
    }

    @Override
    protected final boolean isBannerEnabled() {
        return false;
    }

    @Override
    protected final boolean shouldShowBannerIn(Activity activity, View view) {
        return false;
    }
}

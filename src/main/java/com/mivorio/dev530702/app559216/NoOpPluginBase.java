/*
 * Offers an AdNetwork that never shows anything. Each override returns a fixed value: false from
 * show, bindView and isAvailable, and 0 from getLayoutId. The activity, container and view passed
 * in are not touched.
 */
package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad network implementation that does nothing.
 */
public final class NoOpPluginBase extends AdNetwork
{
    @Override
    public final boolean show(final Activity activity, final ViewGroup container, final Direction direction)
    {
        // No-Op!
        return false;
    }

    /**
     * Zero is never a valid Android resource id, so this names no layout.
     */
    @Override
    protected final int getLayoutId()
    {
        // No-Op!
        return 0;
    }

    @Override
    protected final boolean bindView(final Activity activity, final View view)
    {
        // No-Op!
        return false;
    }

    @Override
    protected final boolean isAvailable()
    {
        // No-Op!
        return false;
    }
}

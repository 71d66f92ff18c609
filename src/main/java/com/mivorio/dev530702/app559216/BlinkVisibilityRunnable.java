/*
 * Toggles the activity's blinkView on each run: it applies the current blinkVisible flag, then
 * inverts it, so calls alternate shown and hidden. Nothing happens while blinkView is null.
 */
package com.mivorio.dev530702.app559216;

final class BlinkVisibilityRunnable
    implements Runnable
{
    final Audio108823 activity;

    BlinkVisibilityRunnable(Audio108823 target)
    {
        activity = target;
    }

    public final void run()
    {
        boolean flag = false;
        if (activity.blinkView != null)
        {
            if (activity.blinkVisible)
            {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden view keeps its layout
                // space.
                activity.blinkView.setVisibility(0);
            } else
            {
                activity.blinkView.setVisibility(4);
            }
            Audio108823 audio108823 = activity;
            if (!activity.blinkVisible)
            {
                flag = true;
            }
            audio108823.blinkVisible = flag;
        }
    }
}

/*
 * Each run shows currentTimeView when trackInfoPending is true and hides it otherwise, then flips
 * the flag, so repeated runs alternate the view's visibility. Nothing happens while the view is
 * null.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkRunnable8 implements Runnable
{
	final Audio108778 activity;

	BlinkRunnable8(Audio108778 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if (this.activity.currentTimeView != null)
		{
			if (this.activity.trackInfoPending)
			{
				this.activity.currentTimeView.setVisibility(View.VISIBLE);
			}
			else
			{
				this.activity.currentTimeView.setVisibility(View.INVISIBLE);
			}
			Audio108778 audio108778 = this.activity;
			if (audio108778.trackInfoPending)
			{
				audio108778.trackInfoPending = false;
			}
			else
			{
				audio108778.trackInfoPending = true;
			}
		}
	}
}

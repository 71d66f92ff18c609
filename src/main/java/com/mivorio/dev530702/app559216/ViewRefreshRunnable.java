package com.mivorio.dev530702.app559216;

final class ViewRefreshRunnable implements Runnable
{
	final HistoryReadTask owner;

	ViewRefreshRunnable(HistoryReadTask owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		// The history just read is pruned first, then the targets are re-sorted.
		this.owner.activity.pruneHistory();
		this.owner.activity.sortAndNotify();
	}
}

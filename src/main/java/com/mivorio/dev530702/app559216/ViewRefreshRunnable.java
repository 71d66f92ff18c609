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
		// The playlist is expanded first, then the view is refreshed.
		this.owner.activity.expandPlaylist();
		this.owner.activity.refreshView();
	}
}

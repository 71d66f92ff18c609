/*
 * When run, this removes dialog 3, stores the given metadata for the item, refreshes the track
 * info state and opens dialog 2 with showingTrackInfo set. It then resolves the play target from
 * the item's URL.
 */
package com.mivorio.dev530702.app559216;

final class PlayTrackRunnable2 implements Runnable
{
	final Audio108818 audio;
	final AudioItem item;
	final TrackInfo2 metadata;
	
	
	PlayTrackRunnable2(final Audio108818 audio, final AudioItem item, final TrackInfo2 metadata)
	{
		this.audio     = audio;
		this.item      = item;
		this.metadata  = metadata;
	}
	
	
	@Override
	public void run()
	{
		this.audio.removeDialog(3);

		this.audio.updateTrackInfo(this.item, this.metadata);

		this.audio.refreshTrackInfoState();

		this.audio.showingTrackInfo = true;
		this.audio.showDialog(2);

		this.audio.resolvePlayTargetUrl(this.item.getUrl());
	}
}

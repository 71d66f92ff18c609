/*
 * The same finishing sequence for Audio108817: dialog 3 is removed, applyStreamInfo takes the item
 * and TrackInfo2, refreshTrackInfoState runs, and showingTrackInfo is set before dialog 2 opens.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadTaskAlt implements Runnable
{

	final Audio108817 activity;
	final AudioItem item;
	final TrackInfo2 trackInfo;

	TrackLoadTaskAlt(Audio108817 mainactivity, AudioItem audioitem, TrackInfo2 trackinfo)
	{
		super();
		activity = mainactivity;
		item = audioitem;
		trackInfo = trackinfo;
	}

	@Override
	public final void run()
	{
		activity.removeDialog(3);
		activity.applyStreamInfo(item, trackInfo);
		activity.refreshTrackInfoState();
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}

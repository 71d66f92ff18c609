/*
 * Receives the result of a track lookup for one item: onError stores the URL in lastBadHtml for
 * codes -1 and -3, and onItemReady passes item and info to postTrackInfo.
 */
package com.mivorio.dev530702.app559216;

final class PlaybackListener implements TrackListener
{
	final Audio108770 audioActivity;
	final AudioItem item;

	PlaybackListener(Audio108770 audio, AudioItem item1)
	{
		super();
		audioActivity = audio;
		item = item1;
	}

	public final void onError(String url, int errorCode)
	{
		String s = (new StringBuilder("onError: ")).append(errorCode).append(" for: ").append(url).toString();
		switch (errorCode)
		{
		// Any other code is ignored and lastBadHtml keeps its previous value.
		case -1:
		case -3: 
			audioActivity.lastBadHtml = url;
			break;
		}
	}

	public final void onItemReady(TrackInfo2 trackInfo)
	{
		audioActivity.postTrackInfo(item, trackInfo);
	}
}

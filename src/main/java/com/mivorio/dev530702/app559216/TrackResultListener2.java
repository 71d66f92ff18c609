/*
 * Forwards a finished lookup for one item to the activity's onTrackLoaded. On error it records the
 * failing URL in lastBad7Html, but only for error codes -1 and -3.
 */
package com.mivorio.dev530702.app559216;

final class TrackResultListener2 implements TrackListener
{
	final Audio108818 audio;
	final AudioItem item;
	
	
	TrackResultListener2(final Audio108818 audio, final AudioItem item)
	{
		this.audio = audio;
		this.item  = item;
	}
	
	
	@Override
	public void onTrackLoaded(final TrackInfo2 metadata)
	{
		this.audio.onTrackLoaded(this.item, metadata);
	}
	
	
	@Override
	public void onError(final String url, final int errorCode)
	{
		final StringBuilder sb = new StringBuilder(128);

		sb.append("onError: ");
		sb.append(errorCode);
		sb.append(" for: ");
		sb.append(url);

		switch(errorCode)
		{
			// Both codes store the URL; any other code leaves lastBad7Html unchanged.
			case -3:	// fall through
			case -1:
			{
				this.audio.lastBad7Html = url;

				break;
			}

			default:
			{
				break;
			}
		}
	}
}

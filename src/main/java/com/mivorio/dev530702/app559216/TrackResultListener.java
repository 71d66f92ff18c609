package com.mivorio.dev530702.app559216;

/**
 * Callback for track lookups.
 * Delegates to the activity's shared handler.
 */
final class TrackResultListener implements TrackListener
{
	final Audio108817 audio;
	final AudioItem item;
	
	/**
	 * Constructs a new instance.
	 * @param audio the instance of the audio activity this callback is for
	 * @param item the item that is linked to this callback
	 */
	TrackResultListener(final Audio108817 audio, final AudioItem item)
	{
		this.audio  = audio;
		this.item   = item;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onTrackLoaded(final TrackInfo2 metadata)
	{
		// Passes back the item bound at construction, so the activity knows which entry the
		// metadata belongs to.
		this.audio.deliverMetadata(this.item, metadata);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onError(final String url, final int errorCode)
	{
		final StringBuilder sb = new StringBuilder(128);

		sb.append("onError: ");
		sb.append(errorCode);
		sb.append(" for: ");
		sb.append(url);

		// Only codes -1 and -3 store the failing URL in lastBad7Html. Every other code leaves the
		// activity unchanged.
		switch(errorCode)
		{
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

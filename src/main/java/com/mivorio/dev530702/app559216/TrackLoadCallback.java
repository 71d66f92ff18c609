package com.mivorio.dev530702.app559216;

/**
 * Passes a loaded track for item to Audio108811, and records a retry path on some errors.
 */
final class TrackLoadCallback implements TrackListener
{
    final Audio108811 audio;
    final AudioItem item;

    TrackLoadCallback(final Audio108811 audio, final AudioItem item)
    {
        super();

        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackLoaded(final TrackInfo2 info)
    {
        // Load into player view...
        Audio108811.access$3700(audio, item, info);
    }

    @Override
    public final void onError(final String path, final int code)
    {
        final String message = "onError: " + code + " for: " + path;

        // Mark the path for retry on these error codes...
        switch(code)
        {
            // Only -3 and -1 set retryPath. Any other code is ignored, and retryPath keeps its
            // earlier value.
            case -3:
            case -1:

                // Set item for pending retry...
                audio.retryPath = path;

                break;
        }
    }
}

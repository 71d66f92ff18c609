package com.mivorio.dev530702.app559216;

/**
 * Callback handler for track load events.
 */
final class TrackLoadCallbackTwo
                                implements TrackListener {
	
    /**
     * The instance of the main activity that is interested in these events.
     */
    final Audio108798 audio;
    
    /**
     * The audio item this track relates to.
     */
    final AudioItem item;
    
    /**
     * Default constructor.
     * @param parent Activity that receives the events.
     * @param theItem Item the track belongs to.
     */
    TrackLoadCallbackTwo(final Audio108798 parent, final AudioItem theItem) {
    	audio = parent;
    	item = theItem;
    }
    
	@Override
	public final void onTrackLoaded(final TrackInfo2 trackInfo) {
		// Passes the item captured at construction along with the loaded info.
		audio.track(item, trackInfo);
	}

    /**
     * Triggered when an error has occurred trying to load track info.
     * @param message Resource the error occurred for.
     * @param code Error code.
     */
	@Override
	public final void onLoadError(final String message, final int code) {
        final String errorMsg = "onError: " + code + " for: " + message;
        
		// Only codes -1 and -3 record the failing resource on the activity. Any other code leaves
		// failedResource unchanged.
		switch (code) {
		case -3:
		case -1:
			//  Remember the resource that failed.
			audio.failedResource = message;
			break;
			
		default:
			break;
		}
	}
}

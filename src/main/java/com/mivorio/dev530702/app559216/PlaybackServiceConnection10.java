package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the playback service; keeps the activity's playlist and
 * the service's playlist in step once bound.
 */
final class PlaybackServiceConnection10
                                           implements ServiceConnection {

    /**
     * The instance of the main activity that is interested in these events.
     */
    final Audio108798 audio;

    /**
     * Default constructor.
     * @param parent Activity that receives the events.
     */
    PlaybackServiceConnection10(final Audio108798 parent) {
    	audio = parent;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        // The binder must be a ServiceBinder whose service is an AudioService. Anything else fails
        // with ClassCastException.
        audio.audioService = (AudioService)((ServiceBinder)service).getService();

        audio.serviceBound = true;

        // The service reference and bound flag are set before attaching, so attachToService can
        // rely on them.
        audio.attachToService();
        Audio108798.getTag();

        //  Handle state changes while the player wasn't connected.
    	if (audio.audioService.getState() == PlayerState.Paused) {
    		audio.showPausedState();
    	}
        
        //  Bind the queues of the activity and the service together.
        if ((null != audio.playlist) && (null != audio.audioService)) {
        	final Playlist mine = audio.audioService.getPlaylist();
        	
        	// A non-empty service playlist wins, and the activity adopts it when the two differ. A
        	// null or empty one is replaced by the activity's playlist.
        	if ((null != mine) && (0 != mine.size())) {
        		if (audio.playlist.isIdentical(mine)) {
            		//  Update activity queue with the one managed by the service.
                	audio.playlist = mine;
                	// Refresh and source name follow every playlist swap, in either direction.
                	audio.audioService.refresh();
                	audio.audioService.setSourceName(Audio108798.getSourceName());
                	Audio108798.getSourceName();
                	
                    final PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
                    if (null != adapter) {
                        // The adapter is pointed at the adopted playlist so the rows match the
                        // service.
                        adapter.setPlaylist(mine);
                    }
            	}
        	} else {
        		//  Update service to have the same queue as the UI.
        		audio.audioService.setPlaylist(audio.playlist);
        		audio.audioService.refresh();
        		audio.audioService.setSourceName(Audio108798.getSourceName());
        	}
        	
        	Audio108798.getSourceName();
        	
            // Selection and player are restored only after the playlists agree, and only when a
            // restore is pending.
            if (audio.restorePending) {
                audio.restoreSelection();
                audio.restorePlayer();
            }
        }
        // Controls are updated on every connection, even when there is no playlist.
        audio.updatePlayerControls();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // Only the flag is cleared. audioService keeps its reference.
        audio.serviceBound = false;
    }
}

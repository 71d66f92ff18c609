/*
 * Turns the audio service's broadcasts into updates of the hosting Audio108816 screen: play and
 * pause buttons, seek bar, elapsed time, track title and list rows. The activity registers it in
 * onStart for five actions and unregisters it in onStop, so it only runs between those calls.
 * Every broadcast is dropped unless the service currently holds this activity's playlist. It reads
 * and writes the activity's package-visible fields directly, including seekBar, refreshTimer and
 * statusText, and keeps no views of its own.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio108816$AudioServiceReceiver extends BroadcastReceiver {

	final Audio108816 activity;

	public Audio108816$AudioServiceReceiver(Audio108816 activity) {
		this.activity = activity;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // This runs before the action is examined, so ERROR and text updates are ignored too while
        // the service holds another playlist or is not bound.
        if (!activity.isPlayingThisPlaylist()) {
        	return;
        }
        if ("com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED".equals(action)) {
        	final String stateName =
        			intent.getStringExtra("com.mivorio.dev530702.app559216.extra.STATE");
        	final int playerTypeCode =
        			intent.getIntExtra(
           				 "com.mivorio.dev530702.app559216.extra.PLAYER_TYPE",
           				 0);

        	// valueOf needs the exact constant name; a missing STATE extra or an unknown name
        	// makes it throw inside onReceive.
        	final PlayerState newPlaylistState =
        			PlayerState.valueOf(stateName);
        	switch(newPlaylistState) {
        	// Passing true here always shows pause and hides play, because the check at the top
        	// already proved this playlist is the service's one.
        	case Preparing:
        		if (activity.audioService != null) {
	        		activity.setTrackTitle(
	        				activity.audioService.x());
        		}

        		activity.updatePlayPauseVisibility(true);
        		if (activity.refreshTimer != null && activity.currentTimeView != null) {
        			activity.refreshTimer.b();
           			activity.currentTimeView.setVisibility(View.VISIBLE);
        		}
           		if (activity.seekBar != null) {
           			activity.seekBar.setProgress(0);
           		}
       			activity.setCurrentTime("0:00");
        		break;
        	// updatePlaybackUi reads position, duration and title from the service itself, so
        	// Playing needs no extras from the intent.
        	case Playing:
        		// Refresh the seekbar/title
        		activity.updatePlaybackUi();

        		activity.updatePlayPauseVisibility(true);
        		if (activity.refreshTimer != null && activity.currentTimeView != null) {
        			activity.refreshTimer.b();
           			activity.currentTimeView.setVisibility(View.VISIBLE);
        		}
            	break;
        	// Paused makes the same two calls as access$6800: play shown, then a() on the refresh
        	// timer. Preparing, Playing and Stopped call b() instead.
        	case Paused:
           		activity.updatePlayPauseVisibility(false);
        		if (activity.refreshTimer != null) {
        			activity.refreshTimer.a();
        		}
        		break;
        	case Stopped:
           		// seekBar may still be null here, so it is looked up before progress is reset to
           		// 0.
           		if (activity.seekBar == null) {
           			activity.seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
           		}
           		if (activity.seekBar != null) {
           			activity.seekBar.setProgress(0);
           		}
       			activity.setCurrentTime("0:00");
        		activity.updatePlayPauseVisibility(false);
        		if (activity.refreshTimer != null && activity.currentTimeView != null) {
        			activity.refreshTimer.b();
           			activity.currentTimeView.setVisibility(View.VISIBLE);
        		}

           		// The title is blanked only when it is not already the no-track text; a screen
           		// already showing that text keeps it.
           		if (activity.statusText != null &&
           				!activity.statusText.equals(
               					activity.getString(R.string.no_track))) {
        			activity.setTrackTitle("");
				}
        		break;
        	default:
	            break;
        	}
        	// Every STATE_CHANGED, whatever the state, ends by redrawing the rows; before an
        	// adapter exists this is skipped.
        	final BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
    		if (adapter != null) {
    			adapter.notifyDataSetChanged();
    		}
        } else if ("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED".equals(action)) {
           	// Ignored while no seek bar is held; a missing SEEK_POSITION extra reads as 0.
           	if (activity.seekBar != null) {
           		final int currentPosition =
           				intent.getIntExtra("com.mivorio.dev530702.app559216.extra.SEEK_POSITION", 0);
           		activity.seekBar.setProgress(currentPosition);
           		activity.setCurrentTime(TimeFormatter.a(currentPosition));
           	}
        } else if ("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
        	// Show the description
        	String nowPlayingText =
        			intent.getStringExtra("com.mivorio.dev530702.app559216.extra.NOW_PLAYING_TEXT");
        	// Empty or missing text becomes the no-track string. Non-empty text while the service
        	// reports Stopped becomes an empty title, unless the screen already shows the no-track
        	// text or no text at all, in which case the received text is shown.
        	if (nowPlayingText == null || nowPlayingText.length() == 0) {
        		nowPlayingText = activity.getString(R.string.no_track);
        	} else if (activity.audioService != null &&
        			activity.audioService.u() == PlayerState.Stopped) {
        		// Ignore stray now playing view updates when stopped
           		if (activity.statusText != null &&
           				!activity.statusText.equals(
               					activity.getString(R.string.no_track))) {
               		nowPlayingText = "";
				}
        	}
        	activity.setTrackTitle(nowPlayingText);
        } else if ("com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED".equals(action)) {
        	// Nothing to update
        } else if ("com.mivorio.dev530702.app559216.broadcast.ERROR".equals(action)) {
        	// A missing message leaves the current title in place.
        	final String errorString =
        			intent.getStringExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE");
        	if (errorString != null) {
        		activity.setTrackTitle(errorString);
        	}
        }

    }

}

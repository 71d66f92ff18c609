/*
 * Turns the audio service's broadcasts into updates of the activity's player controls, but only
 * while the activity's playlist is the one the service is playing; otherwise every broadcast is
 * ignored. A state change sets the title, the play and pause buttons, the seek bar and the
 * blinking current time, then redraws the list. Position, now-playing text and error broadcasts
 * each update one part of the screen. The activity registers it in onStart and unregisters it in
 * onStop.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio108787$AudioServiceReceiver extends BroadcastReceiver {
    final Audio108787 activity;

    public Audio108787$AudioServiceReceiver(Audio108787 activity) {
      this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Checked once per broadcast. When the service plays some other playlist, isPlaylistActive
      // is false and nothing on this screen changes.
      boolean playlistActive = activity.isPlaylistActive();
      
      if (playlistActive) {
        if ("com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED".equals(action)) {
          String sKey = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.STATE");
          intent.getIntExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
          // valueOf throws IllegalArgumentException for a name that is not a PlayerState constant,
          // and NullPointerException when the STATE extra is missing.
          PlayerState newState = PlayerState.valueOf(sKey);
          
          switch (newState) {
            // Preparing shows the pause button at once and starts the time at 0:00 before any
            // position broadcast arrives.
            case Preparing:
              if (activity.audioService != null)
                activity.setTrackTitle(activity.audioService.getNowPlayingText());
              
              activity.updatePlayPauseButtons(true);
              activity.stopTimeBlink();
              
              if (activity.seekBar != null)
                activity.seekBar.setProgress(0);
              
              activity.setCurrentTime("0:00");
              break;
                
            case Stopped:
              activity.resetSeekBar();
              activity.updatePlayPauseButtons(false);
              activity.stopTimeBlink();
                
              // A stopped player leaves the title either blank or showing the no-track text,
              // whichever it already had.
              if ((activity.statusText != null) && !activity.statusText.equals(activity.getString(R.string.no_track)))
                activity.setTrackTitle("");
              break;
                
            case Playing:
              activity.refreshPlaybackUi();
              activity.updatePlayPauseButtons(true);
              activity.stopTimeBlink();
              break;
                
            case Paused:
              activity.updatePlayPauseButtons(false);
              // The current time keeps blinking until a later Preparing, Stopped or Playing state
              // calls stopTimeBlink.
              activity.startTimeBlink();
              break;

            default:
              break;
          }
            
          // The rows are redrawn after every state broadcast, including states the switch does not
          // handle.
          BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            
          if (adapter != null)
            adapter.notifyDataSetChanged();
        }
          
        else if ("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED".equals(action)) {
          if (activity.seekBar != null) {
            int position = intent.getIntExtra("com.mivorio.dev530702.app559216.extra.SEEK_POSITION", 0);
            activity.seekBar.setProgress(position);
            // The seek bar's progress and the time text take the same value; refreshPlaybackUi
            // sets the bar's maximum from the service's duration.
            activity.setCurrentTime(TimeFormatter.format(position));       
          }
        }
          
        else if ("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
          String title = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.NOW_PLAYING_TEXT");
            
          // A missing or empty text is replaced by the no-track string, so the title is never set
          // to null here.
          if ((title != null) && (title.length() != 0)) {
            // While the player is stopped, the title is cleared unless it already shows the no-track text.
            if ((activity.audioService != null) && (activity.audioService.getState() == PlayerState.Stopped)
                && (activity.statusText != null) && !activity.statusText.equals(activity.getString(R.string.no_track)))
              title = "";
          }
          
          else
            title = activity.getString(R.string.no_track);
          
          activity.setTrackTitle(title);
        }
          
        else if (!"com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED".equals(action)) {
          if ("com.mivorio.dev530702.app559216.broadcast.ERROR".equals(action)) {
            String errorMessage = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE");
            
            if (errorMessage != null)
              activity.setTrackTitle(errorMessage);
          }
        }
      }
    }
  }

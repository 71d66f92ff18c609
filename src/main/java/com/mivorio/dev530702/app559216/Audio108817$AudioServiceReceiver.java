/*
 * Turns the audio service's broadcasts into updates of the activity's play/pause buttons, seek
 * bar, time text, track title and list rows. A broadcast is dropped unless the service is playing
 * the playlist this screen shows, as isPlayingPlaylist reports. The state, position,
 * now-playing-text and error actions each touch a different set of widgets, and the track-changed
 * action passes the filter without changing anything. The receiver reads and writes the activity's
 * package-visible fields directly, so each view it uses may be null and is checked first.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio108817$AudioServiceReceiver extends BroadcastReceiver {
    final Audio108817 activity;

    public Audio108817$AudioServiceReceiver(Audio108817 activity) {
        this.activity = activity;
    }

    /**
     * Runs on the main thread for each matching broadcast; when the service plays a different
     * playlist, nothing on this screen moves.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(this.activity.isPlayingPlaylist()) {
            if("com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED".equals(action)) {
                String stateText = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.STATE");
                intent.getIntExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
                // Enum.valueOf throws IllegalArgumentException when the extra names no PlayerState
                // constant, and NullPointerException when the extra is absent.
                PlayerState state = PlayerState.valueOf(stateText);
                switch(state) {
                    // Preparing: shows the new track title, switches to the pause button, and
                    // resets the bar and time to 0:00 before any position broadcast arrives.
                    case Preparing:
                        if(this.activity.audioService != null) {
                            this.activity.setTrackTitle(this.activity.audioService.getNowPlayingText());
                        }

                        this.activity.updatePlayPauseButtons(true);
                        this.activity.stopTimeBlink();
                        if(this.activity.seekBar != null) {
                            this.activity.seekBar.setProgress(0);
                        }

                        this.activity.setCurrentTimeText("0:00");
                        break;
                    case Stopped:
                        // Stopped: resets the bar and time, shows the play button, and blanks the
                        // title unless it already holds the no-track string.
                        this.activity.resetSeekBar();
                        this.activity.updatePlayPauseButtons(false);
                        this.activity.stopTimeBlink();
                        if(this.activity.statusText != null && !this.activity.statusText.equals(this.activity.getString(R.string.no_track))) {
                            this.activity.setTrackTitle("");
                        }
                        break;
                    case Playing:
                        this.activity.updateSeekBar();
                        this.activity.updatePlayPauseButtons(true);
                        this.activity.stopTimeBlink();
                        break;
                    case Paused:
                        // Paused: shows play and starts the blinking time through the progress
                        // timer; the Playing and Preparing branches stop it again.
                        this.activity.updatePlayPauseButtons(false);
                        this.activity.startTimeBlink();
                        break;
                    default:
                        break;
                }

                // Every state change redraws the list so the current row reflects the new state;
                // the adapter must extend BaseAdapter for this cast.
                BaseAdapter adapter = (BaseAdapter)this.activity.getListAdapter();
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED".equals(action)) {
                if(this.activity.seekBar != null) {
                    // The position shares the seek bar's units, since updateSeekBar sets the bar's
                    // max from the service duration; TimeFormatter gives the text.
                    int seekPosition = intent.getIntExtra("com.mivorio.dev530702.app559216.extra.SEEK_POSITION", 0);
                    this.activity.seekBar.setProgress(seekPosition);
                    this.activity.setCurrentTimeText(TimeFormatter.format(seekPosition));
                }
            } else if("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                String nowPlayingText = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.NOW_PLAYING_TEXT");
                // Empty or absent text shows the no-track string; non-empty text while the service
                // is stopped blanks the title, unless the title is already the no-track string, in
                // which case the new text is shown.
                if(nowPlayingText == null || nowPlayingText.length() == 0) {
                    nowPlayingText = this.activity.getString(R.string.no_track);
                } else if(this.activity.audioService != null && this.activity.audioService.getState() == PlayerState.Stopped && this.activity.statusText != null && !this.activity.statusText.equals(this.activity.getString(R.string.no_track))) {
                    nowPlayingText = "";
                }

                this.activity.setTrackTitle(nowPlayingText);
            } else if(!"com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED".equals(action)) {
                if("com.mivorio.dev530702.app559216.broadcast.ERROR".equals(action)) {
                    String errorMessage = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE");
                    if(errorMessage != null) {
                        this.activity.setTrackTitle(errorMessage);
                    }
                }
            }
        }

    }
}

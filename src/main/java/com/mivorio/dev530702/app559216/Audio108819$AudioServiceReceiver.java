/*
 * Turns the audio service's playback broadcasts into updates of the player screen held in the
 * activity field. A broadcast is handled only while the screen's playlist matches the one the
 * service holds, and is dropped otherwise. A state change resets or refreshes the seek bar, the
 * time label, the play/pause pair and the progress timer, then redraws the list. Position,
 * now-playing and error broadcasts each touch only the bar and time or the title. All work goes
 * through the activity's package-private fields and methods, whose views and service may be null
 * at any time, so each use is checked first.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio108819$AudioServiceReceiver
        extends BroadcastReceiver {
    /**
     * The screen whose views, timer and service reference this receiver reads and writes. It is
     * set once by the constructor, and onStart registers the receiver for the five playback
     * actions.
     */
    final Audio108819 activity;

    public Audio108819$AudioServiceReceiver(
            Audio108819 audio108819) {
        this.activity = audio108819;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // isPlayingPlaylist needs both a service and a screen playlist that matches the service's.
        // Broadcasts that arrive before the service is known, or that concern another playlist,
        // leave the screen untouched.
        if (this.activity.isPlayingPlaylist()) {
            if ("com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED".equals(action)) {
                String stateExtra = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.STATE");
                intent.getIntExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
                // A missing state extra ends the handling, and so does a name that is no
                // PlayerState constant. Neither the screen nor the list changes in that case.
                if (stateExtra == null) {
                    return;
                }
                PlayerState state;
                try {
                    state = PlayerState.valueOf(stateExtra);
                } catch (IllegalArgumentException e) {
                    return;
                }
                switch (state) {
                    case Stopped:
                        // The bar is looked up again when needed because onStop clears the field.
                        // If the layout has no seek bar, the reset to zero is skipped.
                        if (this.activity.seekBar == null) {
                            this.activity.seekBar = (SeekBar) this.activity.findViewById(R.id.seekbar);
                        }
                        if (this.activity.seekBar != null) {
                            this.activity.seekBar.setProgress(0);
                        }
                        this.activity.setCurrentTime("0:00");
                        // False here always shows the play button and hides pause, whatever the
                        // service reports.
                        this.activity.updatePlayPauseButtons(false);
                        // The timer is started and the time label made visible only when both
                        // exist, so a stopped screen keeps showing 0:00.
                        if ((this.activity.progressTimer != null) && (this.activity.currentTimeText != null)) {
                            this.activity.progressTimer.start();
                            this.activity.currentTimeText.setVisibility(View.VISIBLE);
                        }
                        // On stop the title is cleared, unless no title was ever set or it already
                        // holds the no-track string. In those cases it stays as it is.
                        if (this.activity.statusText == null) break;
                        String trackTitle = this.activity.statusText;
                        String noTrack = this.activity.getString(R.string.no_track);
                        if (trackTitle.equals(noTrack)) break;
                        this.activity.setTrackTitle("");
                        break;
                    case Preparing:
                        // Preparing shows the service's title for the new track together with the
                        // pause button, and restarts the bar and time at 0:00.
                        if (this.activity.audioService != null) {
                            this.activity.setTrackTitle(this.activity.audioService.getTrackTitle());
                        }
                        this.activity.updatePlayPauseButtons(true);
                        if ((this.activity.progressTimer != null) && (this.activity.currentTimeText != null)) {
                            this.activity.progressTimer.start();
                            this.activity.currentTimeText.setVisibility(View.VISIBLE);
                        }
                        if (this.activity.seekBar != null) {
                            this.activity.seekBar.setProgress(0);
                        }
                        this.activity.setCurrentTime("0:00");
                        break;
                    case Playing:
                        Audio108819 audio108819 = this.activity;
                        // updateProgress reads the position and duration from the service and
                        // schedules the next tick while the service plays. The timer start after
                        // it keeps the time label shown.
                        this.activity.updateProgress();
                        this.activity.updatePlayPauseButtons(true);
                        if ((this.activity.progressTimer != null) && (this.activity.currentTimeText != null)) {
                            this.activity.progressTimer.start();
                            this.activity.currentTimeText.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Paused only swaps the buttons and stops the timer. The bar and the time keep
                    // the position reached.
                    case Paused:
                        this.activity.updatePlayPauseButtons(false);
                        if (this.activity.progressTimer != null) {
                            this.activity.progressTimer.stop();
                        }
                        break;
                    default:
                        break;
                }
                // Every parsed state, handled or not, ends with a redraw of the list, so rows can
                // follow the new player state.
                BaseAdapter adapter = (BaseAdapter) this.activity.getListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                if ("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED".equals(action)) {
                    // Without a seek bar the position is ignored. The extra defaults to 0 and
                    // drives both the bar and the current-time label through TimeFormatter.
                    if (this.activity.seekBar != null) {
                        int position = intent.getIntExtra("com.mivorio.dev530702.app559216.extra.SEEK_POSITION", 0);
                        this.activity.seekBar.setProgress(position);
                        this.activity.setCurrentTime(TimeFormatter.format(position));
                    } else {
                        Audio108819 audio108819 = this.activity;
                    }
                } else {
                    if ("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                        Audio108819 audio108819 = this.activity;
                        String nowPlaying = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.NOW_PLAYING_TEXT");
                        // A missing or empty text shows the no-track string. A non-empty text that
                        // arrives while the service is stopped is blanked, the same rule as in the
                        // Stopped case above, unless the title is unset or already the no-track
                        // string.
                        if ((nowPlaying == null) || (nowPlaying.length() == 0)) {
                            nowPlaying = this.activity.getString(R.string.no_track);
                        } else if ((this.activity.audioService != null) && (this.activity.audioService.getState() == PlayerState.Stopped)) {
                            if ((this.activity.statusText != null) && (!this.activity.statusText.equals(this.activity.getString(R.string.no_track)))) {
                                nowPlaying = "";
                            }
                        }
                        this.activity.setTrackTitle(nowPlaying);
                    } else if (!"com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED".equals(action)
                            && "com.mivorio.dev530702.app559216.broadcast.ERROR".equals(action)) {
                        // TRACK_CHANGED takes neither branch and has no effect here. Only ERROR
                        // reaches this point, and a present message replaces the title and
                        // statusText.
                        String errorMessage = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE");
                        if (errorMessage != null) {
                            this.activity.setTrackTitle(errorMessage);
                        }
                    }
                }
            }
        }
    }
}

/*
 * Mirrors the audio service's broadcasts into the player screen: state changes, seek position,
 * now-playing text and error messages. onReceive drops every broadcast unless the screen's
 * playlist is the one the service holds, then branches on the action. It writes straight into the
 * activity's fields and setters: seekBar, progressIndicator, currentTimeView, setTrackTitle and
 * updatePlayPauseButtons. A state change also notifies the list adapter, so the rows redraw. The
 * activity creates this receiver in onStart and unregisters it in onStop.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio108770$AudioServiceReceiver extends BroadcastReceiver {

    /**
     * Set once in the constructor. Every branch reads and writes this activity's package-private
     * fields and views directly.
     */
    final Audio108770 audioActivity;

    public Audio108770$AudioServiceReceiver(Audio108770 audio108770) {
        super();
        audioActivity = audio108770;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // isPlayingPlaylist is false when audioService or playlist is null, or when
        // playlist.b(audioService.t()) is false. In each of those cases the broadcast is ignored,
        // including any broadcast that arrives before the service is bound.
        if (!audioActivity.isPlayingPlaylist()) {
            return;
        } else {
            if (!"com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED".equals(action)) {
                if ("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED".equals(action)) {
                    if (audioActivity.seekBar != null) {
                        // A missing extra reads as 0, which resets both the bar and the clock. The
                        // same value sets the bar's progress and, through TimeFormatter.a, the
                        // current-time text.
                        int position = intent.getIntExtra("com.mivorio.dev530702.app559216.extra.SEEK_POSITION", 0);
                        audioActivity.seekBar.setProgress(position);
                        audioActivity.setCurrentTime(TimeFormatter.a(position));
                    }
                } else if ("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                    // The action variable is reused to hold the text. Null or empty text shows the
                    // no_track string. Non-empty text is replaced by an empty title when the
                    // service's u() is PlayerState.Stopped and the title already shows something
                    // other than no_track.
                    action = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.NOW_PLAYING_TEXT");
                    if (action == null || action.length() == 0) {
                        action = audioActivity.getString(R.string.no_track);
                    } else if (audioActivity.audioService != null && audioActivity.audioService.u() == PlayerState.Stopped && audioActivity.statusText != null && !audioActivity.statusText.equals(audioActivity.getString(R.string.no_track))) {
                        action = "";
                    }

                    audioActivity.setTrackTitle(action);
                } else if (!"com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED".equals(action)) {
                    if ("com.mivorio.dev530702.app559216.broadcast.ERROR".equals(action)) {
                        action = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE");
                        if (action != null) {
                            audioActivity.setTrackTitle(action);
                        }
                    }
                }
            } else {
                // Enum.valueOf throws if the STATE extra is missing or names no PlayerState
                // constant, so every STATE_CHANGED broadcast must carry a valid name.
                PlayerState playerState = PlayerState.valueOf(intent.getStringExtra("com.mivorio.dev530702.app559216.extra.STATE"));
                intent.getIntExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
                switch (playerState) {
                    // Preparing shows the pause look, which needs this playlist to be the playing
                    // one. It calls progressIndicator.b() and keeps the time visible, the same
                    // pair Stopped and Playing use, while Paused calls a() instead. Bar and clock
                    // restart at 0:00.
                    case Preparing:
                        if (audioActivity.audioService != null) {
                            audioActivity.setTrackTitle(audioActivity.audioService.x());
                        }
                        audioActivity.updatePlayPauseButtons(true);
                        if (audioActivity.progressIndicator != null && audioActivity.currentTimeView != null) {
                            audioActivity.progressIndicator.b();
                            audioActivity.currentTimeView.setVisibility(View.VISIBLE);
                        }
                        if (audioActivity.seekBar != null) {
                            audioActivity.seekBar.setProgress(0);
                        }
                        audioActivity.setCurrentTime("0:00");
                        break;

                    case Stopped:
                        // seekBar is null after onStop and before refreshSeekBar first runs, so it
                        // is looked up here to let Stopped reset it.
                        if (audioActivity.seekBar == null) {
                            audioActivity.seekBar = (SeekBar) audioActivity.findViewById(R.id.seekbar);
                        }
                        if (audioActivity.seekBar != null) {
                            audioActivity.seekBar.setProgress(0);
                        }
                        audioActivity.setCurrentTime("0:00");
                        audioActivity.updatePlayPauseButtons(false);
                        if (audioActivity.progressIndicator != null && audioActivity.currentTimeView != null) {
                            audioActivity.progressIndicator.b();
                            audioActivity.currentTimeView.setVisibility(View.VISIBLE);
                        }
                        // Only a title other than no_track is blanked, so a no_track title stays
                        // in place when playback stops.
                        if (audioActivity.statusText != null && !audioActivity.statusText.equals(audioActivity.getString(R.string.no_track))) {
                            audioActivity.setTrackTitle("");
                        }
                        break;

                    case Playing:
                        // refreshSeekBar re-reads the bar's max, position and total time from the
                        // service, and reposts the one-second updater while the service's B() is
                        // true.
                        audioActivity.refreshSeekBar();
                        audioActivity.updatePlayPauseButtons(true);
                        if (audioActivity.progressIndicator != null && audioActivity.currentTimeView != null) {
                            audioActivity.progressIndicator.b();
                            audioActivity.currentTimeView.setVisibility(View.VISIBLE);
                        }
                        break;

                    case Paused:
                        audioActivity.updatePlayPauseButtons(false);
                        if (audioActivity.progressIndicator != null) {
                            audioActivity.progressIndicator.a();
                        }
                        break;

                    default:
                        break;
                }
                // Runs after the switch for every state, including ones the switch ignores, so the
                // rows always redraw on a state change.
                BaseAdapter listAdapter = (BaseAdapter) audioActivity.getListAdapter();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
           return;
        }
    }
}

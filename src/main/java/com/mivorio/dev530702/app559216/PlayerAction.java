/*
 * Each constant carries a tracked flag and its allowed PlayerState2 values; isAllowedIn tests a
 * state against that list.
 */
package com.mivorio.dev530702.app559216;

import static com.mivorio.dev530702.app559216.PlayerState2.*;

import java.util.Arrays;
import java.util.List;

/**
 * The calls PlayerController makes on its MediaPlayer, each with the player states that allow it
 * (MediaPlayer's valid-state table; none listed means any state). Queries are not tracked.
 */
public enum PlayerAction {
  /**
   * NONE and RELEASE list no states, so isAllowedIn returns true for both in every state.
   */
  NONE(false),
  SET_VOLUME(true, IDLE, INITIALIZED, STOPPED, PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED),
  SET_LOOPING(true, IDLE, INITIALIZED, STOPPED, PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED),
  SEEK_TO(true, PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED),
  SET_DATA_SOURCE(true, IDLE),
  IS_PLAYING(false, IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED),
  GET_CURRENT_POSITION(false, IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED),
  GET_DURATION(false, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED),
  /**
   * START does not list STOPPED, so a stopped player has to pass through PREPARE before it can
   * start again.
   */
  PREPARE(true, INITIALIZED, STOPPED),
  START(true, PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED),
  PAUSE(true, STARTED, PAUSED),
  STOP(true, PREPARED, STARTED, STOPPED, PAUSED, PLAYBACK_COMPLETED),
  RESET(true, IDLE, ERROR, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, PLAYBACK_COMPLETED, PAUSED),
  RELEASE(true);

  private final boolean tracked;
  private final List<PlayerState2> allowed;

  PlayerAction(boolean tracked, PlayerState2... allowed) {
    this.tracked = tracked;
    // Arrays.asList wraps the varargs array as a fixed-size list, which is empty when no states
    // are given.
    this.allowed = Arrays.asList(allowed);
  }

  final boolean isTracked() {
    return tracked;
  }

  final boolean isAllowedIn(PlayerState2 state) {
    return allowed.isEmpty() || allowed.contains(state);
  }
}

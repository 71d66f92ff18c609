package com.mivorio.dev530702.app559216;

/**
 * States of the media player wrapped by {@link PlayerController}.
 */
public enum PlayerState2 {
  /**
   * RELEASING is set while release is underway, before RELEASED.
   */
  IDLE, ERROR, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED,
  PLAYBACK_COMPLETED, PAUSED, RELEASING, RELEASED;
}

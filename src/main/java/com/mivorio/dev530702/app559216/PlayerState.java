package com.mivorio.dev530702.app559216;

/** The playback service's state, broadcast by name. */
enum PlayerState {
    Preparing, Stopped, Playing, Paused
}

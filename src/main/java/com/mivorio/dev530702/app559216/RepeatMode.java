package com.mivorio.dev530702.app559216;

/** Stored by name under "REPEAT_MODE". */
enum RepeatMode {
    OFF, ONE_TRACK, ALL_TRACKS
}

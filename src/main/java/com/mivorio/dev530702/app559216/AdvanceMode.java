package com.mivorio.dev530702.app559216;

/** MANUAL: the user asked for the next track; AUTOMATIC: the track ended. */
enum AdvanceMode {
    MANUAL, AUTOMATIC
}

package com.mivorio.dev530702.app559216;

/** Stored by name under "PLAYLIST_MODE". */
enum PlayOrder {
    SEQUENTIAL, SHUFFLE
}

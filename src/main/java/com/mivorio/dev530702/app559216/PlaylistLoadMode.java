package com.mivorio.dev530702.app559216;

/** How a playlist came to be: AUTOMATIC is the only mode the screens use. */
enum PlaylistLoadMode {
    AUTOMATIC
}

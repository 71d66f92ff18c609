package com.mivorio.dev530702.app559216;

/** Another name for PlaylistLoadMode. */
final class LoadMode {
    static final PlaylistLoadMode AUTOMATIC = PlaylistLoadMode.AUTOMATIC;

    private LoadMode() {
    }
}

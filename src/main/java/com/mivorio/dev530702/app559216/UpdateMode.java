package com.mivorio.dev530702.app559216;

/** Another name for PlaylistLoadMode. */
final class UpdateMode {
    static final PlaylistLoadMode AUTOMATIC = PlaylistLoadMode.AUTOMATIC;

    private UpdateMode() {
    }
}

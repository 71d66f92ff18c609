/*
 * Holds three PlaylistStatus constants under this class name; each is the same enum object as the
 * PlaylistStatus constant.
 */
package com.mivorio.dev530702.app559216;

/** Another name for PlaylistStatus. */
final class ErrorType {
    static final PlaylistStatus ERROR_LOADING = PlaylistStatus.ERROR_LOADING;
    static final PlaylistStatus ERROR_EXPANDING = PlaylistStatus.ERROR_EXPANDING;
    static final PlaylistStatus ERROR_SAVING = PlaylistStatus.ERROR_SAVING;

    private ErrorType() {
    }

    /**
     * Returns every PlaylistStatus constant, not only the three above.
     */
    static PlaylistStatus[] values() {
        return PlaylistStatus.values();
    }
}

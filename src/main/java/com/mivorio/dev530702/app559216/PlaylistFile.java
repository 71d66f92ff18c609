/*
 * Adds no behaviour to PlaylistFileStore; both constructors pass straight through to it.
 */
package com.mivorio.dev530702.app559216;

/** Another name for PlaylistFileStore. */
public class PlaylistFile extends PlaylistFileStore {
    public PlaylistFile() {
    }

    public PlaylistFile(final Playlist playlist) {
        super(playlist);
    }
}

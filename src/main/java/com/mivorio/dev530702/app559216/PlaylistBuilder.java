package com.mivorio.dev530702.app559216;

/** Another name for PlaylistExpander in its expanding role. */
public class PlaylistBuilder extends PlaylistExpander {
    public PlaylistBuilder(final String id, final Object name) {
        super(id, name);
    }
}

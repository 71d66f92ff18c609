/*
 * Builds a TrackInfo: each setter stores its value through orEmpty and returns the builder for
 * chaining, and build passes the six fields to the constructor. Fields start as empty strings, so
 * an unset or null tag ends up as "" in the result.
 */
package com.mivorio.dev530702.app559216;

/** Collects tag values for a TrackInfo; a null value is kept as "". */
final class TrackInfoBuilder {
    private String title = "";
    private String artist = "";
    private String album = "";
    private String year = "";
    private String duration = "";
    private String genre = "";

    /**
     * Maps null to ""; any other string, blank ones too, passes unchanged.
     */
    private static String orEmpty(final String value) {
        return value == null ? "" : value;
    }

    TrackInfoBuilder setTitle(final String title) {
        this.title = orEmpty(title);
        return this;
    }

    TrackInfoBuilder setArtist(final String artist) {
        this.artist = orEmpty(artist);
        return this;
    }

    TrackInfoBuilder setAlbum(final String album) {
        this.album = orEmpty(album);
        return this;
    }

    TrackInfoBuilder setYear(final String year) {
        this.year = orEmpty(year);
        return this;
    }

    TrackInfoBuilder setDuration(final String duration) {
        this.duration = orEmpty(duration);
        return this;
    }

    TrackInfoBuilder setGenre(final String genre) {
        this.genre = orEmpty(genre);
        return this;
    }

    TrackInfo build() {
        return new TrackInfo(title, artist, album, year, duration, genre);
    }
}

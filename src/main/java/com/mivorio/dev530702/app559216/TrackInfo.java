package com.mivorio.dev530702.app559216;

/** The tags of an audio file, as MediaMetadataRetriever reads them; missing tags are "". */
public class TrackInfo implements TrackMetadata {
    private static final TrackInfo EMPTY = new TrackInfoBuilder().build();

    final String title;
    final String artist;
    final String album;
    final String year;
    final String duration;
    final String genre;

    TrackInfo(final String title, final String artist, final String album, final String year,
            final String duration, final String genre) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.year = year;
        this.duration = duration;
        this.genre = genre;
    }

    static TrackInfo empty() {
        return EMPTY;
    }

    String getTitle() {
        return title;
    }

    @Override
    public String getArtist() {
        return artist;
    }

    @Override
    public String getAlbum() {
        return album;
    }

    @Override
    public String getYear() {
        return year;
    }

    String getDuration() {
        return duration;
    }

    String getGenre() {
        return genre;
    }

    // Other names the callers use for the year slot of the info dialog, and one-letter names.

    String getSummary() {
        return year;
    }

    String getDetails() {
        return year;
    }

    String c() {
        return artist;
    }

    String d() {
        return album;
    }

    String e() {
        return year;
    }
}

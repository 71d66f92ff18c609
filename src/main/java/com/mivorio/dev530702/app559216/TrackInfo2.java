package com.mivorio.dev530702.app559216;

/**
 * The details a Shoutcast server gives of a live stream in its 7.html:
 * current listeners, status (0 offline), peak, max, unique listeners, bitrate and song title.
 */
public class TrackInfo2 implements TrackMetadata, StreamMetadata, TrackDetails {
    /** Compared by identity: it means "no stream details". */
    private static final TrackInfo2 EMPTY = new TrackInfo2(0, 0, 0, 0, 0, 0, "");

    final int currentListeners;
    final int status;
    final int peakListeners;
    final int maxListeners;
    final int uniqueListeners;
    final int bitrate;
    final String songTitle;

    TrackInfo2(final int currentListeners, final int status, final int peakListeners, final int maxListeners,
            final int uniqueListeners, final int bitrate, final String songTitle) {
        this.currentListeners = currentListeners;
        this.status = status;
        this.peakListeners = peakListeners;
        this.maxListeners = maxListeners;
        this.uniqueListeners = uniqueListeners;
        this.bitrate = bitrate;
        this.songTitle = songTitle == null ? "" : songTitle;
    }

    static TrackInfo2 empty() {
        return EMPTY;
    }

    String getSongTitle() {
        return songTitle;
    }

    int getStatus() {
        return status;
    }

    int getCurrentListeners() {
        return currentListeners;
    }

    int getUniqueListeners() {
        return uniqueListeners;
    }

    int getPeakListeners() {
        return peakListeners;
    }

    int getMaxListeners() {
        return maxListeners;
    }

    int getBitrate() {
        return bitrate;
    }

    /** A stream has no tags: the dialog blanks these. */
    @Override
    public String getArtist() {
        return "";
    }

    @Override
    public String getAlbum() {
        return "";
    }

    @Override
    public String getYear() {
        return "";
    }

    // Other names the callers use for the members above.

    String getStreamTitle() {
        return songTitle;
    }

    int getStreamStatus() {
        return status;
    }

    int getListenerCapacity() {
        return uniqueListeners;
    }

    static TrackInfo2 a() {
        return empty();
    }

    int b() {
        return currentListeners;
    }

    int c() {
        return status;
    }

    int d() {
        return peakListeners;
    }

    int e() {
        return maxListeners;
    }

    int f() {
        return uniqueListeners;
    }

    int g() {
        return bitrate;
    }

    String h() {
        return songTitle;
    }
}

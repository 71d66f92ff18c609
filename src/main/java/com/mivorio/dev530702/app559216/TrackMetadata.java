package com.mivorio.dev530702.app559216;

/** What the info dialog shows beside the item's own title and description. */
interface TrackMetadata {
    String getArtist();

    String getAlbum();

    String getYear();
}

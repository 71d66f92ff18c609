package com.mivorio.dev530702.app559216;

/** Another name for the stream details of TrackInfo2. */
interface StreamMetadata {
}

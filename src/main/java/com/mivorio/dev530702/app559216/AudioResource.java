package com.mivorio.dev530702.app559216;

/** The track type as some cache tasks see it: isRemote tells a live stream. */
interface AudioResource {
    boolean isRemote();
}

package com.mivorio.dev530702.app559216;

/** The track type as some cache tasks see it: isSelected tells a live stream. */
interface AudioAttributes {
    boolean isSelected();
}

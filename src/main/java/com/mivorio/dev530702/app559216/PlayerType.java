package com.mivorio.dev530702.app559216;

/** Another name for PlaybackMode, read by Audio108819. */
enum PlayerType {
  STREAM, DOWNLOAD_AND_PLAY;
}

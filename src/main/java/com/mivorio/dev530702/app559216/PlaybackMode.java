/*
 * Package-private enum with two constants and no other members.
 */
package com.mivorio.dev530702.app559216;

enum PlaybackMode {
  STREAM, DOWNLOAD_AND_PLAY;
}

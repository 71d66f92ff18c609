package com.mivorio.dev530702.app559216;

/**
 * What Playable extends; no caller asks anything of either.
 */
public interface MediaEntry {
}

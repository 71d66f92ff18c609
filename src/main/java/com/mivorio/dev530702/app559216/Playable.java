/*
 * Interface extending MediaEntry that adds no members of its own.
 */
package com.mivorio.dev530702.app559216;

public interface Playable extends MediaEntry {
}

/*
 * A type that reports whether it is enabled, through isEnabled.
 */
package com.mivorio.dev530702.app559216;

public interface Playable2 {
    public boolean isEnabled();
}

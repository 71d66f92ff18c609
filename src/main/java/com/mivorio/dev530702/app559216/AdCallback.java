package com.mivorio.dev530702.app559216;

/**
 * Passed to a network that loads into a container and reports back through it.
 */
public interface AdCallback {
}

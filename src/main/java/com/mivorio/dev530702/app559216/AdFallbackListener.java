package com.mivorio.dev530702.app559216;

/**
 * Told by a network whose ad failed (attach: put the next network in this view) or loaded
 * (detach: restart the fallback walk).
 */
public interface AdFallbackListener extends ActivityViewHandler {
}

/*
 * Like PlayMode, this forwards PlayOrder's own instances, so == comparisons with PlayOrder
 * constants hold.
 */
package com.mivorio.dev530702.app559216;

/** Another name for PlayOrder. */
final class PlaybackOrder {
    static final PlayOrder SEQUENTIAL = PlayOrder.SEQUENTIAL;
    static final PlayOrder SHUFFLE = PlayOrder.SHUFFLE;

    private PlaybackOrder() {
    }

    static PlayOrder[] values() {
        return PlayOrder.values();
    }
}

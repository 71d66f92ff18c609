package com.mivorio.dev530702.app559216;

/** Another name for TaskState. */
final class PlaylistTaskState {
    static final TaskState CANCELLED = TaskState.CANCELLED;

    private PlaylistTaskState() {
    }
}

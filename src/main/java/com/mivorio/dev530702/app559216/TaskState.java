package com.mivorio.dev530702.app559216;

/** The state of a playlist file load or save; CANCELLED is set from the main thread. */
enum TaskState {
    PENDING, RUNNING, FINISHED, FAILED, CANCELLED
}

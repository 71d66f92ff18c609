/*
 * Holds four ordinal-indexed int arrays mapping constants of ShuffleMode, OperationError,
 * PlayerState and RepeatMode to case numbers starting at 1, with the same numbering as
 * PlaybackSwitchMaps. They are filled once in the static initializer on first use, and any
 * constant not listed keeps 0.
 */
package com.mivorio.dev530702.app559216;

final class PlaybackSwitchMaps2 {
    /**
     * Allocated at declaration, while the other three arrays are created in the static block right
     * before their entries are set.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$ShuffleMode = new int[ShuffleMode.values().length];
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$OperationError;
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayerState;
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode;

    static {
        // A NoSuchFieldError for one constant is caught locally, so only that entry is skipped and
        // stays 0, and the later entries are still set.
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$ShuffleMode[ShuffleMode.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$ShuffleMode[ShuffleMode.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$mivorio$dev530702$app559216$OperationError = new int[OperationError.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$OperationError[OperationError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$OperationError[OperationError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$OperationError[OperationError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Example: ONE_TRACK gets 2 and ALL_TRACKS gets 3, with the values tied to the constants
        // rather than to their ordinal positions.
        $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}

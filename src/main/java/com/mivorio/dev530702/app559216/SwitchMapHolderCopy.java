/*
 * Static tables that turn the ordinals of ShuffleMode, StorageError, PlayerState and RepeatMode
 * into case numbers counted from 1. The arrays take their length from values().length and are
 * filled once, when the class is first initialized. Unfilled slots hold 0, which matches no case.
 * Because each assignment is wrapped in its own try, a NoSuchFieldError for a constant absent at
 * runtime drops only that one mapping.
 */
package com.mivorio.dev530702.app559216;

// Lookup tables that map enum ordinals to switch cases.
final class SwitchMapHolderCopy {
    /**
     * Created at its declaration, ahead of the static block; the other three arrays are allocated
     * inside the block right before they are filled.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$ShuffleMode = new int[ShuffleMode.values().length];
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$StorageError;
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayerState;
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode;

    static {
        try {
            // Example: if SEQUENTIAL has ordinal 0, slot 0 holds 1, and a SHUFFLE at ordinal 1
            // then gets 2 in slot 1.
            $SwitchMap$com$mivorio$dev530702$app559216$ShuffleMode[ShuffleMode.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$mivorio$dev530702$app559216$ShuffleMode[ShuffleMode.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        $SwitchMap$com$mivorio$dev530702$app559216$StorageError = new int[StorageError.values().length];

        try {
            $SwitchMap$com$mivorio$dev530702$app559216$StorageError[StorageError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$mivorio$dev530702$app559216$StorageError[StorageError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$mivorio$dev530702$app559216$StorageError[StorageError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        // Preparing, Stopped, Playing and Paused receive 1, 2, 3 and 4; other PlayerState
        // constants keep 0.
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

/*
 * Builds four int arrays once, at class load, indexed by enum ordinal. They map PlayOrder,
 * PlaylistError, PlayerState and RepeatMode constants to case numbers starting at 1. Each array is
 * sized from the enum's current values(), so any constant not listed keeps slot value 0.
 */
package com.mivorio.dev530702.app559216;

// Ordinal lookup tables used by switch statements over these enums.
final class EnumSwitchMaps6 {
    /**
     * PlayOrder cases: SEQUENTIAL is 1 and SHUFFLE is 2.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError;
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayerState;
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode;

    static {
        // NoSuchFieldError is caught per entry, so one absent constant leaves its slot at 0
        // without aborting class initialization.
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // PlaylistError cases: ERROR_SAVING is 1, ERROR_LOADING 2, ERROR_EXPANDING 3.
        $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError = new int[PlaylistError.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // PlayerState cases are numbered in the order Preparing, Stopped, Playing, Paused, from 1
        // to 4, regardless of the enum's own ordinals; Paused always maps to 4.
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
        // RepeatMode cases: OFF is 1, ONE_TRACK 2, ALL_TRACKS 3.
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

/*
 * Holds four int tables, one per enum, each mapping a constant's ordinal to a small case number
 * starting at 1, so switch statements over PlayOrder, FileError, PlayerState and RepeatMode can
 * branch on a fixed number rather than on the ordinal. All four tables are filled once, when the
 * class is first loaded.
 */
package com.mivorio.dev530702.app559216;

/**
 * Ordinal lookup tables used by switches over the player's enums.
 */
final class EnumSwitchMaps3 {

    /**
     * Sized by values().length, so every ordinal has a slot; ordinals of constants not listed
     * below keep the default 0, which matches no case.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$FileError;
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayerState;
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode;

    static {
        // Each entry is set in its own try block: if the enum at run time has no such constant,
        // the NoSuchFieldError is swallowed, that slot stays 0 and the remaining entries are still
        // filled.
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mivorio$dev530702$app559216$FileError = new int[FileError.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$FileError[FileError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$FileError[FileError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$FileError[FileError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
        try {
            // Example: Preparing maps to 1 and Paused to 4, whatever their ordinals are in
            // PlayerState.
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

/*
 * Static lookup tables, one per enum, indexed by a constant's ordinal. Each listed constant gets a
 * fixed number from 1 upward in the order listed, so code can map a constant to a stable case
 * number that does not depend on its ordinal. Entries for constants that are not listed stay 0.
 */
package com.mivorio.dev530702.app559216;

final class EnumSwitchMaps5 {
    /**
     * Sized from values().length, so every ordinal of the enum has a slot even when the enum gains
     * constants.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError;
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayerState;
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode;

    static {
        // Each entry is set in its own try so that a constant absent at run time throws
        // NoSuchFieldError only for that slot. The slot is left 0 and class initialisation still
        // completes.
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Example: with ERROR_LOADING at any ordinal, its slot holds 2 regardless of where it sits
        // in the enum.
        $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError = new int[PlaylistError.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Playing maps to 3 and Paused to 4; a PlayerState constant not listed here reads as 0.
        $SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
        try {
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
        // OFF, ONE_TRACK and ALL_TRACKS map to 1, 2 and 3 in that order.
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

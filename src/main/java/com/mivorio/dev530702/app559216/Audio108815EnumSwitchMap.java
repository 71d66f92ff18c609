/*
 * Holds one int table per enum, indexed by ordinal, that maps each listed constant to a case
 * number starting at 1. The static block fills all tables once, when the class is first used, and
 * every other slot stays 0. Each assignment has its own try, so a constant missing from its enum
 * at run time leaves only its own slot at 0 and the remaining entries still load.
 */
package com.mivorio.dev530702.app559216;

// Ordinal lookup tables for the enum switches in Audio108815.
final class Audio108815EnumSwitchMap {
    /**
     * Sized from PlayOrder.values() where it is declared. SEQUENTIAL maps to 1 and SHUFFLE to 2.
     * Example: if SEQUENTIAL's ordinal is 0, slot 0 holds 1.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder = new int[PlayOrder.values().length];
    /**
     * Allocated in the static block. ERROR_SAVING, ERROR_LOADING and ERROR_EXPANDING map to 1, 2
     * and 3.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError;
    /**
     * Preparing, Stopped, Playing and Paused map to 1 through 4; any other PlayerState constant
     * reads 0.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayerState;
    /**
     * OFF, ONE_TRACK and ALL_TRACKS map to 1, 2 and 3.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode;

    static {
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // Each table is allocated just before its own assignments, so no write reaches a null
        // array.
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

    /**
     * The class holds no instance state; only its static tables carry data.
     */
    Audio108815EnumSwitchMap() {
    }
}

/*
 * Holds lookup tables that turn each constant of PlayOrder, ErrorType, PlayerState and RepeatMode
 * into a fixed case number, so a switch over one of these enums can branch on the table entry
 * instead of on the ordinal. Each table is sized to its enum's number of constants at run time and
 * filled once when the class initializes.
 */
package com.mivorio.dev530702.app559216;

final class SwitchMaps5 {

    /**
     * Indexed by ordinal: SEQUENTIAL maps to 1 and SHUFFLE to 2; any other constant keeps the
     * default 0, which matches no numbered case.
     */
    static final int $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[];
    static final int $SwitchMap$com$mivorio$dev530702$app559216$ErrorType[];
    static final int $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[];
    static final int $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[];
    static {
        $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder = new int[PlayOrder.values().length];
        // Each entry sits in its own try, so a constant missing from the enum at run time throws
        // NoSuchFieldError, which is swallowed. That slot stays 0 while the remaining entries are
        // still filled.
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError _ex) { }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError _ex) { }
        $SwitchMap$com$mivorio$dev530702$app559216$ErrorType = new int[ErrorType.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$ErrorType[ErrorType.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError _ex) { }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$ErrorType[ErrorType.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError _ex) { }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$ErrorType[ErrorType.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError _ex) { }
        $SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
        // The numbers follow the order written here, Preparing 1 through Paused 4, independent of
        // the constants' ordinals.
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError _ex) { }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError _ex) { }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError _ex) { }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError _ex) { }
        $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError _ex) { }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError _ex) { }
        try {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError _ex) { }
    }
}

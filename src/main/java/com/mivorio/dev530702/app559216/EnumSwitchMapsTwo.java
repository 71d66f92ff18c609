/*
 * Builds four static int tables, one per enum, each sized to that enum's constant count and
 * indexed by ordinal, so a switch can map a constant to its case number. Slots never assigned keep
 * the default 0, which no case uses. All tables are filled once, during class initialization.
 */
package com.mivorio.dev530702.app559216;

/**
 * Tables that map enum ordinals to the case numbers of switch statements
 * over the play order, storage error, player state and repeat mode enums.
 */
final class EnumSwitchMapsTwo {
    static final int[] PLAY_ORDER_CASES = new int[PlayOrder.values().length];
    static final int[] STORAGE_ERROR_CASES;
    static final int[] PLAYER_STATE_CASES;
    static final int[] REPEAT_MODE_CASES;

    static {
        // Each write has its own try, so a NoSuchFieldError for one constant leaves only that slot
        // at 0 and the other writes still run; for example, if SHUFFLE were declared first, index
        // 0 would hold 2.
        try {
            PLAY_ORDER_CASES[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PLAY_ORDER_CASES[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Allocated right before its entries are written, since writing first would index a null
        // array.
        STORAGE_ERROR_CASES = new int[StorageError.values().length];
        try {
            STORAGE_ERROR_CASES[StorageError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            STORAGE_ERROR_CASES[StorageError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            STORAGE_ERROR_CASES[StorageError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        PLAYER_STATE_CASES = new int[PlayerState.values().length];
        try {
            PLAYER_STATE_CASES[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PLAYER_STATE_CASES[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PLAYER_STATE_CASES[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PLAYER_STATE_CASES[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        REPEAT_MODE_CASES = new int[RepeatMode.values().length];
        try {
            REPEAT_MODE_CASES[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            REPEAT_MODE_CASES[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            REPEAT_MODE_CASES[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

/*
 * Each table is sized by the enum's values() and holds, at a constant's ordinal, a case number
 * starting at 1. Constants not listed here read 0.
 */
package com.mivorio.dev530702.app559216;

/**
 * Ordinal lookup tables for switches over the player enums.
 */
final class EnumSwitchMap4 {

    /**
     * SEQUENTIAL maps to 1 and SHUFFLE to 2. For example, PLAY_ORDER[PlayOrder.SHUFFLE.ordinal()]
     * yields 2.
     */
    static final int[] PLAY_ORDER = new int[PlayOrder.values().length];
    static final int[] PLAYLIST_ERROR;
    static final int[] PLAYER_STATE;
    static final int[] REPEAT_MODE;

    static {
        // Swallowing NoSuchFieldError means a constant absent from the enum at run time leaves its
        // slot at 0 rather than failing class initialization.
        try {
            PLAY_ORDER[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PLAY_ORDER[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        PLAYLIST_ERROR = new int[PlaylistError.values().length];
        try {
            PLAYLIST_ERROR[PlaylistError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PLAYLIST_ERROR[PlaylistError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PLAYLIST_ERROR[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Preparing, Stopped, Playing and Paused get 1 to 4 in that order, whatever their ordinals
        // are.
        PLAYER_STATE = new int[PlayerState.values().length];
        try {
            PLAYER_STATE[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PLAYER_STATE[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PLAYER_STATE[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PLAYER_STATE[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        REPEAT_MODE = new int[RepeatMode.values().length];
        try {
            REPEAT_MODE[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            REPEAT_MODE[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            REPEAT_MODE[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

/*
 * Holds lookup tables that turn an enum constant's ordinal into a small case number, so a switch
 * can run on an int instead of on the enum. Each array is sized to its enum's constant count, and
 * any constant not listed keeps 0, which matches no case. The static initializer fills every table
 * once, when the class is first used.
 */
package com.mivorio.dev530702.app559216;

/**
 * Maps enum ordinals to switch case numbers.
 */
final class EnumSwitchMapHolder {
    /**
     * Indexed by PlayOrder ordinal: SEQUENTIAL gives 1 and SHUFFLE gives 2. For example, if
     * SHUFFLE had ordinal 1, then playOrderMap[1] would be 2.
     */
    static final int[] playOrderMap;
    static final int[] playlistStatusMap;
    static final int[] playerStateMap;
    static final int[] repeatModeMap;

    static {
        playOrderMap = new int[PlayOrder.values().length];
        // NoSuchFieldError is caught so that a constant missing at run time, from an enum compiled
        // apart from this class, leaves its slot at 0 instead of failing class initialization.
        try {
            playOrderMap[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            playOrderMap[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        playlistStatusMap = new int[PlaylistStatus.values().length];
        try {
            playlistStatusMap[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            playlistStatusMap[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            playlistStatusMap[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        playerStateMap = new int[PlayerState.values().length];
        try {
            playerStateMap[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            playerStateMap[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            playerStateMap[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            playerStateMap[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        repeatModeMap = new int[RepeatMode.values().length];
        try {
            repeatModeMap[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            repeatModeMap[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            repeatModeMap[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}

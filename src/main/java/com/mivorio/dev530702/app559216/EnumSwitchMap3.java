/*
 * Lookup tables that turn the ordinals of PlayOrder, PlaylistError, PlayerState and RepeatMode
 * constants into small fixed numbers starting at 1. Each array is sized to its enum's
 * values().length, and a constant not listed keeps the default 0. Each store sits in its own try,
 * so a constant missing from the enum at run time raises NoSuchFieldError, which is caught while
 * the other entries still get filled.
 */
package com.mivorio.dev530702.app559216;

final class EnumSwitchMap3 {
  static final int[] PLAY_ORDERS = new int[PlayOrder.values().length];
  static final int[] PLAYLIST_ERRORS;
  static final int[] ENUM_STATES;
  static final int[] REPEAT_MODES;

  static {
    try {
      PLAY_ORDERS[PlayOrder.SEQUENTIAL.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      PLAY_ORDERS[PlayOrder.SHUFFLE.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    PLAYLIST_ERRORS = new int[PlaylistError.values().length];
    try {
      PLAYLIST_ERRORS[PlaylistError.ERROR_SAVING.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      PLAYLIST_ERRORS[PlaylistError.ERROR_LOADING.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      PLAYLIST_ERRORS[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    ENUM_STATES = new int[PlayerState.values().length];
    try {
      // Example: ENUM_STATES[PlayerState.Playing.ordinal()] reads 3, whatever ordinal Playing has.
      ENUM_STATES[PlayerState.Preparing.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ENUM_STATES[PlayerState.Stopped.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ENUM_STATES[PlayerState.Playing.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ENUM_STATES[PlayerState.Paused.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    REPEAT_MODES = new int[RepeatMode.values().length];
    try {
      REPEAT_MODES[RepeatMode.OFF.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      REPEAT_MODES[RepeatMode.ONE_TRACK.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      REPEAT_MODES[RepeatMode.ALL_TRACKS.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
  }
}

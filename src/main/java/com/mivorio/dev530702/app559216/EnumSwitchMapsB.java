/*
 * Holds lookup tables, indexed by ordinal, that turn constants of PlaybackOrder, PlaylistError,
 * PlayerState and RepeatMode into fixed case numbers starting at 1. Each table is sized from
 * values().length, so every ordinal has a slot, and any constant not listed here keeps 0. For
 * example, PlayerState.Playing maps to 3 whatever its ordinal, so the numbers stay the same if the
 * constants are reordered.
 */
package com.mivorio.dev530702.app559216;

@SuppressWarnings( "ALL" )
final class EnumSwitchMapsB {
  /**
   * This table is built by its field initializer, which runs before the static block; the other
   * three tables are built inside the block.
   */
  static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlaybackOrder = new int[PlaybackOrder.values().length];
  static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError;
  static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayerState;
  static final int[] $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode;

  static {
    // Each store sits in its own try. A constant that is absent at run time then throws
    // NoSuchFieldError for that entry only, leaves its slot at 0, and class initialisation still
    // finishes.
    try {
      $SwitchMap$com$mivorio$dev530702$app559216$PlaybackOrder[PlaybackOrder.SEQUENTIAL.ordinal()] = 1;
    } catch (NoSuchFieldError e1) {}
    try {
      $SwitchMap$com$mivorio$dev530702$app559216$PlaybackOrder[PlaybackOrder.SHUFFLE.ordinal()] = 2;
    } catch (NoSuchFieldError e2) {}
    $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError = new int[PlaylistError.values().length];
    try {
      $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_SAVING.ordinal()] = 1;
    } catch (NoSuchFieldError e3) {}
    try {
      $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_LOADING.ordinal()] = 2;
    } catch (NoSuchFieldError e4) {}
    try {
      $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
    } catch (NoSuchFieldError e5) {}
    $SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
    try {
      $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Preparing.ordinal()] = 1;
    } catch (NoSuchFieldError e6) {}
    try {
      $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Stopped.ordinal()] = 2;
    } catch (NoSuchFieldError e7) {}
    try {
      $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Playing.ordinal()] = 3;
    } catch (NoSuchFieldError e8) {}
    try {
      $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Paused.ordinal()] = 4;
    } catch (NoSuchFieldError e9) {}
    $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode = new int[RepeatMode.values().length];
    try {
      $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
    } catch (NoSuchFieldError e10) {}
    try {
      $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
    } catch (NoSuchFieldError e11) {}
    try {
      $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
    } catch (NoSuchFieldError e12) {}
  }
}

/*
 * Holds four int tables, indexed by enum ordinal, that turn PlayOrder, ErrorType, PlayerState and
 * RepeatMode constants into fixed case numbers counted from 1. Each slot is filled in its own try
 * block catching NoSuchFieldError, so a constant missing at run time leaves its slot at 0 and the
 * others still fill. Slots never assigned also stay 0.
 */
package com.mivorio.dev530702.app559216;

/**
 * Switch tables for the play order, error type, player state and repeat mode enums.
 */
final class SwitchMapHolder5 {
   /**
    * Each table is sized by values().length so any ordinal is a valid index.
    */
   static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder = new int[PlayOrder.values().length];
   static final int[] $SwitchMap$com$mivorio$dev530702$app559216$ErrorType;
   static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayerState;
   static final int[] $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode;

   static {
      try {
         // SEQUENTIAL becomes case 1 and SHUFFLE case 2.
         $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      // ERROR_SAVING maps to 1, ERROR_LOADING to 2 and ERROR_EXPANDING to 3, whatever their
      // ordinals.
      $SwitchMap$com$mivorio$dev530702$app559216$ErrorType = new int[ErrorType.values().length];

      try {
         $SwitchMap$com$mivorio$dev530702$app559216$ErrorType[ErrorType.ERROR_SAVING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$mivorio$dev530702$app559216$ErrorType[ErrorType.ERROR_LOADING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$mivorio$dev530702$app559216$ErrorType[ErrorType.ERROR_EXPANDING.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      $SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];

      // For example, PlayerState.Paused always reads 4 from this table, even if reordering the
      // constants changes its ordinal.
      try {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Preparing.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Stopped.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Playing.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Paused.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

      $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode = new int[RepeatMode.values().length];

      // RepeatMode cases: OFF is 1, ONE_TRACK 2, ALL_TRACKS 3.
      try {
         $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}

/*
 * Holds the same four ordinal-to-case-number tables as EnumOrdinalMapA, for PlayOrder, CacheError,
 * PlayerState and RepeatMode, and fills them with the same numbers once, at class initialisation.
 * Each table has one int per enum constant. Listed constants get 1, 2, 3 or 4 in the order
 * written, and any slot left unassigned stays 0. The class declares nothing besides these static
 * fields and the block that fills them.
 */
package com.mivorio.dev530702.app559216;

final class EnumOrdinalMapB
{
   /**
    * Allocated in its declaration, ahead of the static block, so the PlayOrder writes find an
    * array already in place.
    */
   static final int $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[] = new int[PlayOrder.values().length];
   static final int $SwitchMap$com$mivorio$dev530702$app559216$CacheError[];
   static final int $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[];
   static final int $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[];

   static
   {
      // each constant is mapped on its own, so a missing one does not stop the rest
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
      }
      catch(NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
      }
      catch(NoSuchFieldError e)
      {
      }
      // The three remaining tables are created inside the block, each just before its own
      // assignments, since an unallocated array would throw NullPointerException rather than the
      // caught NoSuchFieldError.
      $SwitchMap$com$mivorio$dev530702$app559216$CacheError = new int[CacheError.values().length];
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$CacheError[CacheError.ERROR_SAVING.ordinal()] = 1;
      }
      catch(NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$CacheError[CacheError.ERROR_LOADING.ordinal()] = 2;
      }
      catch(NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$CacheError[CacheError.ERROR_EXPANDING.ordinal()] = 3;
      }
      catch(NoSuchFieldError e)
      {
      }
      $SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Preparing.ordinal()] = 1;
      }
      catch(NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Stopped.ordinal()] = 2;
      }
      catch(NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Playing.ordinal()] = 3;
      }
      catch(NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Paused.ordinal()] = 4;
      }
      catch(NoSuchFieldError e)
      {
      }
      $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode = new int[RepeatMode.values().length];
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
      }
      catch(NoSuchFieldError e)
      {
      }
      try
      {
         // Example: ONE_TRACK maps to 2, so a reader of this table gets 2 at index
         // RepeatMode.ONE_TRACK.ordinal().
         $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
      }
      catch(NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
      }
      catch(NoSuchFieldError e)
      {
      }
   }
}

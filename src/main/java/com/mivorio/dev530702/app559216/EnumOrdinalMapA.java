/*
 * Builds four static int tables, one each for PlayOrder, CacheError, PlayerState and RepeatMode,
 * that map a constant's ordinal to a case number counting from 1 in the order the constants are
 * listed. Each table has one slot per constant of its enum. A slot keeps the default 0 when no
 * assignment here reaches it. All filling happens once, when the class is initialised, and nothing
 * in this class writes the tables afterwards.
 */
package com.mivorio.dev530702.app559216;

final class EnumOrdinalMapA
{
   /**
    * Sized from PlayOrder.values().length in the field initializer, which runs before the static
    * block below, so the block can write into it at once.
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
      catch (NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
      }
      catch (NoSuchFieldError e)
      {
      }
      // Each of the other three tables is allocated just before its own assignments, because
      // writing into a null array would throw NullPointerException, which the NoSuchFieldError
      // handlers do not catch.
      $SwitchMap$com$mivorio$dev530702$app559216$CacheError = new int[CacheError.values().length];
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$CacheError[CacheError.ERROR_SAVING.ordinal()] = 1;
      }
      catch (NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$CacheError[CacheError.ERROR_LOADING.ordinal()] = 2;
      }
      catch (NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$CacheError[CacheError.ERROR_EXPANDING.ordinal()] = 3;
      }
      catch (NoSuchFieldError e)
      {
      }
      $SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
      try
      {
         // Example: whatever ordinal Preparing has, its slot receives 1, while the slot at
         // Paused's ordinal receives 4.
         $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Preparing.ordinal()] = 1;
      }
      catch (NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Stopped.ordinal()] = 2;
      }
      catch (NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Playing.ordinal()] = 3;
      }
      catch (NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Paused.ordinal()] = 4;
      }
      catch (NoSuchFieldError e)
      {
      }
      $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode = new int[RepeatMode.values().length];
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
      }
      catch (NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
      }
      catch (NoSuchFieldError e)
      {
      }
      try
      {
         $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
      }
      catch (NoSuchFieldError e)
      {
      }
   }

   EnumOrdinalMapA()
   {
   }
}

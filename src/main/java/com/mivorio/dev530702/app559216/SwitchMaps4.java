/*
 * Maps constants of four enums to small case numbers, with one int array per enum indexed by
 * ordinal and sized from values(), so that switches elsewhere can branch on those numbers.
 */
package com.mivorio.dev530702.app559216;

final class SwitchMaps4
{
    /**
     * This table is created in its declaration, which runs before the static block. The other
     * three tables are created inside the block just before they are filled.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlaybackOrder = new int[PlaybackOrder.values().length];
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$StorageError;
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayerState;
    static final int[] $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode;

    /**
     * Each store has its own try. A constant missing at run time raises NoSuchFieldError, which is
     * caught and leaves that slot 0, while the rest are still filled. Slots for constants not
     * listed here also stay 0.
     */
    static
    {
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaybackOrder[PlaybackOrder.SEQUENTIAL.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaybackOrder[PlaybackOrder.SHUFFLE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        $SwitchMap$com$mivorio$dev530702$app559216$StorageError = new int[StorageError.values().length];
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$StorageError[StorageError.ERROR_SAVING.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$StorageError[StorageError.ERROR_LOADING.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$StorageError[StorageError.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        $SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
        try
        {
            // For example, Preparing maps to 1, Stopped to 2, Playing to 3 and Paused to 4,
            // whatever their ordinals are.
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
}

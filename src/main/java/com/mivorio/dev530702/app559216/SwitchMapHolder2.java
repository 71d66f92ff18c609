/*
 * Holds int tables that map enum constants to fixed case numbers, so switches over PlayMode,
 * PlaylistError, PlayerState and RepeatMode can work on plain ints. Each table is sized to its
 * enum's values().length and filled once when the class loads.
 */
package com.mivorio.dev530702.app559216;

final class SwitchMapHolder2
{

    /**
     * Each array is indexed by ordinal() and holds case numbers from 1 upward; constants not
     * listed keep the default 0.
     */
    static final int $SwitchMap$com$mivorio$dev530702$app559216$PlayMode[] = new int[PlayMode.values().length];
    static final int $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[];
    static final int $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[];
    static final int $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[];

    static 
    {
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError for that entry alone and the remaining entries are still filled.
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayMode[PlayMode.SEQUENTIAL.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayMode[PlayMode.SHUFFLE.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror1) { }
        // Built here rather than at the declaration, but still before any of its entries are set.
        $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError = new int[PlaylistError.values().length];
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_SAVING.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror2) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_LOADING.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror3) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror4) { }
        $SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
        try
        {
            // Example: PlayerState.Paused always gets case 4 and Preparing gets 1, whatever their
            // ordinals are, so reordering the enum leaves the case numbers unchanged.
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror5) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror6) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Playing.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror7) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Paused.ordinal()] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror8) { }
        $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode = new int[RepeatMode.values().length];
        try
        {
            // RepeatMode cases run 1 to 3 in the order OFF, ONE_TRACK, ALL_TRACKS.
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror9) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror10) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror11) { }
    }
}

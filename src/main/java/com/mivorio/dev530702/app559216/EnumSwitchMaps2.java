/*
 * Holds lookup tables that turn each constant of PlayOrder, PlaylistError, PlayerState and
 * RepeatMode into a small fixed case number, indexed by ordinal(), for switch statements on those
 * enums. Each array is sized to its enum's values().length and filled once in the static
 * initializer. Ordinals not listed keep 0.
 */
package com.mivorio.dev530702.app559216;

final class  EnumSwitchMaps2 {

    /**
     * PlayOrder's table is created here; the other three are created inside the static block just
     * before their entries are written.
     */
    static final int $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[] = new int[PlayOrder.values().length];
    static final int $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[];
    static final int $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[];
    static final int $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[];

    static{
        // Each entry sits in its own try, so a constant missing at run time (NoSuchFieldError)
        // leaves only its slot at 0 and the rest are still written. Here SEQUENTIAL maps to 1 and
        // SHUFFLE to 2.
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        // PlaylistError: ERROR_SAVING maps to 1, ERROR_LOADING to 2 and ERROR_EXPANDING to 3.
        $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError = new int[PlaylistError.values().length];
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_SAVING.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_LOADING.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror3) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror4) { }
        // PlayerState: Preparing maps to 1, Stopped to 2, Playing to 3 and Paused to 4. For
        // example, the lookup at Paused.ordinal() yields 4.
        $SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror5) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror6) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Playing.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror7) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Paused.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror8) { }
        // RepeatMode: OFF maps to 1, ONE_TRACK to 2 and ALL_TRACKS to 3. Any other constant reads
        // 0, which matches no listed case and so reaches the switch's default branch.
        $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode = new int[RepeatMode.values().length];
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror9) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror10) { }
        try
        {
            $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror11) { }
    }
}

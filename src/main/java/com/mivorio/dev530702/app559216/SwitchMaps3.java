/*
 * Each array is indexed by an enum constant's ordinal() and holds the case number given to that
 * constant: 1 to 4 for the constants listed, and 0 for any other. The arrays are sized from
 * values().length and filled once in the static block. Example: the slot for MediaState.Paused's
 * ordinal holds 4.
 */
package com.mivorio.dev530702.app559216;

// Enum ordinal lookup tables used by switch statements.
final class SwitchMaps3
{
	/**
	 * This array alone is created in its declaration; the other three are created in the static
	 * block, each just before it is filled.
	 */
	static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlaybackOrder = new int[PlaybackOrder.values().length];
	static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError;
	static final int[] $SwitchMap$com$mivorio$dev530702$app559216$MediaState;
	static final int[] $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode;

	static
	{
		try
		{
			// Each store has its own try, so a constant missing at run time throws
			// NoSuchFieldError only for that slot. The catch leaves that slot at 0, and the
			// remaining stores still run.
			$SwitchMap$com$mivorio$dev530702$app559216$PlaybackOrder[PlaybackOrder.SEQUENTIAL.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlaybackOrder[PlaybackOrder.SHUFFLE.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}
		// PlaylistError gets ERROR_SAVING 1, ERROR_LOADING 2 and ERROR_EXPANDING 3.
		$SwitchMap$com$mivorio$dev530702$app559216$PlaylistError = new int[PlaylistError.values().length];
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_SAVING.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_LOADING.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
		}
		catch(NoSuchFieldError e)
		{
		}
		// The numbers 1 to 4 follow the listing order Preparing, Stopped, Playing, Paused,
		// whatever the enum's own ordinals are.
		$SwitchMap$com$mivorio$dev530702$app559216$MediaState = new int[MediaState.values().length];
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$MediaState[MediaState.Preparing.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$MediaState[MediaState.Stopped.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$MediaState[MediaState.Playing.ordinal()] = 3;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$MediaState[MediaState.Paused.ordinal()] = 4;
		}
		catch(NoSuchFieldError e)
		{
		}
		// RepeatMode gets OFF 1, ONE_TRACK 2 and ALL_TRACKS 3; any other constant stays 0, a value
		// never assigned here.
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

/*
 * Holds four lookup tables, one per enum, each mapping the ordinal of a listed constant to a case
 * number counted from 1, so the numbers do not depend on declaration order. For example, the
 * PlayerState table stores 4 at Paused's ordinal. Each array is sized to its enum's
 * values().length, so any constant not listed keeps 0. Every store catches NoSuchFieldError, so a
 * constant missing at run time leaves its slot at 0 instead of failing class initialization.
 */
package com.mivorio.dev530702.app559216;

final class SwitchMapHolder6
{

	/**
	 * Only this table is allocated in its declaration; the other three are created in the static
	 * block just before they are filled.
	 */
	static final int $SwitchMap$com$mivorio$dev530702$app559216$PlaybackOrder[] = new int[PlaybackOrder.values().length];
	static final int $SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[];
	/**
	 * Case numbers: Preparing 1, Stopped 2, Playing 3, Paused 4.
	 */
	static final int $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[];
	/**
	 * Case numbers: OFF 1, ONE_TRACK 2, ALL_TRACKS 3.
	 */
	static final int $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[];

	static 
	{
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlaybackOrder[PlaybackOrder.SEQUENTIAL.ordinal()] = 1;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlaybackOrder[PlaybackOrder.SHUFFLE.ordinal()] = 2;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		$SwitchMap$com$mivorio$dev530702$app559216$PlaylistError = new int[PlaylistError.values().length];
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_SAVING.ordinal()] = 1;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_LOADING.ordinal()] = 2;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlaylistError[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		$SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Preparing.ordinal()] = 1;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Stopped.ordinal()] = 2;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Playing.ordinal()] = 3;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Paused.ordinal()] = 4;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		$SwitchMap$com$mivorio$dev530702$app559216$RepeatMode = new int[RepeatMode.values().length];
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		try
		{
			$SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
	}
}

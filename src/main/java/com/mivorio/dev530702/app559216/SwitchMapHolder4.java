/*
 * Holds lookup tables that turn the ordinal of a PlayOrder, StorageError, PlayerState or
 * RepeatMode constant into a fixed case number, so branching code elsewhere uses numbers that do
 * not shift if an enum's declaration order changes. Each table is sized from values() and filled
 * once, when the class is first used.
 */
package com.mivorio.dev530702.app559216;

final class SwitchMapHolder4
{
	/**
	 * Unfilled slots stay 0, which matches no numbered case; e.g. the slot at SHUFFLE's ordinal
	 * holds 2.
	 */
	static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder = new int[PlayOrder.values().length];
	static final int[] $SwitchMap$com$mivorio$dev530702$app559216$StorageError;
	static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayerState;
	static final int[] $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode;

	/**
	 * Each store is wrapped so that a constant absent from the enum at run time throws
	 * NoSuchFieldError, is skipped, and leaves its slot at 0 instead of failing class setup.
	 */
	static
	{
		try { $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1; } catch (NoSuchFieldError ex) { ; }
		try { $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2; } catch (NoSuchFieldError ex) { ; }
		// The other three tables are created here, each before the stores that fill it.
		$SwitchMap$com$mivorio$dev530702$app559216$StorageError = new int[StorageError.values().length];
		try { $SwitchMap$com$mivorio$dev530702$app559216$StorageError[StorageError.ERROR_SAVING.ordinal()] = 1; } catch (NoSuchFieldError ex) { ; }
		try { $SwitchMap$com$mivorio$dev530702$app559216$StorageError[StorageError.ERROR_LOADING.ordinal()] = 2; } catch (NoSuchFieldError ex) { ; }
		try { $SwitchMap$com$mivorio$dev530702$app559216$StorageError[StorageError.ERROR_EXPANDING.ordinal()] = 3; } catch (NoSuchFieldError ex) { ; }
		$SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
		// PlayerState numbers follow this list, Preparing 1 through Paused 4, not the enum's
		// ordinals.
		try { $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Preparing.ordinal()] = 1; } catch (NoSuchFieldError ex) { ; }
		try { $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Stopped.ordinal()] = 2; } catch (NoSuchFieldError ex) { ; }
		try { $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Playing.ordinal()] = 3; } catch (NoSuchFieldError ex) { ; }
		try { $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Paused.ordinal()] = 4; } catch (NoSuchFieldError ex) { ; }
		$SwitchMap$com$mivorio$dev530702$app559216$RepeatMode = new int[RepeatMode.values().length];
		try { $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.OFF.ordinal()] = 1; } catch (NoSuchFieldError ex) { ; }
		try { $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2; } catch (NoSuchFieldError ex) { ; }
		try { $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3; } catch (NoSuchFieldError ex) { ; }
	}
}

/*
 * Holds lookup tables that turn the ordinal of a PlayOrder, StorageError, PlayerState or
 * RepeatMode constant into a small fixed case number, so a switch over one of these enums can
 * branch on plain ints. Each table is sized from values() of its enum and filled once in the
 * static block. An ordinal with no entry keeps the default 0, which matches no case number. Each
 * assignment catches NoSuchFieldError on its own, so a constant missing from the enum at run time
 * leaves only its own slot at 0 and class loading still succeeds.
 */
package com.mivorio.dev530702.app559216;

final class EnumSwitchMaps
{
	static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder = new int[PlayOrder.values().length];
	static final int[] $SwitchMap$com$mivorio$dev530702$app559216$StorageError;
	static final int[] $SwitchMap$com$mivorio$dev530702$app559216$PlayerState;
	static final int[] $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode;


	static
	{
		// SEQUENTIAL maps to case 1 and SHUFFLE to 2. For example, if SHUFFLE has ordinal 1, entry
		// [1] becomes 2.
		try { $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
		try { $SwitchMap$com$mivorio$dev530702$app559216$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}

		$SwitchMap$com$mivorio$dev530702$app559216$StorageError = new int[StorageError.values().length];
		try { $SwitchMap$com$mivorio$dev530702$app559216$StorageError[StorageError.ERROR_SAVING.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
		try { $SwitchMap$com$mivorio$dev530702$app559216$StorageError[StorageError.ERROR_LOADING.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
		try { $SwitchMap$com$mivorio$dev530702$app559216$StorageError[StorageError.ERROR_EXPANDING.ordinal()] = 3; } catch (NoSuchFieldError ignored) {}

		$SwitchMap$com$mivorio$dev530702$app559216$PlayerState = new int[PlayerState.values().length];
		try { $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Preparing.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
		try { $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Stopped.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
		try { $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Playing.ordinal()] = 3; } catch (NoSuchFieldError ignored) {}
		try { $SwitchMap$com$mivorio$dev530702$app559216$PlayerState[PlayerState.Paused.ordinal()] = 4; } catch (NoSuchFieldError ignored) {}

		$SwitchMap$com$mivorio$dev530702$app559216$RepeatMode = new int[RepeatMode.values().length];
		try { $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.OFF.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
		try { $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
		try { $SwitchMap$com$mivorio$dev530702$app559216$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3; } catch (NoSuchFieldError ignored) {}
	}
}

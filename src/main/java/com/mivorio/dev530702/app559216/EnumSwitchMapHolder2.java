/*
 * Builds ordinal-to-case-number tables for PlayOrder, PlaylistStatus, PlayerState and RepeatMode,
 * each filled once when the class initializes. Case numbers start at 1 in listing order, so a slot
 * left at 0 means the constant has no case.
 */
package com.mivorio.dev530702.app559216;

/**
 * Maps enum ordinals to switch case numbers.
 */
final class EnumSwitchMapHolder2
{
	/**
	 * The array length equals the enum's value count, so indexing by any ordinal of the current
	 * enum stays in bounds.
	 */
	static final int[] playOrderMap;
	static final int[] playlistStatusMap;
	static final int[] playerStateMap;
	static final int[] repeatModeMap;

	static
	{
		// Map each enumeration constant's ordinal to a lookup position

		playOrderMap = new int[PlayOrder.values().length];
		// Each assignment sits in its own try so that one missing constant, which raises
		// NoSuchFieldError, skips only its own slot and the other entries are still filled.
		try { playOrderMap[PlayOrder.SEQUENTIAL.ordinal()] = 1; } catch (final NoSuchFieldError ignore) {}
		try { playOrderMap[PlayOrder.SHUFFLE   .ordinal()] = 2; } catch (final NoSuchFieldError ignore) {}

		playlistStatusMap = new int[PlaylistStatus.values().length];
		try { playlistStatusMap[PlaylistStatus.ERROR_SAVING   .ordinal()] = 1; } catch (final NoSuchFieldError ignore) {}
		try { playlistStatusMap[PlaylistStatus.ERROR_LOADING  .ordinal()] = 2; } catch (final NoSuchFieldError ignore) {}
		try { playlistStatusMap[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3; } catch (final NoSuchFieldError ignore) {}

		playerStateMap = new int[PlayerState.values().length];
		try { playerStateMap[PlayerState.Preparing.ordinal()] = 1; } catch (final NoSuchFieldError ignore) {}
		try { playerStateMap[PlayerState.Stopped  .ordinal()] = 2; } catch (final NoSuchFieldError ignore) {}
		try { playerStateMap[PlayerState.Playing  .ordinal()] = 3; } catch (final NoSuchFieldError ignore) {}
		try { playerStateMap[PlayerState.Paused   .ordinal()] = 4; } catch (final NoSuchFieldError ignore) {}

		repeatModeMap = new int[RepeatMode.values().length];
		try { repeatModeMap[RepeatMode.OFF         .ordinal()] = 1; } catch (final NoSuchFieldError ignore) {}
		try { repeatModeMap[RepeatMode.ONE_TRACK   .ordinal()] = 2; } catch (final NoSuchFieldError ignore) {}
		try { repeatModeMap[RepeatMode.ALL_TRACKS  .ordinal()] = 3; } catch (final NoSuchFieldError ignore) {}
	}
}

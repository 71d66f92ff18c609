/*
 * Holds lookup tables that turn an enum constant's ordinal into a fixed case number, so a switch
 * can branch on numbers that do not depend on ordinals. Each array is sized to its enum's constant
 * count and filled in the static initializer, and any entry that is not assigned stays 0.
 */
package com.mivorio.dev530702.app559216;

final class EnumSwitchMaps9 {

	/** Enum ordinals mapped to switch case numbers */
	static final int[] playOrderMap = new int[PlayOrder.values().length];
	static final int[] storageErrorMap;
	static final int[] playerStateMap;
	static final int[] repeatModeMap;
	
	static {
		// Each assignment has its own try block, so if a constant is missing at run time and
		// NoSuchFieldError is thrown, only that entry is skipped.
		try {
			playOrderMap[PlayOrder.SEQUENTIAL.ordinal()] = 1;
		} catch (final NoSuchFieldError e1) {
			
		}
		try {
			playOrderMap[PlayOrder.SHUFFLE.ordinal()] = 2;
		} catch (final NoSuchFieldError e2) {
			
		}
		// Case numbers start again at 1 in each table, for example ERROR_LOADING maps to 2.
		storageErrorMap = new int[StorageError.values().length];
		try {
			storageErrorMap[StorageError.ERROR_SAVING.ordinal()] = 1;
		} catch (final NoSuchFieldError e3) {
			
		}
		try {
			storageErrorMap[StorageError.ERROR_LOADING.ordinal()] = 2;
		} catch (final NoSuchFieldError e4) {
			
		}
		try {
			storageErrorMap[StorageError.ERROR_EXPANDING.ordinal()] = 3;
		} catch (final NoSuchFieldError e5) {
			
		}
		playerStateMap = new int[PlayerState.values().length];
		try {
			playerStateMap[PlayerState.Preparing.ordinal()] = 1;
		} catch (final NoSuchFieldError e6) {
			
		}
		try {
			playerStateMap[PlayerState.Stopped.ordinal()] = 2;
		} catch (final NoSuchFieldError e7) {
			
		}
		try {
			playerStateMap[PlayerState.Playing.ordinal()] = 3;
		} catch (final NoSuchFieldError e8) {
			
		}
		try {
			playerStateMap[PlayerState.Paused.ordinal()] = 4;
		} catch (final NoSuchFieldError e9) {
			
		}
		repeatModeMap = new int[RepeatMode.values().length];
		try {
			repeatModeMap[RepeatMode.OFF.ordinal()] = 1;
		} catch (final NoSuchFieldError e10) {
			
		}
		try {
			repeatModeMap[RepeatMode.ONE_TRACK.ordinal()] = 2;
		} catch (final NoSuchFieldError e11) {
			
		}
		try {
			repeatModeMap[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		} catch (final NoSuchFieldError e12) {
			
		}
	}
	
	
}

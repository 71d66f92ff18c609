/*
 * Holds one shared ConstructorAccessHolder built with a zero byte argument.
 */
package com.mivorio.dev530702.app559216;

final class Constants {
	public static final ConstructorAccessHolder DEFAULT = new ConstructorAccessHolder((byte) 0);
}

/*
 * Three-way direction value: none, downward or upward.
 */
package com.mivorio.dev530702.app559216;

public enum Direction {

    NONE, DOWN, UP;

}

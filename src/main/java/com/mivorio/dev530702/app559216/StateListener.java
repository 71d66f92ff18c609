/*
 * Empty interface; PlayerController keeps one as stateListener but calls nothing on it.
 */
package com.mivorio.dev530702.app559216;

public abstract interface StateListener
{
}

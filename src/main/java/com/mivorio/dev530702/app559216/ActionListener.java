/*
 * Empty interface; PlayerController keeps one as actionListener but calls nothing on it.
 */
package com.mivorio.dev530702.app559216;

public abstract interface ActionListener
{
}

package com.mivorio.dev530702.app559216;

public final class ConstructorAccessHolder
{
	private ConstructorAccessHolder()
	{}

	// Package-level entry to the private constructor
	ConstructorAccessHolder(final byte unused)
	{
		// The byte argument is ignored. It only gives this constructor a signature distinct from
		// the private one.
		this();
	}
}

package com.mivorio.dev530702.app559216;

/** The result a task hands a TaskListener. */
final class InputInfo {
	private final Object payload;

	InputInfo(final Object payload) {
		this.payload = payload;
	}

	Object getPayload() {
		return payload;
	}
}

package com.mivorio.dev530702.app559216;

import android.app.Service;
import android.os.Binder;

/** Hands a bound client the service itself (same process only). */
public class LocalBinder extends Binder {
	private final Service service;

	LocalBinder(final Service service) {
		this.service = service;
	}

	Service getService() {
		return service;
	}
}

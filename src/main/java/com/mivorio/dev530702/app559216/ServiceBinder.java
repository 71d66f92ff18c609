package com.mivorio.dev530702.app559216;

import android.app.Service;

/** The binder AudioService and AudioCacheService return; a() is the one-letter name of getService(). */
public class ServiceBinder extends LocalBinder {
	ServiceBinder(final Service service) {
		super(service);
	}

	Service a() {
		return getService();
	}
}

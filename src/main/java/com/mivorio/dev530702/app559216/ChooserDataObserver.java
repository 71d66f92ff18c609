/*
 * Forwards data-set events from an observed source to ActivityChooserView's adapter, so a change
 * or invalidation of the underlying data reaches that adapter's own observers.
 */
package com.mivorio.dev530702.app559216;

import android.database.DataSetObserver;

final class ChooserDataObserver extends DataSetObserver {
    final ActivityChooserView view;

	ChooserDataObserver(final ActivityChooserView activityChooserView) {
		super();
		this.view = activityChooserView;
	}

	@Override
    public final void onChanged() {
        super.onChanged();
        this.view.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
        this.view.adapter.notifyDataSetInvalidated();
    }
}

/*
 * On every global layout pass, and only when view.c() holds, calls show() on the object from
 * view.f() while the view is on screen, or dismiss() on it otherwise.
 */
package com.mivorio.dev530702.app559216;

import android.view.ViewTreeObserver;

final class ChooserLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActivityChooserView view;

    ChooserLayoutListener(ActivityChooserView view) {
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        if (view.c()) {
            if (view.isShown()) {
                view.f().show();
                if (view.provider != null) {
                    // The provider is told only on the show path, never on dismiss.
                    view.provider.subUiVisibilityChanged(true);
                }
            } else {
                view.f().dismiss();
            }
        }
    }
}

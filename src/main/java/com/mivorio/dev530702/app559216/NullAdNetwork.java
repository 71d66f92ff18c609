/*
 * AdNetwork that never shows anything: it reports itself unavailable, every show attempt returns
 * false, and its priority is 0.
 */
package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullAdNetwork extends AdNetwork {
  @Override
  protected final boolean isAvailable() {
    return false;
  }

  @Override
  protected final boolean tryShow(Activity activity, View containerView) {
    return false;
  }

  @Override
  public final boolean tryShowIn(Activity activity, ViewGroup host, Direction gravity) {
    return false;
  }

  @Override
  protected final int getPriority() {
    return 0;
  }
}

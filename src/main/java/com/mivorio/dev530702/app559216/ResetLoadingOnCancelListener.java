/*
 * Clears Audio108813's trackInfoShowing flag when the dialog is cancelled, for example with the
 * back key.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class ResetLoadingOnCancelListener implements DialogInterface.OnCancelListener {

  final Audio108813 activity;

  ResetLoadingOnCancelListener(final Audio108813 activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(final DialogInterface dialog) {
    activity.trackInfoShowing = false;
  }
}

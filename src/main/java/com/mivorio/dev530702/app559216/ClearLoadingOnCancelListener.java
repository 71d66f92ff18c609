package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Clears keepInfoDialog when the dialog is cancelled, for example by the back key.
 */
final class ClearLoadingOnCancelListener implements DialogInterface.OnCancelListener {

  final Audio108812 activity;

  ClearLoadingOnCancelListener(final Audio108812 activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(final DialogInterface dialog) {
    activity.keepInfoDialog = false;
  }
}

package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Clears keepInfoDialog when any dialog button is pressed, whichever button it was.
 */
final class ClearLoadingOnClickListener implements DialogInterface.OnClickListener {

  final Audio108812 activity;

  ClearLoadingOnClickListener(final Audio108812 activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    activity.keepInfoDialog = false;
  }
}

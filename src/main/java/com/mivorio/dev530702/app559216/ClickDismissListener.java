/*
 * Clears the owner's trackInfoShowing flag when any dialog button is clicked, whichever button it
 * is.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class ClickDismissListener implements DialogInterface.OnClickListener {
  ClickDismissListener (Audio108808 owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick (DialogInterface dialog, int which) {
    this.owner.trackInfoShowing = false;
  }

  final Audio108808 owner;
}

/*
 * Clears trackInfoShowing when the dialog is cancelled rather than clicked, so the flag ends false
 * either way.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
  DismissCancelListener (final Audio108808 owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onCancel (final DialogInterface dialog) {
    this.owner.trackInfoShowing = false;
  }

  final Audio108808 owner;
}

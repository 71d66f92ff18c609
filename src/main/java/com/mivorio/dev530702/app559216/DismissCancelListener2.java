/*
 * Clears infoDialogShown when the dialog is cancelled, for example by the back button, so the
 * activity no longer treats it as open.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissCancelListener2 implements DialogInterface.OnCancelListener {
  final Audio108779 audio;
  
  DismissCancelListener2(Audio108779 paramAudio108779) {
    this.audio = paramAudio108779;
  }
  
  public final void onCancel(DialogInterface paramDialogInterface) {
    audio.infoDialogShown = false;
  }
}

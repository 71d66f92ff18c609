/*
 * Clears infoDialogShown when any dialog button is clicked. The index of the clicked button is
 * ignored.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissClickListener108779 implements DialogInterface.OnClickListener {
  final Audio108779 audio;
  
  DismissClickListener108779(Audio108779 paramAudio108779) {
    this.audio = paramAudio108779;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    audio.infoDialogShown = false;
  }
}

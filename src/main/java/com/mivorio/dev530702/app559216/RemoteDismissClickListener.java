/*
 * Clears infoDialogShown when any dialog button is clicked. The index of the clicked button is
 * ignored.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class RemoteDismissClickListener implements DialogInterface.OnClickListener {
  final Audio108780 audio;
  
  RemoteDismissClickListener(Audio108780 paramAudio108780) {
    this.audio = paramAudio108780;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    audio.infoDialogShown = false;
  }
}

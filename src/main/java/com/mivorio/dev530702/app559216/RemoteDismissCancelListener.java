/*
 * Clears infoDialogShown when the dialog is cancelled, for example by the back button, so the
 * activity no longer treats it as open.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class RemoteDismissCancelListener implements DialogInterface.OnCancelListener {
  final Audio108780 audio;
  
  RemoteDismissCancelListener(Audio108780 paramAudio108780) {
    this.audio = paramAudio108780;
  }
  
  public final void onCancel(DialogInterface paramDialogInterface) {
    audio.infoDialogShown = false;
  }
}

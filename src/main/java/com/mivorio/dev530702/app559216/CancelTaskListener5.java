/*
 * When the dialog is cancelled, this stops a running info task and allows it to be interrupted. It
 * then calls access$5300 and access$5000 and removes dialog 3. Without a task it does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskListener5 implements DialogInterface.OnCancelListener {
  final Audio108779 audio;
  
  CancelTaskListener5(Audio108779 paramAudio108779) {
    this.audio = paramAudio108779;
  }
  
  public final void onCancel(DialogInterface paramDialogInterface) {
    if (audio.infoTask != null) {
      audio.infoTask.cancel(true);
      Audio108779.access$5300(audio);
      Audio108779.access$5000(audio);
      audio.removeDialog(3);
    } 
  }
}

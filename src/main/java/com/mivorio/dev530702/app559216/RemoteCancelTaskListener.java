/*
 * When the dialog is cancelled, this stops a running info task and allows it to be interrupted. It
 * then calls access$5300 and access$5000 and removes dialog 3. Without a task it does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class RemoteCancelTaskListener implements DialogInterface.OnCancelListener {
  final Audio108780 audio;
  
  RemoteCancelTaskListener(Audio108780 paramAudio108780) {
    this.audio = paramAudio108780;
  }
  
  public final void onCancel(DialogInterface paramDialogInterface) {
    if (audio.infoTask != null) {
      audio.infoTask.cancel(true);
      Audio108780.access$5300(audio);
      Audio108780.access$5000(audio);
      audio.removeDialog(3);
    } 
  }
}

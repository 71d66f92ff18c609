/*
 * Holds a fixed reference to one PlayerController, set at construction.
 */
package com.mivorio.dev530702.app559216;

public final class PlayerHandle {
  final PlayerController player;
  
  public PlayerHandle(PlayerController playerController) {
    this.player = playerController;
  }
}

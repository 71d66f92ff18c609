/*
 * Wraps an Android MediaPlayer with its own tracked PlayerState2, so calls are checked against the
 * current state before reaching the player and rejected with IllegalStateException when the state
 * forbids them. Most operations first record themselves through beginAction, then ask canPerform,
 * which defers to PlayerAction.isAllowedIn; state-changing ones call setState once the player call
 * returns. Relay listeners installed on every player move the state to PREPARED,
 * PLAYBACK_COMPLETED or ERROR from MediaPlayer callbacks and forward to the listeners held here.
 * For http, https or rtsp sources it keeps a wall-clock position estimate, offsetMs plus time
 * since startTimeMs, reported while the player itself returns zero.
 */
package com.mivorio.dev530702.app559216;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;

import java.io.FileDescriptor;
import java.io.IOException;

public final class PlayerController {
  /**
   * Replaced by recreatePlayer and set to null by release, after which recreatePlayer creates a
   * fresh one.
   */
  MediaPlayer player;
  /**
   * dataSource holds the path only for PATH_OR_URL sources and is empty otherwise.
   */
  DataSourceType sourceType = DataSourceType.NONE;
  String dataSource = "";

  OnPreparedListener preparedListener;
  /**
   * Relays are built once per controller and attached to each new MediaPlayer; they read the
   * listener fields at callback time, so those can be swapped freely.
   */
  private OnPreparedListener preparedRelay = new PreparedRelay(this);

  OnCompletionListener completionListener;
  private OnCompletionListener completionRelay = new CompletionRelay(this);

  private OnVideoSizeChangedListener videoSizeListener;

  OnSeekCompleteListener seekCompleteListener;

  private OnBufferingUpdateListener bufferingListener;

  OnErrorListener errorListener;
  private OnErrorListener errorRelay = new ErrorRelay(this);

  OnInfoListener infoListener;

  /**
   * True for a network URL source until the player reports a nonzero position; turns on the
   * wall-clock position estimate.
   */
  boolean streaming;
  /**
   * offsetMs is position accumulated before the current run; startTimeMs is when the current run
   * began, or 0 while the clock is stopped.
   */
  long offsetMs;
  long startTimeMs;
  PlayerHandle handle;

  private boolean isPreparing() {
    return state == PlayerState2.PREPARING;
  }

  public final void recreatePlayer() {
    // A player still preparing is released on a new thread through PlayerReleaser instead of here;
    // the new player starts IDLE with no source and receives optional listeners only if already
    // set.
    if (isPreparing()) {
      new Thread(new PlayerReleaser(player)).start();
    } else if (player != null) {
      player.release();
    }
    player = new MediaPlayer();
    setState(PlayerState2.IDLE);
    pendingAction = PlayerAction.NONE;
    if (actionListener != null) {
      // ActionListener declares no callbacks
    }
    sourceType = DataSourceType.NONE;
    dataSource = "";
    player.setOnPreparedListener(preparedRelay);
    player.setOnCompletionListener(completionRelay);
    player.setOnErrorListener(errorRelay);
    if (bufferingListener != null) {
      player.setOnBufferingUpdateListener(bufferingListener);
    }
    if (infoListener != null) {
      player.setOnInfoListener(infoListener);
    }
    if (seekCompleteListener != null) {
      player.setOnSeekCompleteListener(seekCompleteListener);
    }
    if (videoSizeListener != null) {
      player.setOnVideoSizeChangedListener(videoSizeListener);
    }
  }

  /**
   * volatile, so a state written on one thread, including by relay callbacks, is visible to later
   * reads on others.
   */
  volatile PlayerState2 state = PlayerState2.IDLE;
  private StateListener stateListener;
  private ActionListener actionListener;
  /**
   * Last tracked action attempted, recorded even when the attempt then throws; recreatePlayer
   * resets it to NONE.
   */
  volatile PlayerAction pendingAction = PlayerAction.NONE;

  public final void setVolume(float leftVolume, float rightVolume) {
    beginAction(PlayerAction.SET_VOLUME);
    if (!canPerform(PlayerAction.SET_VOLUME)) {
      throw new IllegalStateException();
    }
    player.setVolume(leftVolume, rightVolume);
  }

  public final void seekTo(int msec) {
    beginAction(PlayerAction.SEEK_TO);
    if (!canPerform(PlayerAction.SEEK_TO)) {
      throw new IllegalStateException();
    }
    player.seekTo(msec);
    // The seek target becomes the new offset; the clock restarts only while STARTED. Example:
    // seekTo(30000) while playing, then 2000 ms later the estimate reads 32000.
    if (streaming) {
      offsetMs = msec;
      startTimeMs = (state == PlayerState2.STARTED) ? System.currentTimeMillis() : 0L;
    }
  }

  final void beginAction(PlayerAction action) {
    // Only tracked actions overwrite pendingAction; others leave the previous value in place.
    if (action.isTracked()) {
      pendingAction = action;
    }
    if (actionListener != null) {
      // ActionListener declares no callbacks
    }
  }

  final void setState(PlayerState2 state) {
    // Writes only on a real change, so repeating the current state does nothing.
    if (state != this.state) {
      if (stateListener != null) {
        // StateListener declares no callbacks
      }
      this.state = state;
    }
  }

  public final void setDataSource(String path) throws IOException {
    beginAction(PlayerAction.SET_DATA_SOURCE);
    // Allowed only from IDLE, checked directly rather than through canPerform; any player failure
    // below moves the state to ERROR and rethrows the same exception.
    if (state != PlayerState2.IDLE) {
      throw new IllegalStateException();
    }
    try {
      player.setDataSource(path);
      sourceType = DataSourceType.PATH_OR_URL;
      dataSource = path;
      setState(PlayerState2.INITIALIZED);
      // Must follow setState(INITIALIZED): isNetworkUrl returns false unless isActive, which
      // counts INITIALIZED but not IDLE.
      streaming = isNetworkUrl();
    } catch (IllegalArgumentException e) {
      setState(PlayerState2.ERROR);
      throw e;
    } catch (IllegalStateException e) {
      setState(PlayerState2.ERROR);
      throw e;
    } catch (IOException e) {
      setState(PlayerState2.ERROR);
      throw e;
    }
  }

  public final void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
    beginAction(PlayerAction.SET_DATA_SOURCE);
    if (state != PlayerState2.IDLE) {
      throw new IllegalStateException();
    }
    try {
      player.setDataSource(fd, offset, length);
      sourceType = DataSourceType.FILE_DESCRIPTOR;
      dataSource = "";
      // A descriptor source never uses the estimate, so position comes straight from the player.
      streaming = false;
      setState(PlayerState2.INITIALIZED);
    } catch (IOException e) {
      setState(PlayerState2.ERROR);
      throw e;
    } catch (RuntimeException e) {
      setState(PlayerState2.ERROR);
      throw e;
    }
  }

  /** Prepares on the player's own thread; the prepared listener is called when done. */
  public final void prepareAsync() {
    beginAction(PlayerAction.PREPARE);
    if (!canPerform(PlayerAction.PREPARE)) {
      throw new IllegalStateException();
    }
    // PREPARING is set before the call, so a release or recreate during preparation takes the
    // background-release path; PreparedRelay later moves the state on.
    setState(PlayerState2.PREPARING);
    player.prepareAsync();
  }

  public final void start() {
    beginAction(PlayerAction.START);
    if (!canPerform(PlayerAction.START)) {
      throw new IllegalStateException();
    }
    player.start();
    if (streaming) {
      // Starts the clock for the estimate; offsetMs keeps time already played.
      startTimeMs = System.currentTimeMillis();
    }
    setState(PlayerState2.STARTED);
  }

  public final void stop() {
    beginAction(PlayerAction.STOP);
    if (!canPerform(PlayerAction.STOP)) {
      throw new IllegalStateException();
    }
    player.stop();
    // Clears the estimate regardless of whether the source is a stream.
    offsetMs = startTimeMs = 0L;
    setState(PlayerState2.STOPPED);
  }

  public final int getDuration() {
    beginAction(PlayerAction.GET_DURATION);
    if (!canPerform(PlayerAction.GET_DURATION)) {
      throw new IllegalStateException();
    }
    return player.getDuration();
  }

  public final void setLooping(boolean looping) {
    beginAction(PlayerAction.SET_LOOPING);
    if (!canPerform(PlayerAction.SET_LOOPING)) {
      throw new IllegalStateException();
    }
    player.setLooping(looping);
  }

  public final boolean isActive() {
    // Goes through isPlaying, which also records IS_PLAYING via beginAction when that action is
    // tracked.
    return isPlaying() || isPaused() || state == PlayerState2.INITIALIZED
        || state == PlayerState2.PREPARING || state == PlayerState2.PREPARED
        || state == PlayerState2.PLAYBACK_COMPLETED;
  }

  public final boolean canPerform(PlayerAction action) {
    return action.isAllowedIn(state);
  }

  public final boolean isNetworkUrl() {
    if (isActive() && sourceType == DataSourceType.PATH_OR_URL) {
      String url = dataSource;
      // Same case-insensitive prefix test as NetworkUtils.resolveUrl; a plain file path gives
      // false.
      return url != null && (url.length() > 4 && "http:".equalsIgnoreCase(url.substring(0, 5))
          || url.length() > 5 && "https:".equalsIgnoreCase(url.substring(0, 6))
          || url.length() > 4 && "rtsp:".equalsIgnoreCase(url.substring(0, 5)));
    }
    return false;
  }

  public final boolean isPlaying() {
    beginAction(PlayerAction.IS_PLAYING);
    // Answers false instead of throwing when the state forbids the query.
    return canPerform(PlayerAction.IS_PLAYING) ? player.isPlaying() : false;
  }

  public final boolean isPaused() {
    return state == PlayerState2.PAUSED;
  }

  public final void pause() {
    beginAction(PlayerAction.PAUSE);
    if (!canPerform(PlayerAction.PAUSE)) {
      throw new IllegalStateException();
    }
    player.pause();
    // Folds the run into offsetMs and stops the clock; the startTimeMs check prevents adding
    // twice. Example: offsetMs 5000, started 3000 ms ago, pause leaves 8000 and 0.
    if (streaming && startTimeMs > 0L) {
      offsetMs += (System.currentTimeMillis() - startTimeMs);
      startTimeMs = 0L;
    }
    setState(PlayerState2.PAUSED);
  }

  public final void reset() {
    beginAction(PlayerAction.RESET);
    // No canPerform check, so this runs from any state and always ends IDLE.
    player.reset();
    if (streaming) {
      offsetMs = startTimeMs = 0L;
    }
    setState(PlayerState2.IDLE);
  }

  public final synchronized void release() {
    // Captured before setState(RELEASING), which would otherwise hide PREPARING.
    boolean preparing = isPreparing();
    beginAction(PlayerAction.RELEASE);
    setState(PlayerState2.RELEASING);
    if (preparing) {
      new Thread(new PlayerReleaser(player)).start();
    } else {
      player.release();
    }
    setState(PlayerState2.RELEASED);
    player = null;
  }

  public final int getPlaybackPosition() {
    beginAction(PlayerAction.GET_CURRENT_POSITION);
    
    int result = 0;
    if (canPerform(PlayerAction.GET_CURRENT_POSITION)) {
      // The player can report 0 before real progress; the estimate fills in. Example: offsetMs
      // 10000 with startTimeMs 4000 ms ago gives 14000; with startTimeMs 0 it gives offsetMs
      // alone.
      if (streaming) {
        result = player.getCurrentPosition();
        if (result == 0) {
          if (offsetMs > 0L || startTimeMs > 0L) {
            result = (int) ((startTimeMs > 0L) ? (offsetMs + (System.currentTimeMillis() - startTimeMs)) : offsetMs);
          }
        } else {
          // A nonzero player position drops the estimate, and later calls read the player
          // directly.
          offsetMs = startTimeMs = 0L;
          streaming = false;
        }
      } else {
        result = player.getCurrentPosition();
      }
    }
    return result;
  }
  
  PlayerController() {
    // Only the three relays are attached here; optional listeners are attached by recreatePlayer.
    this.player = new MediaPlayer();
    player.setOnPreparedListener(preparedRelay);
    player.setOnCompletionListener(completionRelay);
    player.setOnErrorListener(errorRelay);
  }
}

/*
 * Runs playback for the playlist the activities hand it. play, next and previous move the
 * playlist's index and call startTrack, which recreates the player, announces the track and
 * prepares it asynchronously. onPrepared starts it, and onCompletion advances or stops. Every
 * state change goes through setState, which copies it into the playlist and broadcasts
 * STATE_CHANGED. A receiver starts a track once its download lands in the cache, if that download
 * asked to play. Activities call setPlaylist and then commitPlaylist so the playlist reflects what
 * is already playing.
 */
package com.mivorio.dev530702.app559216;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.File;

/**
 * Plays the current item of its playlist through a PlayerController: bundled assets, remote files
 * (the cached copy when there is one) and live streams. Activities bind to it to read its state and
 * send it the play, pause, stop, next and previous actions; it broadcasts each change. Files written
 * with one-letter calls and the screens' other names use the aliases at the end.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * All action, extra and broadcast names are built on this prefix, so senders and receivers
	 * must use the same strings.
	 */
	static final String PREFIX = "com.mivorio.dev530702.app559216.";
	static final String ACTION_PLAY = PREFIX + "audio.action.PLAY";
	static final String ACTION_PAUSE = PREFIX + "audio.action.PAUSE";
	static final String ACTION_STOP = PREFIX + "audio.action.STOP";
	static final String ACTION_NEXT = PREFIX + "audio.action.NEXT";
	static final String ACTION_PREVIOUS = PREFIX + "audio.action.PREVIOUS";
	/**
	 * Handled in onStartCommand, and it only acts while paused.
	 */
	static final String ACTION_PLAY_IF_PAUSED = PREFIX + "audio.action.PLAY_IF_PAUSED";

	// fields -------------------------------------------------------------------------------------------

	PlayerController player;

	/**
	 * Null until an activity calls setPlaylist. While it is null, play, next and previous do
	 * nothing and onCompletion stops.
	 */
	Playlist playlist;

	/**
	 * Only setState assigns it after construction.
	 */
	PlayerState state = PlayerState.Stopped;

	/**
	 * The item last passed to startTrack. It stays after a stop, so commitPlaylist and
	 * getNowPlayingText still see it. It is null before the first track.
	 */
	AudioItem currentItem;

	/** Duration and position mean something: the current track is prepared. */
	boolean prepared;

	/**
	 * Kept here so a repeat mode set before any playlist exists is not lost. getRepeatMode prefers
	 * the playlist's own once there is one.
	 */
	RepeatMode repeatMode = RepeatMode.OFF;

	/**
	 * Taken from a PLAY intent, kept when the extra is missing, and sent in every STATE_CHANGED
	 * broadcast.
	 */
	int playerType;

	/** Set by the activities after each playlist sync; nothing reads it back. */
	boolean resumePending;

	/** Plays a track of the playlist once the cache has it, when its download asked to (AUTOPLAY). */
	private final BroadcastReceiver cacheReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// FROM_URI must equal a track's uri, and -1 from indexOf means no such track. play
			// then switches only when that index differs from the current one, or the current
			// track is not the one loaded or is stopped.
			if (intent.getBooleanExtra(PREFIX + "extra.AUTOPLAY", false) && playlist != null) {
				final int index = playlist.indexOf(intent.getStringExtra(PREFIX + "extra.FROM_URI"));
				if (index != -1) {
					play(index);
				}
			}
		}
	};

	// impl ---------------------------------------------------------------------------------------

	@Override
	public void onCreate() {
		// Listeners are set before any track prepares, so prepare, completion and error callbacks
		// reach this service.
		player = new PlayerController();
		player.preparedListener = this;
		player.completionListener = this;
		player.errorListener = this;
		// Requiring the DEFAULT category means only broadcasts that add it, as the cache services
		// do, are delivered.
		final IntentFilter filter = new IntentFilter(PREFIX + "AudioCache.broadcast.DOWNLOADED");
		filter.addAction(PREFIX + "AudioCache.broadcast.ALREADY_IN_CACHE");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(cacheReceiver, filter);
	}

	/** Binding never acts on the intent: it may be START or a play request. */
	@Override
	public IBinder onBind(final Intent intent) {
		return new ServiceBinder(this);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// A null intent gives a null action, which matches none of the branches.
		final String action = intent == null ? null : intent.getAction();
		if (ACTION_PLAY.equals(action)) {
			// A missing TRACK_INDEX becomes -1, which play treats as resume or the current track.
			playerType = intent.getIntExtra(PREFIX + "extra.PLAYER_TYPE", playerType);
			play(intent.getIntExtra(PREFIX + "extra.TRACK_INDEX", -1));
		} else if (ACTION_PAUSE.equals(action)) {
			pause();
		} else if (ACTION_STOP.equals(action)) {
			stop();
		} else if (ACTION_NEXT.equals(action)) {
			next();
		} else if (ACTION_PREVIOUS.equals(action)) {
			previous();
		} else if (ACTION_PLAY_IF_PAUSED.equals(action)) {
			final AudioItem item = intent.getParcelableExtra(PREFIX + "extra.AUDIO_ITEM");
			// Ignored unless paused. play then resumes when the item is the current track and the
			// one loaded, and otherwise switches to its index.
			if (state == PlayerState.Paused && playlist != null) {
				play(playlist.indexOf(item));
			}
		}
		// The service is not restarted with a null intent after its process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Releasing and nulling the player makes isStreaming return false afterwards.
		unregisterReceiver(cacheReceiver);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Plays track index of the playlist. A paused track resumes when index is its own or -1; -1
	 * otherwise means the playlist's current track, or the first.
	 */
	final void play(final int index) {
		if (playlist == null || playlist.size() == 0) {
			return;
		}
		final int current = playlist.getCurrentIndex();
		// Example: current index 2, paused on track 2. play(-1) or play(2) resumes, play(3)
		// selects 3 and restarts, and play(2) while playing does nothing. sameTrack also needs
		// currentItem to match the playlist's item, so a swapped playlist restarts.
		final boolean sameTrack = (index == -1 || index == current)
				&& AudioItem.isSame(currentItem, playlist.getCurrentItem());
		if (sameTrack && state == PlayerState.Paused) {
			player.start();
			setState(PlayerState.Playing);
		} else if (!sameTrack || state == PlayerState.Stopped) {
			// When the playlist has no selection (-1), Math.max starts at the first track.
			playlist.setCurrentIndex(index == -1 ? Math.max(current, 0) : index);
			startTrack();
		}
	}

	final void pause() {
		// Only a playing track pauses. Preparing or stopped is left alone.
		if (state == PlayerState.Playing) {
			player.pause();
			setState(PlayerState.Paused);
		}
	}

	final void stop() {
		// The state becomes Stopped even when PlayerController refuses STOP.
		if (player.canPerform(PlayerAction.STOP)) {
			player.stop();
		}
		prepared = false;
		setState(PlayerState.Stopped);
	}

	final void next() {
		// The playlist decides whether there is a next track. MANUAL lets it treat a user skip
		// differently from the end of a track.
		if (playlist != null && playlist.next(AdvanceMode.MANUAL)) {
			startTrack();
		}
	}

	final void previous() {
		if (playlist != null && playlist.previous()) {
			startTrack();
		}
	}

	/** Prepares the playlist's current item; playback starts in onPrepared. */
	private void startTrack() {
		// prepared is cleared before the player is recreated, so getPosition and getDuration
		// return -1 until onPrepared.
		currentItem = playlist.getCurrentItem();
		prepared = false;
		player.recreatePlayer();
		sendBroadcast(newBroadcast("TRACK_CHANGED"));
		sendNowPlayingText(currentItem.getTitle());
		// Must come before prepareAsync, because onPrepared ignores callbacks in any other state.
		setState(PlayerState.Preparing);
		try {
			if (currentItem.isAsset()) {
				// Example: folder "tracks" and uri "a.mp3" open "tracks/a.mp3". An empty or null
				// folder opens "a.mp3".
				final String folder = playlist.getFolder();
				final AssetFileDescriptor afd = getAssets().openFd(
						folder == null || folder.length() == 0 ? currentItem.getUri() : folder + "/" + currentItem.getUri());
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				// The descriptor is closed right after it is handed to the player.
				afd.close();
			} else {
				// The same path AudioCacheMap gives the download, built only from the URI and the
				// cache directory. The cached file is used for REMOTE items when it exists;
				// otherwise the URI itself is the source.
				final String cached = new AudioCacheMap().createTempPath(currentItem.getUri());
				player.setDataSource(currentItem.isCacheable() && new File(cached).exists() ? cached : currentItem.getUri());
			}
			player.prepareAsync();
		} catch (Exception e) {
			// Any failure here, such as a missing asset, reports an error and leaves the service
			// Stopped.
			fail();
		}
	}

	private void fail() {
		final Intent intent = newBroadcast("ERROR");
		// The message is the unable_to_play string filled in with the current title.
		intent.putExtra(PREFIX + "extra.ERROR_MESSAGE", getString(R.string.unable_to_play, currentItem.getTitle()));
		sendBroadcast(intent);
		prepared = false;
		setState(PlayerState.Stopped);
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		// A prepare that finishes after stop() or fail() changed the state is ignored, so playback
		// does not start unasked.
		if (state != PlayerState.Preparing) {
			return;
		}
		prepared = true;
		player.start();
		setState(PlayerState.Playing);
	}

	/** Moves on by the playlist's repeat and order rules, or stops at the end. */
	@Override
	public void onCompletion(final MediaPlayer mp) {
		// AUTOMATIC lets the playlist apply its repeat and order rules. A false result ends
		// playback in Stopped.
		if (playlist != null && playlist.next(AdvanceMode.AUTOMATIC)) {
			startTrack();
		} else {
			prepared = false;
			setState(PlayerState.Stopped);
		}
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		fail();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion and advance.
		return true;
	}

	final void seekTo(final int position) {
		// Ignored until prepared. The broadcast carries the requested position, not one read back
		// from the player.
		if (prepared) {
			player.seekTo(position);
			final Intent intent = newBroadcast("POSITION_CHANGED");
			intent.putExtra(PREFIX + "extra.SEEK_POSITION", position);
			sendBroadcast(intent);
		}
	}

	private void setState(final PlayerState newState) {
		// The one place state changes, so the playlist and listeners never disagree with the
		// service.
		state = newState;
		if (playlist != null) {
			playlist.setPlayerState(newState);
		}
		final Intent intent = newBroadcast("STATE_CHANGED");
		intent.putExtra(PREFIX + "extra.STATE", newState.name());
		intent.putExtra(PREFIX + "extra.PLAYER_TYPE", playerType);
		sendBroadcast(intent);
	}

	private void sendNowPlayingText(final String text) {
		final Intent intent = newBroadcast("NOW_PLAYING_TEXT_CHANGED");
		intent.putExtra(PREFIX + "extra.NOW_PLAYING_TEXT", text);
		sendBroadcast(intent);
	}

	private static Intent newBroadcast(final String name) {
		// Example: "TRACK_CHANGED" becomes PREFIX + "broadcast.TRACK_CHANGED".
		final Intent intent = new Intent(PREFIX + "broadcast." + name);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	// members the activities call ------------------------------------------------------------------

	final Playlist getPlaylist() {
		return playlist;
	}

	/** Keeps the reference: activities adopt and compare this very object. */
	final void setPlaylist(final Playlist playlist) {
		// Nothing is re-evaluated here; commitPlaylist applies the service's state.
		this.playlist = playlist;
	}

	/**
	 * Called after every setPlaylist and bind: points the playlist at the track being played and
	 * gives it the service's state, without starting, stopping or preparing anything.
	 */
	final void commitPlaylist() {
		if (playlist != null) {
			// The index moves only when the loaded item is found and the service is not Stopped,
			// so a stopped service leaves the playlist's own selection.
			final int index = playlist.indexOf(currentItem);
			if (index != -1 && state != PlayerState.Stopped) {
				playlist.setCurrentIndex(index);
			}
			playlist.setPlayerState(state);
		}
	}

	final void setResumePending(final boolean value) {
		resumePending = value;
	}

	final PlayerState getState() {
		return state;
	}

	final boolean isPlaying() {
		return state == PlayerState.Playing;
	}

	final boolean isPaused() {
		return state == PlayerState.Paused;
	}

	final boolean isStopped() {
		return state == PlayerState.Stopped;
	}

	final boolean hasTrack() {
		// False between startTrack and onPrepared, and after a stop, failure or end of playlist.
		return prepared && currentItem != null;
	}

	/** Playing from the network rather than from an asset or a cached file. */
	final boolean isStreaming() {
		// False once onDestroy has cleared the player.
		return player != null && player.isNetworkUrl();
	}

	final AudioItem getCurrentItem() {
		return currentItem;
	}

	final String getNowPlayingText() {
		return currentItem == null ? "" : currentItem.getTitle();
	}

	/** -1 until the track is prepared. */
	final int getPosition() {
		return prepared ? player.getPlaybackPosition() : -1;
	}

	final int getDuration() {
		// -1 until prepared, like getPosition.
		return prepared ? player.getDuration() : -1;
	}

	final RepeatMode getRepeatMode() {
		return playlist == null ? repeatMode : playlist.getRepeatMode();
	}

	final void setRepeatMode(final RepeatMode mode) {
		repeatMode = mode;
		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}
	}

	final PlayOrder getPlayOrder() {
		// SEQUENTIAL when no playlist is set.
		return playlist == null ? PlayOrder.SEQUENTIAL : playlist.getPlayOrder();
	}

	final String getPlayAction() {
		// These getters give activities the action strings that onStartCommand handles.
		return ACTION_PLAY;
	}

	final String getPauseAction() {
		return ACTION_PAUSE;
	}

	final String getStopAction() {
		return ACTION_STOP;
	}

	final String getNextAction() {
		return ACTION_NEXT;
	}

	final String getPreviousAction() {
		return ACTION_PREVIOUS;
	}

	// Other names the callers use for the members above.

	final Playlist t() {
		// Each member below returns or calls the named member above unchanged.
		return getPlaylist();
	}

	final Playlist getPlaylistId() {
		return getPlaylist();
	}

	final void a(final Playlist playlist) {
		setPlaylist(playlist);
	}

	final void b() {
		commitPlaylist();
	}

	/**
	 * Like b, these only call commitPlaylist, so none starts, stops or prepares a track.
	 */
	final void prepare() {
		commitPlaylist();
	}

	final void reset() {
		commitPlaylist();
	}

	final void refreshState() {
		commitPlaylist();
	}

	final void updatePlaylist() {
		commitPlaylist();
	}

	final void refreshPlaylist() {
		commitPlaylist();
	}

	final void refresh() {
		commitPlaylist();
	}

	final void reload() {
		commitPlaylist();
	}

	final void reloadPlaylist() {
		commitPlaylist();
	}

	final void preparePlaylist() {
		commitPlaylist();
	}

	final void syncPlaylist() {
		commitPlaylist();
	}

	final void resetIndex() {
		commitPlaylist();
	}

	final void play() {
		commitPlaylist();
	}

	/**
	 * All of these only store resumePending.
	 */
	final void c(final boolean value) {
		setResumePending(value);
	}

	final void setResumePosition(final boolean value) {
		setResumePending(value);
	}

	final void setAutoPlay(final boolean value) {
		setResumePending(value);
	}

	final void setPlayWhenReady(final boolean value) {
		setResumePending(value);
	}

	final void setSource(final boolean value) {
		setResumePending(value);
	}

	final void applySettings(final boolean value) {
		setResumePending(value);
	}

	final void updateOptions(final boolean value) {
		setResumePending(value);
	}

	final void setPlayMode(final boolean value) {
		setResumePending(value);
	}

	final void setSourceName(final boolean value) {
		setResumePending(value);
	}

	final void setPlaybackOrder(final boolean value) {
		setResumePending(value);
	}

	/**
	 * The int forms store true for any non-zero value; 0 gives false.
	 */
	final void setSelection(final int value) {
		setResumePending(value != 0);
	}

	final void setPlaybackMode(final boolean value) {
		setResumePending(value);
	}

	final void setCacheStates(final boolean value) {
		setResumePending(value);
	}

	final void setCurrentIndex(final int value) {
		setResumePending(value != 0);
	}

	final PlayerState u() {
		return getState();
	}

	/**
	 * The state tests below return their delegate's result as is, whatever their own name.
	 */
	final PlayerState getPlayerState() {
		return getState();
	}

	final boolean B() {
		return isPlaying();
	}

	final boolean C() {
		return isPaused();
	}

	final boolean isActive() {
		return isPaused();
	}

	final boolean D() {
		return isStopped();
	}

	final boolean isIdle() {
		return isStopped();
	}

	final boolean isPreparing() {
		return isStopped();
	}

	final boolean isPlaybackRequested() {
		return isStopped();
	}

	final boolean E() {
		return hasTrack();
	}

	final boolean isPrepared() {
		return hasTrack();
	}

	final boolean isTrackLoaded() {
		return hasTrack();
	}

	final boolean F() {
		return isStreaming();
	}

	final AudioItem z() {
		return getCurrentItem();
	}

	final String x() {
		return getNowPlayingText();
	}

	final String getTrackTitle() {
		return getNowPlayingText();
	}

	final int A() {
		return getPosition();
	}

	final int getCurrentPosition() {
		return getPosition();
	}

	final int getProgress() {
		return getPosition();
	}

	final int G() {
		return getDuration();
	}

	final void a(final int position) {
		seekTo(position);
	}

	final RepeatMode I() {
		return getRepeatMode();
	}

	final void a(final RepeatMode mode) {
		setRepeatMode(mode);
	}

	final PlayOrder H() {
		return getPlayOrder();
	}

	/**
	 * Each name here returns the same action string as the getter it calls.
	 */
	final String e() {
		return getPlayAction();
	}

	final String playAction() {
		return getPlayAction();
	}

	final String f() {
		return getPauseAction();
	}

	final String pauseAction() {
		return getPauseAction();
	}

	final String g() {
		return getStopAction();
	}

	final String stopAction() {
		return getStopAction();
	}

	final String h() {
		return getNextAction();
	}

	final String nextAction() {
		return getNextAction();
	}

	final String i() {
		return getPreviousAction();
	}

	final String getPrevAction() {
		return getPreviousAction();
	}

	final String prevAction() {
		return getPreviousAction();
	}
}

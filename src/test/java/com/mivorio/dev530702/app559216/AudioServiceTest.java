/*
 * Drives AudioService through its intent actions using a three-track asset playlist, with
 * Robolectric's media player giving each source a 1000 ms length. send puts an optional track
 * index on an intent, passes it to onStartCommand and idles the main looper. Assertions read the
 * last STATE_CHANGED broadcast, the service state and the playlist index. The cases are play,
 * pause, next, previous and stop, completion under two repeat modes, autoplay of a cached
 * download, and a track that can't be opened.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
	private static final String P = "com.mivorio.dev530702.app559216.";

	private AudioService service;
	private Playlist playlist;

	@Before
	public void setUp() {
		// Each source lasts 1000 ms with no preparation delay, so getDuration returns 1000 and
		// idling 1500 ms runs a track to its end.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		playlist = new Playlist("Audio108770/playlist_test");
		playlist.getItems().add(new AudioItem("morning.wav", "Morning", "", PlaylistEntryType.ASSET));
		playlist.getItems().add(new AudioItem("noon.wav", "Noon", "", PlaylistEntryType.ASSET));
		playlist.getItems().add(new AudioItem("night.wav", "Night", "", PlaylistEntryType.ASSET));
		service = Robolectric.buildService(AudioService.class).create().get();
		service.setPlaylist(playlist);
		// The tests keep this same Playlist object, so they can read its current index directly.
		service.commitPlaylist();
	}

	private void send(final String action, final Integer index) {
		final Intent intent = new Intent(action);
		// A null index leaves the extra off, for actions that take no track.
		if (index != null) {
			intent.putExtra(P + "extra.TRACK_INDEX", index);
		}
		service.onStartCommand(intent, 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Intent> broadcasts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	private String last(final String broadcast, final String extra) {
		String value = null;
		for (Intent intent : broadcasts()) {
			if ((P + "broadcast." + broadcast).equals(intent.getAction())) {
				// The last match wins, so later broadcasts override earlier ones; missing extras
				// give the string "null".
				value = String.valueOf(intent.getExtras() == null ? null : intent.getExtras().get(P + "extra." + extra));
			}
		}
		return value;
	}

	private void assertPlaying(final PlayerState state, final int index) {
		assertEquals(state.name(), last("STATE_CHANGED", "STATE"));
		assertEquals(state, service.getState());
		assertEquals(index, playlist.getCurrentIndex());
	}

	@Test
	public void playsPausesMovesAndStopsThroughItsActions() {
		send(service.getPlayAction(), 1);
		assertPlaying(PlayerState.Playing, 1);
		assertEquals("Noon", last("NOW_PLAYING_TEXT_CHANGED", "NOW_PLAYING_TEXT"));
		assertTrue(service.hasTrack());
		assertEquals(1000, service.getDuration());

		send(service.getPauseAction(), null);
		assertPlaying(PlayerState.Paused, 1);
		// Play with index -1 resumes the current track, index 1, instead of picking another.
		send(service.getPlayAction(), -1);
		assertPlaying(PlayerState.Playing, 1);

		send(service.getNextAction(), null);
		assertPlaying(PlayerState.Playing, 2);
		assertEquals("Night", service.getNowPlayingText());
		send(service.getPreviousAction(), null);
		// From index 2, two previous steps reach 0.
		send(service.getPreviousAction(), null);
		assertPlaying(PlayerState.Playing, 0);
		// At the first track with repeat off there is nothing before it.
		send(service.getPreviousAction(), null);
		assertPlaying(PlayerState.Playing, 0);

		send(service.getStopAction(), null);
		assertPlaying(PlayerState.Stopped, 0);
		// After stop the position reads -1, and the playlist records Stopped as well.
		assertEquals(-1, service.getPosition());
		assertEquals(PlayerState.Stopped, playlist.getPlayerState());
	}

	@Test
	public void completionOfTheLastTrackFollowsTheRepeatMode() {
		service.setRepeatMode(RepeatMode.ALL_TRACKS);
		send(service.getPlayAction(), 2);
		// Idling 1500 ms covers the 1000 ms track; with repeat all, the last track wraps to index
		// 0, and with repeat off it stops on 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertPlaying(PlayerState.Playing, 0);

		service.setRepeatMode(RepeatMode.OFF);
		send(service.getPlayAction(), 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertPlaying(PlayerState.Stopped, 2);
	}

	@Test
	public void aDownloadWithAutoplayPlaysTheCachedCopy() throws Exception {
		final String uri = "http://127.0.0.1:1/evening.wav";
		playlist.getItems().add(new AudioItem(uri, "Evening", "", PlaylistEntryType.REMOTE));
		// The file is written where the cache map puts this URI, so the service finds a cached
		// copy when the DOWNLOADED broadcast with autoplay arrives.
		final File cached = new File(new AudioCacheMap().createTempPath(uri));
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[] { 1, 2, 3 });
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(P + "AudioCache.broadcast.DOWNLOADED")
				.addCategory(Intent.CATEGORY_DEFAULT).putExtra(P + "extra.FROM_URI", uri).putExtra(P + "extra.AUTOPLAY", true));
		shadowOf(Looper.getMainLooper()).idle();
		// The remote item at index 3 plays from the local file, so the service isn't streaming.
		assertPlaying(PlayerState.Playing, 3);
		assertFalse(service.isStreaming());
	}

	@Test
	public void aTrackThatCannotBeOpenedIsReportedAndStops() {
		playlist.getItems().add(new AudioItem("missing.wav", "Missing", "", PlaylistEntryType.ASSET));
		send(service.getPlayAction(), 3);
		assertPlaying(PlayerState.Stopped, 3);
		// The error names the track title, and playback stays stopped on index 3.
		assertEquals("Unable to play Missing", last("ERROR", "ERROR_MESSAGE"));
	}
}

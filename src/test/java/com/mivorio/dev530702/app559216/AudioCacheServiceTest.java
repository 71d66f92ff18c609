/*
 * Runs AudioCacheService against a local HTTP server that serves fixed bytes for /tone.wav and a
 * 404 for any other path. After each call, runStartedServices builds and runs every queued started
 * service, idling the loopers so their broadcasts arrive. Each test then checks the cache state,
 * the file on disk and the last broadcast action. The cases are a download saved to and loaded
 * from a cache file, a failed download, and deleting a cached file.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {
	/**
	 * This prefix starts the app's action, broadcast and extra names.
	 */
	private static final String P = "com.mivorio.dev530702.app559216.";
	/**
	 * Served for /tone.wav; the downloaded file must match these bytes exactly.
	 */
	private static final byte[] TONE = { 'R', 'I', 'F', 'F', 1, 2, 3, 4 };

	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 lets the system pick a free port, which base reads back once the server starts.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			final boolean found = exchange.getRequestURI().getPath().equals("/tone.wav");
			exchange.getResponseHeaders().set("Content-Type", "audio/x-wav");
			// A length of -1 sends the 404 with no body, while the 200 declares the exact byte
			// count.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? TONE.length : -1);
			final OutputStream out = exchange.getResponseBody();
			if (found) {
				out.write(TONE);
			}
			// The body is closed on both paths so the exchange completes.
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Runs the services that were started, as Android would, and delivers their broadcasts. */
	@SuppressWarnings("unchecked")
	private void runStartedServices() throws Exception {
		Intent intent;
		// Loops until the queue is empty, since running one service may start another.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// The intent's component class name is loaded so the service type can be built with
			// that same intent.
			final Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
			// Background loopers run first and the main looper last, so results posted back to the
			// main thread are delivered.
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				shadowOf(looper).idle();
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private Intent lastBroadcast() {
		final List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Throws if nothing was broadcast, so callers must have run some work first.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void downloadsIntoTheCacheAndSavesAndLoadsTheCacheFile() throws Exception {
		final String uri = base + "tone.wav";
		final AudioCacheService service = Robolectric.buildService(AudioCacheService.class).create().get();
		// download only accepts the request; the fetch happens in runStartedServices.
		assertTrue(service.download(uri, false, false));
		runStartedServices();

		assertEquals(CacheState.DOWNLOADED, service.getState(uri));
		assertTrue(service.isCached(uri));
		final File file = new File(service.getLocalPath(uri));
		assertEquals(new File(service.getDirectory()), file.getParentFile());
		assertArrayEquals(TONE, Files.readAllBytes(file.toPath()));
		assertEquals(P + "AudioCache.broadcast.DOWNLOADED", lastBroadcast().getAction());

		// SAVE_CACHE goes straight to onStartCommand, with the cache file name as an extra.
		service.onStartCommand(new Intent(P + "AudioCache.action.SAVE_CACHE")
				.putExtra(P + "extra.FILENAME", "Audio108770_cache.dat"), 0, 1);
		runStartedServices();
		assertEquals(P + "AudioCache.broadcast.SAVED", lastBroadcast().getAction());

		// A second instance reads the saved file and must report the same path and state.
		final AudioCacheService other = Robolectric.buildService(AudioCacheService.class).create().get();
		other.loadCache("Audio108770_cache.dat");
		runStartedServices();
		assertEquals(P + "AudioCache.broadcast.LOADED", lastBroadcast().getAction());
		assertTrue(other.isCached(uri));
		assertEquals(file.getPath(), other.getLocalPath(uri));
		assertEquals(CacheState.DOWNLOADED, other.getState(uri));
	}

	@Test
	public void aMissingFileIsNotCachedAndReported() throws Exception {
		final String uri = base + "missing.wav";
		final AudioCacheService service = Robolectric.buildService(AudioCacheService.class).create().get();
		service.download(uri, false, false);
		runStartedServices();

		assertFalse(service.isCached(uri));
		assertEquals(CacheState.ERROR, service.getState(uri));
		// A failed download leaves no file at the local path.
		assertFalse(new File(service.getLocalPath(uri)).exists());
		final Intent error = lastBroadcast();
		assertEquals(P + "AudioCache.broadcast.ERROR", error.getAction());
		// The error message carries the HTTP status.
		assertTrue(error.getStringExtra(P + "extra.ERROR_MESSAGE").contains("404"));
	}

	@Test
	public void deletingACachedFileResetsItsEntry() throws Exception {
		final String uri = base + "tone.wav";
		final AudioCacheService service = Robolectric.buildService(AudioCacheService.class).create().get();
		service.download(uri, false, false);
		runStartedServices();
		final File file = new File(service.getLocalPath(uri));

		// Polls up to 200 times at 10 ms each, about two seconds, idling the main looper so the
		// background delete can post its result.
		assertTrue(service.deleteCached(uri));
		// The file goes on an AsyncTask thread, whose result comes back through the main looper.
		for (int i = 0; i < 200 && !(P + "AudioCache.broadcast.DELETED").equals(lastBroadcast().getAction()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertFalse(file.exists());
		assertFalse(service.isCached(uri));
		// Deleting returns the entry to READY instead of dropping it.
		assertEquals(CacheState.READY, service.getState(uri));
		assertEquals(P + "AudioCache.broadcast.DELETED", lastBroadcast().getAction());
	}
}

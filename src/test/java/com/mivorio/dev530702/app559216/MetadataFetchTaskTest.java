/*
 * Runs MetadataFetchTask against a local status page and against an unparsable URL, and checks
 * what reaches a TrackListener. The fetch helper executes the task, waits for the background
 * result, and then idles the main looper. Only after that idle have the listener callbacks posted
 * to the main thread run and filled the fields the assertions read.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetadataFetchTaskTest {
	private TrackInfo2 info;
	private String errorUrl;
	private int errorCode;

	private void fetch(final TrackListener listener, final String url) throws Exception {
		final MetadataFetchTask task = new MetadataFetchTask(listener);
		task.execute(url);
		// get blocks until the background work is done. Without the idle that follows, the result
		// callbacks would still be queued on the main looper and info would stay null.
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void readsTheStreamServersStatusPage() throws Exception {
		// Port 0 lets the system pick a free port, and the URL below is built from whichever port
		// was bound.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/7.html", exchange -> {
			// The fields are, in order, current, status, peak, max and unique listeners, bitrate,
			// and then the song title. The title keeps its own comma, so the test expects "Artist
			// - Song, live" whole rather than cut at that comma.
			final byte[] page = "<html><body>5,1,12,100,4,128,Artist - Song, live</body></html>".getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(200, page.length);
			final OutputStream out = exchange.getResponseBody();
			out.write(page);
			out.close();
		});
		server.start();
		try {
			fetch(new TrackListener() {
				@Override
				public void onTrackLoaded(final TrackInfo2 loaded) {
					info = loaded;
				}
			}, "http://127.0.0.1:" + server.getAddress().getPort() + "/stream/live");
		} finally {
			server.stop(0);
		}
		assertEquals(5, info.getCurrentListeners());
		assertEquals(1, info.getStatus());
		assertEquals(12, info.getPeakListeners());
		assertEquals(100, info.getMaxListeners());
		assertEquals(4, info.getUniqueListeners());
		assertEquals(128, info.getBitrate());
		assertEquals("Artist - Song, live", info.getSongTitle());
	}

	/**
	 * The listener names its error method onLoadError, one of the names TrackListener forwards to.
	 * The empty result follows, so the screen replaces its progress dialog with the item's info.
	 */
	@Test
	public void aBadUrlReachesTheErrorPathAndThenTheEmptyResult() throws Exception {
		fetch(new TrackListener() {
			@Override
			public void onTrackReady(final TrackInfo2 loaded) {
				info = loaded;
			}

			@Override
			public void onLoadError(final String url, final int code) {
				errorUrl = url;
				errorCode = code;
			}
		}, "not a url");
		// assertSame expects the shared TrackInfo2.empty() instance itself, not an equal copy. The
		// error call is expected to carry the URL and code -1.
		assertSame(TrackInfo2.empty(), info);
		assertEquals("not a url", errorUrl);
		assertEquals(-1, errorCode);
	}
}

/*
 * Exercises Audio108770_PlaylistManager as a started service: each action goes out as an intent
 * named by the package prefix plus the section's action, every Robolectric looper is idled, and
 * the last broadcast the application sent is taken as the result. A local HTTP server serves a
 * one-item RSS feed so EXPAND can replace the podcast entry with its episode. The static current
 * playlist is the state the service and the tests share; tearDown resets it.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

/** The playlist manager's EXPAND, SAVE and LOAD, started as Audio108770 starts them. */
@RunWith(RobolectricTestRunner.class)
public class Audio108770PlaylistManagerTest {
    /**
     * Prefix for action and extra names; actions and broadcasts add the section name after it,
     * extras use "PlaylistManager." alone.
     */
    private static final String P = "com.mivorio.dev530702.app559216.";
    /**
     * File in the app's files directory that SAVE writes and LOAD reads.
     */
    private static final String FILENAME = "Audio108770_playlist.json";
    /**
     * One item whose title and enclosure URL are what the expanded podcast entry is asserted to
     * carry.
     */
    static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Podcast</title>"
            + "<link>http://localhost:8765/</link><item><title>Episode one</title><description>First</description>"
            + "<link>http://localhost:8765/page</link>"
            + "<enclosure url=\"http://localhost:8765/Audio108770/episode1.wav\" type=\"audio/wav\"/></item></channel></rss>";

    private HttpServer server;
    private Application application;

    /** Serves the section's podcast feed on the port its track files name. */
    static HttpServer serveFeed() throws Exception {
        // Binds loopback port 8765, the port the feed's links use; HttpServer.create throws if the
        // port is taken.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/Audio108770/feed.xml", exchange -> {
            byte[] body = FEED.getBytes("UTF-8");
            // The length is sent up front, so the response goes out with a fixed length rather
            // than chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        server = serveFeed();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clears the static playlist so the next test does not start with this one's.
        Audio108770_PlaylistManager.setCurrentPlaylist(null);
    }

    private Intent run(String action, Intent intent) {
        intent.setAction(P + "Audio108770.PlaylistManager.action." + action);
        // Cleared first so only broadcasts caused by this command are examined.
        shadowOf(application).clearBroadcastIntents();
        // Flags 0 and start id 1 for the single command.
        Robolectric.buildService(Audio108770_PlaylistManager.class, intent).create().startCommand(0, 1);
        // Runs what the command posted to any looper before the broadcasts are read; without this
        // the result could still be pending.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        List<Intent> sent = shadowOf(application).getBroadcastIntents();
        // Null when nothing was sent; otherwise the last broadcast, which for EXPAND with saving
        // is PLAYLIST_SAVED.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    private Intent load(long maxAge) {
        Intent intent = new Intent();
        intent.putExtra(P + "PlaylistManager.extra.FILENAME", FILENAME);
        // Age limit in milliseconds: 86400000 is one day, so a file just written loads, while 1
        // after a 5 ms sleep is stale.
        intent.putExtra(P + "PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
        return run("LOAD", intent);
    }

    @Test
    public void expandSavesAndLoadsTheSectionsTracks() {
        // A playlist with name, modes and owner but no tracks; EXPAND fills its items from the
        // arrays below.
        Playlist shell = new PlaylistExpander(application).setName("Audio108770/playlist_559216_530702_108770")
                .setLoadMode(PlaylistLoadMode.AUTOMATIC).setPlayOrder(PlayOrder.SEQUENTIAL)
                .setRepeatMode(RepeatMode.ALL_TRACKS).setOwnerClass(P + "Audio108770").build();
        Audio108770_PlaylistManager.setCurrentPlaylist(shell);
        Intent expand = new Intent();
        // Four parallel arrays, indexed alike: entry i of each describes track i.
        expand.putExtra(P + "PlaylistManager.extra.FILES_RES_ID", R.array.Audio108770_track_files);
        expand.putExtra(P + "PlaylistManager.extra.TITLES_RES_ID", R.array.Audio108770_track_titles);
        expand.putExtra(P + "PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio108770_track_descriptions);
        expand.putExtra(P + "PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio108770_track_types);
        expand.putExtra(P + "PlaylistManager.extra.FILENAME", FILENAME);
        // Saving after expanding makes PLAYLIST_SAVED the final broadcast and writes the file
        // checked below.
        expand.putExtra(P + "PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
        Intent saved = run("EXPAND", expand);

        assertEquals(P + "Audio108770.PlaylistManager.broadcast.PLAYLIST_SAVED", saved.getAction());
        Playlist expanded = Audio108770_PlaylistManager.getCurrentPlaylist();
        // Four entries, in order: an asset, a cacheable file, a live stream and the podcast.
        assertEquals(4, expanded.size());
        assertEquals("Morning", expanded.getItem(0).getTitle());
        assertEquals("A short tone bundled with the app.", expanded.getItem(0).getDescription());
        assertTrue(expanded.getItem(0).isAsset());
        assertTrue(expanded.getItem(1).isCacheable());
        assertTrue(expanded.getItem(2).getType().isLiveStream());
        // The podcast entry became its feed's episode.
        assertEquals("Episode one", expanded.getItem(3).getTitle());
        assertEquals("http://localhost:8765/Audio108770/episode1.wav", expanded.getItem(3).getUri());
        assertEquals(RepeatMode.ALL_TRACKS, expanded.getRepeatMode());
        assertTrue(new File(application.getFilesDir(), FILENAME).exists());

        // Cleared so LOAD must rebuild the playlist from the file.
        Audio108770_PlaylistManager.setCurrentPlaylist(null);
        Intent loaded = load(86400000L);
        assertEquals(P + "Audio108770.PlaylistManager.broadcast.PLAYLIST_LOADED", loaded.getAction());
        Playlist read = Audio108770_PlaylistManager.getCurrentPlaylist();
        assertTrue(read.isIdentical(expanded));
        assertEquals("Episode one", read.getItem(3).getTitle());
        assertEquals(RepeatMode.ALL_TRACKS, read.getRepeatMode());
    }

    @Test
    public void loadReportsMissingStaleAndCorruptFiles() throws Exception {
        // A fresh test environment has no file yet, so the status is NOT_FOUND.
        Intent missing = load(86400000L);
        assertEquals(P + "Audio108770.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED", missing.getAction());
        assertEquals("NOT_FOUND", missing.getStringExtra(P + "PlaylistManager.extra.STATUS"));

        Playlist local = new PlaylistExpander(application).setName("Audio108770/playlist").build();
        new PlaylistFileStore(local).save(application, FILENAME);
        // The sleep makes the file's age exceed the 1 ms limit.
        Thread.sleep(5);
        Intent stale = load(1);
        assertEquals(P + "Audio108770.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED", stale.getAction());
        assertEquals("STALE", stale.getStringExtra(P + "PlaylistManager.extra.STATUS"));

        // Replaces the saved file with text that is not valid JSON.
        try (OutputStream out = application.openFileOutput(FILENAME, Context.MODE_PRIVATE)) {
            out.write("{not json".getBytes("UTF-8"));
        }
        // With a limit of 0 the status is ERROR_LOADING rather than STALE, so the parse failure is
        // what gets reported.
        Intent corrupt = load(0);
        assertEquals(P + "Audio108770.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED", corrupt.getAction());
        assertEquals("ERROR_LOADING", corrupt.getStringExtra(P + "PlaylistManager.extra.STATUS"));
    }

    @Test
    public void aCancelBeforeAQueuedExpandIsReportedOnce() {
        Audio108770_PlaylistManager.setCurrentPlaylist(
                new PlaylistExpander(application).setName("Audio108770/playlist_559216_530702_108770").build());
        shadowOf(application).clearBroadcastIntents();
        // CANCEL with start id 1, then EXPAND with start id 2, both reach the same service before
        // any looper is idled.
        Robolectric.buildService(Audio108770_PlaylistManager.class, new Intent(P + "Audio108770.PlaylistManager.action.CANCEL"))
                .create().startCommand(0, 1)
                .withIntent(new Intent(P + "Audio108770.PlaylistManager.action.EXPAND")).startCommand(0, 2);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        List<Intent> sent = shadowOf(application).getBroadcastIntents();
        // A single broadcast: the cancel is reported once and the queued expand sends nothing of
        // its own.
        assertEquals(1, sent.size());
        assertEquals("CANCELLED_EXPANDING", sent.get(0).getStringExtra(P + "PlaylistManager.extra.STATUS"));
        // The status can also be read back with readStatus after the broadcasts.
        assertEquals(PlaylistStatus.CANCELLED_EXPANDING, Audio108770_PlaylistManager.readStatus(application));
    }
}

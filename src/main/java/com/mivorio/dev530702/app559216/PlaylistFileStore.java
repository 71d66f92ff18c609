/*
 * Turns one Playlist to and from a JSON object holding a save time, its settings, shuffle order
 * and items, stored as UTF-8 text in a private app file named by the caller. load() replaces the
 * held playlist with the parsed one, which readPlaylist() and its aliases then return. save()
 * writes whichever playlist is held at the time. Each call sets state to RUNNING first and
 * FINISHED on success. A malformed file or playlist sets FAILED, while a plain I/O error leaves
 * RUNNING in place.
 */
package com.mivorio.dev530702.app559216;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads and saves a playlist as a JSON file in the app's private storage, with the time it was
 * saved. The playlist managers run it on their worker thread and may set state to CANCELLED from
 * the main thread, which stops a load between two reads.
 */
public class PlaylistFileStore {
    /**
     * Written by this store and, to cancel, directly by another thread, which is why it is public
     * and volatile.
     */
    public volatile TaskState state = TaskState.PENDING;
    /** When the loaded file was saved, in epoch milliseconds. */
    public long timestamp;

    /**
     * Null with the no-argument constructor until load() succeeds. save() on such a store throws
     * NullPointerException at playlist.id.
     */
    private Playlist playlist;

    public PlaylistFileStore() {
    }

    public PlaylistFileStore(final Playlist playlist) {
        this.playlist = playlist;
    }

    /** Throws FileNotFoundException when there is no such file, IOException when it can't be read. */
    public void load(final Context context, final String filename) throws IOException {
        state = TaskState.RUNNING;
        // A missing file throws FileNotFoundException here, with state left at RUNNING and the
        // held playlist unchanged.
        FileInputStream input = context.openFileInput(filename);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // Reads in 4096-byte chunks. A 10000-byte file takes reads of 4096, 4096 and 1808
            // bytes, then -1 ends the loop.
            byte[] buffer = new byte[4096];
            for (int count = input.read(buffer); count >= 0; count = input.read(buffer)) {
                if (state == TaskState.CANCELLED) {
                    // A cancel between chunks returns without an exception and leaves the old
                    // playlist and timestamp untouched, so callers must check isCancelled()
                    // afterwards.
                    return;
                }
                bytes.write(buffer, 0, count);
            }
        } finally {
            input.close();
        }
        try {
            // Decoding waits until every byte is in, so a multi-byte character split across two
            // chunks decodes correctly.
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            // The "saved" key is required; a file without it throws JSONException and is reported
            // as not a playlist.
            timestamp = json.getLong("saved");
            playlist = fromJson(json);
        } catch (JSONException e) {
            state = TaskState.FAILED;
            throw new IOException("Not a playlist file: " + filename, e);
        } catch (IllegalArgumentException e) {
            // An enum name in the file that matches no constant makes valueOf throw
            // IllegalArgumentException, handled like malformed JSON.
            state = TaskState.FAILED;
            throw new IOException("Not a playlist file: " + filename, e);
        }
        // A cancel set during parsing is kept rather than overwritten, though the playlist and
        // timestamp have already been replaced.
        if (state != TaskState.CANCELLED) {
            state = TaskState.FINISHED;
        }
    }

    public Playlist readPlaylist(final Context context) {
        // Returns the held object: the one passed to the constructor, or the last playlist load()
        // parsed.
        return playlist;
    }

    public void save(final Context context, final String filename) throws IOException {
        state = TaskState.RUNNING;
        byte[] data;
        try {
            // The save time goes into the file only; timestamp is set by load(), not here.
            data = toJson(playlist, System.currentTimeMillis()).toString().getBytes("UTF-8");
        } catch (JSONException e) {
            state = TaskState.FAILED;
            throw new IOException(e);
        }
        // The JSON is fully built before this point, so a serialization failure leaves any
        // existing file untouched. MODE_PRIVATE then replaces the file's contents.
        FileOutputStream output = context.openFileOutput(filename, Context.MODE_PRIVATE);
        try {
            output.write(data);
        } finally {
            output.close();
        }
        state = TaskState.FINISHED;
    }

    public boolean isCancelled() {
        return state == TaskState.CANCELLED;
    }

    public boolean hasFailed() {
        return state == TaskState.FAILED;
    }

    public boolean isPending() {
        return state == TaskState.PENDING;
    }

    public boolean isRunning() {
        return state == TaskState.RUNNING;
    }

    private static JSONObject toJson(final Playlist playlist, final long savedMillis) throws JSONException {
        JSONObject json = new JSONObject();
        // Enums are written with name() and read back with valueOf, so renaming a constant makes
        // files written before the rename fail to load.
        json.put("saved", savedMillis);
        json.put("id", playlist.id);
        json.put("folder", playlist.folder);
        json.put("currentIndex", playlist.currentIndex);
        json.put("playOrder", playlist.playOrder.name());
        JSONArray order = new JSONArray();
        for (int index : playlist.shuffleOrder) {
            order.put(index);
        }
        json.put("shuffleOrder", order);
        json.put("repeatMode", playlist.repeatMode.name());
        json.put("playerState", playlist.playerState.name());
        json.put("loadMode", playlist.loadMode.name());
        json.put("ownerClass", playlist.ownerClass);
        JSONArray items = new JSONArray();
        for (AudioItem item : playlist.items) {
            JSONObject entry = new JSONObject();
            entry.put("uri", item.uri);
            entry.put("title", item.title);
            entry.put("description", item.description);
            entry.put("type", item.type.name());
            entry.put("artist", item.artist);
            entry.put("album", item.album);
            entry.put("year", item.year);
            items.put(entry);
        }
        json.put("items", items);
        return json;
    }

    private static Playlist fromJson(final JSONObject json) throws JSONException {
        // Every key except artist, album, year and ownerClass is read with a getter that throws
        // when it is absent, which load() reports as not a playlist.
        Playlist playlist = new Playlist(json.getString("id"));
        playlist.folder = json.getString("folder");
        JSONArray items = json.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject entry = items.getJSONObject(i);
            AudioItem item = new AudioItem(entry.getString("uri"), entry.getString("title"),
                    entry.getString("description"), PlaylistEntryType.valueOf(entry.getString("type")));
            item.artist = entry.optString("artist", null);
            item.album = entry.optString("album", null);
            item.year = entry.optString("year", null);
            playlist.items.add(item);
        }
        // Fields are assigned directly, so currentIndex and shuffleOrder are kept as stored, with
        // no check against the item count.
        playlist.currentIndex = json.getInt("currentIndex");
        playlist.playOrder = PlayOrder.valueOf(json.getString("playOrder"));
        JSONArray order = json.getJSONArray("shuffleOrder");
        playlist.shuffleOrder = new int[order.length()];
        for (int i = 0; i < order.length(); i++) {
            playlist.shuffleOrder[i] = order.getInt(i);
        }
        playlist.repeatMode = RepeatMode.valueOf(json.getString("repeatMode"));
        playlist.playerState = PlayerState.valueOf(json.getString("playerState"));
        playlist.loadMode = PlaylistLoadMode.valueOf(json.getString("loadMode"));
        playlist.ownerClass = json.optString("ownerClass", null);
        return playlist;
    }

    // Other names the playlist managers use for the members above.

    public void open(final Context context, final String filename) throws IOException {
        // open, openFile, readFromFile, readFrom and readFile all behave exactly as load().
        load(context, filename);
    }

    public void openFile(final Context context, final String filename) throws IOException {
        load(context, filename);
    }

    public void readFromFile(final Context context, final String filename) throws IOException {
        load(context, filename);
    }

    public void readFrom(final Context context, final String filename) throws IOException {
        load(context, filename);
    }

    public void readFile(final Context context, final String filename) throws IOException {
        load(context, filename);
    }

    public Playlist getPlaylist(final Context context) {
        return readPlaylist(context);
    }

    public Playlist createPlaylist(final Context context) {
        // No new Playlist is made here; repeated calls return the same held object.
        return readPlaylist(context);
    }

    public Playlist toPlaylist(final Context context) {
        return readPlaylist(context);
    }

    public Playlist read(final Context context) {
        return readPlaylist(context);
    }

    public void write(final Context context, final String filename) throws IOException {
        // Each call records a fresh save time, as save() does.
        save(context, filename);
    }

    public void writeFile(final Context context, final String filename) throws IOException {
        save(context, filename);
    }

    public void writeTo(final Context context, final String filename) throws IOException {
        save(context, filename);
    }

    public void writeToFile(final Context context, final String filename) throws IOException {
        save(context, filename);
    }

    public boolean isFailed() {
        return hasFailed();
    }
}

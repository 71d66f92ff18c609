/*
 * Assembles a Playlist from tracks copied off an older playlist plus four parallel string arrays,
 * fetching and parsing a feed for each expandable entry. The setters only fill fields. build()
 * does all the work on the calling thread and guards it with a volatile TaskState that moves from
 * PENDING to RUNNING, then to FINISHED, FAILED or CANCELLED. The long run of alias methods after
 * cancel() and the three is-checks each forward to one member above, so changing a core setter
 * changes every alias with it.
 */
package com.mivorio.dev530702.app559216;

import android.content.Context;
import android.content.res.Resources;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Playlist. The screens use it as a builder (new PlaylistExpander(context), then the
 * id, the resource arrays, load mode, play order, repeat mode and owner, then build). The playlist
 * managers use it on their worker thread to expand a playlist: they copy the old playlist's tracks
 * and settings into it, add the tracks of the four resource arrays and build; a podcast entry is
 * fetched and its episodes become remote tracks. cancel() may come from the main thread.
 */
public class PlaylistExpander {
    /**
     * Applied separately to connecting and to each read of a feed request, in milliseconds (15
     * seconds).
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private final Playlist playlist;
    /**
     * Filled by with(List). Lists from repeated calls accumulate in call order, and build() places
     * them ahead of the array tracks.
     */
    private final List<AudioItem> copiedItems = new ArrayList<AudioItem>();
    /**
     * Stays -1 unless with(Integer) or with(Playlist) sets it. build() hands it to setCurrentIndex
     * unchanged.
     */
    private int copiedIndex = -1;
    /**
     * Empty by default, so build() adds no array tracks if addTracks is never called. files drives
     * the loop length, and the other three arrays may be shorter.
     */
    private String[] files = new String[0];
    private String[] titles = new String[0];
    private String[] descriptions = new String[0];
    private String[] trackTypes = new String[0];
    /**
     * Volatile so a cancel() from the main thread is seen by the worker's checks inside build().
     */
    private volatile TaskState state = TaskState.PENDING;

    public PlaylistExpander(final Context context) {
        // Starts from a Playlist built with a null id. setId or one of its aliases can give it an
        // id later.
        playlist = new Playlist((String) null);
    }

    public PlaylistExpander(final String id, final Object name) {
        // Builds the playlist from id straight away, as setId would.
        playlist = new Playlist(id);
    }

    public PlaylistExpander setId(final String id) {
        // A throwaway Playlist supplies the id and folder its constructor derives from this id.
        // Copying only those two keeps the items and settings already set on this builder.
        Playlist named = new Playlist(id);
        playlist.id = named.id;
        playlist.folder = named.folder;
        return this;
    }

    public PlaylistExpander setResources(final Context context, final int filesResId, final int titlesResId,
            final int descriptionsResId, final int trackTypesResId) {
        // An unknown resource id throws Resources.NotFoundException here, before anything is
        // stored. On success all four arrays replace any set before, because addTracks overwrites
        // rather than appends.
        Resources resources = context.getResources();
        return addTracks(resources.getStringArray(filesResId), resources.getStringArray(titlesResId),
                resources.getStringArray(descriptionsResId), resources.getStringArray(trackTypesResId));
    }

    public PlaylistExpander setLoadMode(final PlaylistLoadMode loadMode) {
        playlist.loadMode = loadMode;
        return this;
    }

    public PlaylistExpander setPlayOrder(final PlayOrder playOrder) {
        playlist.playOrder = playOrder;
        return this;
    }

    public PlaylistExpander setRepeatMode(final RepeatMode repeatMode) {
        playlist.repeatMode = repeatMode;
        return this;
    }

    public PlaylistExpander setOwnerClass(final String ownerClass) {
        playlist.ownerClass = ownerClass;
        return this;
    }

    /**
     * Copies one value of the old playlist: its tracks (a list), its repeat mode, play order or
     * current index, or all of its settings (the playlist itself). Other values carry nothing the
     * playlist keeps.
     */
    @SuppressWarnings("unchecked")
    public PlaylistExpander with(final Object value) {
        // Dispatch is by runtime type. A null value matches no branch and is ignored. A List's
        // elements are not checked here, so a non-AudioItem element only fails later, when the
        // playlist's items are read as AudioItem.
        if (value instanceof List) {
            copiedItems.addAll((List<AudioItem>) value);
        } else if (value instanceof RepeatMode) {
            playlist.repeatMode = (RepeatMode) value;
        } else if (value instanceof PlayOrder) {
            playlist.playOrder = (PlayOrder) value;
        } else if (value instanceof Integer) {
            // Each call replaces the index, and a later with(Playlist) overwrites it as well.
            copiedIndex = (Integer) value;
        } else if (value instanceof Playlist) {
            // Copies settings and index only, not the source's items or id; its tracks must be
            // passed separately as a List. Whichever of with(Playlist) and the single setters runs
            // last wins.
            Playlist source = (Playlist) value;
            playlist.repeatMode = source.repeatMode;
            playlist.playOrder = source.playOrder;
            playlist.playerState = source.playerState;
            playlist.loadMode = source.loadMode;
            playlist.ownerClass = source.ownerClass;
            copiedIndex = source.currentIndex;
        }
        return this;
    }

    /** Keeps four parallel arrays: file or URL, title, description and type of each track. */
    public PlaylistExpander addTracks(final String[] files, final String[] titles, final String[] descriptions,
            final String[] trackTypes) {
        // The arrays are kept by reference, so changes the caller makes to them before build() are
        // seen. A null array is stored as given, and build() then throws NullPointerException when
        // it reads that array's length.
        this.files = files;
        this.titles = titles;
        this.descriptions = descriptions;
        this.trackTypes = trackTypes;
        return this;
    }

    /**
     * The copied tracks first, then those of the arrays. Null when cancelled or when a podcast
     * feed can't be read.
     */
    public Playlist build() {
        // The check and the move to RUNNING happen as one step under the same lock cancel() takes.
        // A cancel either comes first and makes this return null, or comes later and is caught by
        // the checks below.
        synchronized (this) {
            if (state == TaskState.CANCELLED) {
                return null;
            }
            state = TaskState.RUNNING;
        }
        // Clearing first means a second build() rebuilds the same Playlist object instead of
        // appending to it. The order is always copied tracks, then array tracks in array order.
        playlist.items.clear();
        playlist.items.addAll(copiedItems);
        try {
            for (int i = 0; i < files.length; i++) {
                // Cancellation is polled once per entry, so a feed fetch already under way runs to
                // its end before the next check.
                if (state == TaskState.CANCELLED) {
                    return null;
                }
                // When trackTypes is shorter than files, the remaining entries pass null, and the
                // type is whatever fromString makes of null.
                PlaylistEntryType type = PlaylistEntryType.fromString(i < trackTypes.length ? trackTypes[i] : null);
                // An expandable entry contributes its feed's episodes instead of one track, so the
                // playlist can be longer than files. A feed with no usable episodes adds nothing.
                if (type.isExpandable()) {
                    addEpisodes(files[i]);
                } else {
                    // A missing title or description becomes an empty string. For example, with 3
                    // files and 2 titles, the third track gets the title "".
                    playlist.items.add(new AudioItem(files[i], i < titles.length ? titles[i] : "",
                            i < descriptions.length ? descriptions[i] : "", type));
                }
            }
        } catch (IOException e) {
            // One failed feed abandons the whole build and returns no partial playlist. Tracks
            // added so far stay in the builder's playlist until the next build() clears them.
            // FAILED is not CANCELLED, so build() may be called again.
            e.printStackTrace();
            state = TaskState.FAILED;
            return null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            state = TaskState.FAILED;
            return null;
        }
        // Set only after every item is added, so it applies to the final list.
        playlist.setCurrentIndex(copiedIndex);
        // A cancel() that lands during the last entry still yields null, even though the playlist
        // is complete.
        if (state == TaskState.CANCELLED) {
            return null;
        }
        state = TaskState.FINISHED;
        return playlist;
    }

    private void addEpisodes(final String feedUrl) throws IOException, XmlPullParserException {
        // The URL's connection is cast to HttpURLConnection, so feedUrl is expected to be an http
        // or https address.
        HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            // Only a 200 response is accepted. Any other code throws an IOException carrying the
            // code and the URL, which build() turns into FAILED.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + feedUrl);
            }
            InputStream input = connection.getInputStream();
            try {
                // The whole feed is parsed before any episode is added, and each untyped entry is
                // cast to ParsedItem.
                ParsedItem channel = new FeedParser().parse(input);
                for (Object entry : channel.items) {
                    ParsedItem episode = (ParsedItem) entry;
                    // Episodes whose link equals "" are skipped. A null link does not equal "" and
                    // is added.
                    if (!"".equals(episode.link)) {
                        playlist.items.add(new AudioItem(episode.link, episode.title, episode.description,
                                PlaylistEntryType.REMOTE));
                    }
                }
            } finally {
                // The inner finally closes the stream and the outer one disconnects, on success
                // and on failure alike.
                input.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    public synchronized void cancel() {
        // Can be called before build() to make it return null at once. It also overwrites FINISHED
        // or FAILED, so isCancelled() becomes true even after a build has completed.
        state = TaskState.CANCELLED;
    }

    public boolean isCancelled() {
        return state == TaskState.CANCELLED;
    }

    public boolean isPending() {
        return state == TaskState.PENDING;
    }

    public boolean isRunning() {
        return state == TaskState.RUNNING;
    }

    // Other names the screens and the playlist managers use for the members above.

    public PlaylistExpander setName(final String id) {
        return setId(id);
    }

    /**
     * Takes an id exactly as setId does; no directory is created or touched.
     */
    public PlaylistExpander setCacheDir(final String id) {
        return setId(id);
    }

    public PlaylistExpander setPlaylistId(final String id) {
        return setId(id);
    }

    public PlaylistExpander withFileName(final String id) {
        return setId(id);
    }

    public PlaylistExpander b(final String id) {
        return setId(id);
    }

    public PlaylistExpander fromResources(final Context context, final int filesResId, final int titlesResId,
            final int descriptionsResId, final int trackTypesResId) {
        return setResources(context, filesResId, titlesResId, descriptionsResId, trackTypesResId);
    }

    /**
     * Reads the four resource arrays as setResources does; no file is read or written.
     */
    public PlaylistExpander setCacheFiles(final Context context, final int filesResId, final int titlesResId,
            final int descriptionsResId, final int trackTypesResId) {
        return setResources(context, filesResId, titlesResId, descriptionsResId, trackTypesResId);
    }

    public PlaylistExpander withResources(final Context context, final int filesResId, final int titlesResId,
            final int descriptionsResId, final int trackTypesResId) {
        return setResources(context, filesResId, titlesResId, descriptionsResId, trackTypesResId);
    }

    public PlaylistExpander a(final Context context, final int filesResId, final int titlesResId,
            final int descriptionsResId, final int trackTypesResId) {
        return setResources(context, filesResId, titlesResId, descriptionsResId, trackTypesResId);
    }

    public PlaylistExpander setUpdateMode(final PlaylistLoadMode loadMode) {
        return setLoadMode(loadMode);
    }

    public PlaylistExpander withLoadMode(final PlaylistLoadMode loadMode) {
        return setLoadMode(loadMode);
    }

    public PlaylistExpander a(final PlaylistLoadMode loadMode) {
        return setLoadMode(loadMode);
    }

    /**
     * Changes only the play order, through setPlayOrder.
     */
    public PlaylistExpander setAlbumArtMode(final PlayOrder playOrder) {
        return setPlayOrder(playOrder);
    }

    public PlaylistExpander withPlayOrder(final PlayOrder playOrder) {
        return setPlayOrder(playOrder);
    }

    public PlaylistExpander a(final PlayOrder playOrder) {
        return setPlayOrder(playOrder);
    }

    public PlaylistExpander withRepeatMode(final RepeatMode repeatMode) {
        return setRepeatMode(repeatMode);
    }

    public PlaylistExpander a(final RepeatMode repeatMode) {
        return setRepeatMode(repeatMode);
    }

    public PlaylistExpander setOwner(final String ownerClass) {
        return setOwnerClass(ownerClass);
    }

    /**
     * Sets the owner class string, through setOwnerClass.
     */
    public PlaylistExpander setReceiverClassName(final String ownerClass) {
        return setOwnerClass(ownerClass);
    }

    public PlaylistExpander withOwner(final String ownerClass) {
        return setOwnerClass(ownerClass);
    }

    public PlaylistExpander a(final String ownerClass) {
        return setOwnerClass(ownerClass);
    }

    public Playlist expand() {
        return build();
    }

    public Playlist e() {
        return build();
    }

    /**
     * These single-argument names all behave exactly as with(), and the name does not limit what
     * is copied. For example, withTitle("x") stores nothing, because a String matches none of
     * with()'s types, while withTitle(list) copies tracks.
     */
    public PlaylistExpander withItems(final Object value) {
        return with(value);
    }

    public PlaylistExpander withTracks(final Object value) {
        return with(value);
    }

    public PlaylistExpander setTracks(final Object value) {
        return with(value);
    }

    /**
     * This one-argument overload routes to with(), not to the four-array addTracks.
     */
    public PlaylistExpander addTracks(final Object value) {
        return with(value);
    }

    public PlaylistExpander withMode(final Object value) {
        return with(value);
    }

    public PlaylistExpander withOptions(final Object value) {
        return with(value);
    }

    public PlaylistExpander withSettings(final Object value) {
        return with(value);
    }

    public PlaylistExpander withAttributes(final Object value) {
        return with(value);
    }

    public PlaylistExpander withTitle(final Object value) {
        return with(value);
    }

    public PlaylistExpander withDescription(final Object value) {
        return with(value);
    }

    public PlaylistExpander withArtwork(final Object value) {
        return with(value);
    }

    public PlaylistExpander withTags(final Object value) {
        return with(value);
    }

    public PlaylistExpander withAuthor(final Object value) {
        return with(value);
    }

    public PlaylistExpander withImage(final Object value) {
        return with(value);
    }

    public PlaylistExpander withLink(final Object value) {
        return with(value);
    }

    public PlaylistExpander withCategory(final Object value) {
        return with(value);
    }

    public PlaylistExpander withImageUrl(final Object value) {
        return with(value);
    }

    public PlaylistExpander withCreator(final Object value) {
        return with(value);
    }

    public PlaylistExpander setDescription(final Object value) {
        return with(value);
    }

    public PlaylistExpander setImageUrl(final Object value) {
        return with(value);
    }

    public PlaylistExpander setMetadata(final Object value) {
        return with(value);
    }

    public PlaylistExpander setArtwork(final Object value) {
        return with(value);
    }

    public PlaylistExpander setOptions(final Object value) {
        return with(value);
    }

    public PlaylistExpander setAuthor(final Object value) {
        return with(value);
    }

    public PlaylistExpander setImage(final Object value) {
        return with(value);
    }

    public PlaylistExpander setLinks(final Object value) {
        return with(value);
    }

    public PlaylistExpander setSettings(final Object value) {
        return with(value);
    }

    public PlaylistExpander setType(final Object value) {
        return with(value);
    }

    public PlaylistExpander setUpdateTime(final Object value) {
        return with(value);
    }

    public PlaylistExpander setLink(final Object value) {
        return with(value);
    }

    public PlaylistExpander setCategory(final Object value) {
        return with(value);
    }

    public PlaylistExpander setArtist(final Object value) {
        return with(value);
    }

    public PlaylistExpander setTitle(final Object value) {
        return with(value);
    }

    public PlaylistExpander setItems(final Object value) {
        return with(value);
    }

    public PlaylistExpander set(final Object value) {
        return with(value);
    }

    public PlaylistExpander apply(final Object value) {
        return with(value);
    }

    public PlaylistExpander withTracks(final String[] files, final String[] titles, final String[] descriptions,
            final String[] trackTypes) {
        return addTracks(files, titles, descriptions, trackTypes);
    }

    public PlaylistExpander withResources(final String[] files, final String[] titles, final String[] descriptions,
            final String[] trackTypes) {
        return addTracks(files, titles, descriptions, trackTypes);
    }

    public PlaylistExpander addTrackResources(final String[] files, final String[] titles, final String[] descriptions,
            final String[] trackTypes) {
        return addTracks(files, titles, descriptions, trackTypes);
    }

    /**
     * Unlike expand(), this four-argument form only stores the arrays and returns the builder;
     * nothing is fetched until build().
     */
    public PlaylistExpander expand(final String[] files, final String[] titles, final String[] descriptions,
            final String[] trackTypes) {
        return addTracks(files, titles, descriptions, trackTypes);
    }

    public PlaylistExpander setTracks(final String[] files, final String[] titles, final String[] descriptions,
            final String[] trackTypes) {
        return addTracks(files, titles, descriptions, trackTypes);
    }

    public PlaylistExpander withResourceArrays(final String[] files, final String[] titles, final String[] descriptions,
            final String[] trackTypes) {
        return addTracks(files, titles, descriptions, trackTypes);
    }

    public PlaylistExpander addResources(final String[] files, final String[] titles, final String[] descriptions,
            final String[] trackTypes) {
        return addTracks(files, titles, descriptions, trackTypes);
    }

    public PlaylistExpander withExpansions(final String[] files, final String[] titles, final String[] descriptions,
            final String[] trackTypes) {
        return addTracks(files, titles, descriptions, trackTypes);
    }

    public PlaylistExpander expandItems(final String[] files, final String[] titles, final String[] descriptions,
            final String[] trackTypes) {
        return addTracks(files, titles, descriptions, trackTypes);
    }

    /**
     * isStarted and isExpanding are true only while the state is PENDING, that is, before build()
     * or cancel() has run.
     */
    public boolean isStarted() {
        return isPending();
    }

    public boolean isExpanding() {
        return isPending();
    }

    /**
     * isCancelling and isFinishing are true only while the state is RUNNING, between build()
     * taking the lock and reaching its end state.
     */
    public boolean isCancelling() {
        return isRunning();
    }

    public boolean isFinishing() {
        return isRunning();
    }
}

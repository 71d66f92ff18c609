package com.mivorio.dev530702.app559216;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The tracks of one section with the current index, the play order and the repeat mode. Indices
 * are list-adapter positions: shuffling changes the order that next and previous follow, never the
 * positions of the items. Files written with one-letter calls use the short aliases at the end.
 */
public class Playlist implements Parcelable {
    public static final Parcelable.Creator<Playlist> CREATOR = new PlaylistCreator();

    private static final Random RANDOM = new Random();

    String id;
    String folder;
    final List<AudioItem> items = new ArrayList<AudioItem>();
    int currentIndex = -1;
    PlayOrder playOrder = PlayOrder.SEQUENTIAL;
    /** The shuffled order of the indices; empty until shuffle is called. */
    int[] shuffleOrder = new int[0];
    RepeatMode repeatMode = RepeatMode.OFF;
    PlayerState playerState = PlayerState.Stopped;
    PlaylistLoadMode loadMode = PlaylistLoadMode.AUTOMATIC;
    String ownerClass;

    Playlist(final String id) {
        this.id = id;
        // The id is "AudioNNNNNN/playlist_…": its first segment names the section's asset folder.
        this.folder = (id == null || id.indexOf('/') < 0) ? "" : id.substring(0, id.indexOf('/'));
    }

    Playlist(final Parcel source) {
        id = source.readString();
        folder = source.readString();
        source.readTypedList(items, AudioItem.CREATOR);
        currentIndex = source.readInt();
        playOrder = PlayOrder.valueOf(source.readString());
        shuffleOrder = source.createIntArray();
        repeatMode = RepeatMode.valueOf(source.readString());
        playerState = PlayerState.valueOf(source.readString());
        loadMode = PlaylistLoadMode.valueOf(source.readString());
        ownerClass = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(folder);
        dest.writeTypedList(items);
        dest.writeInt(currentIndex);
        dest.writeString(playOrder.name());
        dest.writeIntArray(shuffleOrder);
        dest.writeString(repeatMode.name());
        dest.writeString(playerState.name());
        dest.writeString(loadMode.name());
        dest.writeString(ownerClass);
    }

    /**
     * True when any entry of the section's type array expands into tracks (a podcast feed), so
     * that the list has to go through the playlist manager's EXPAND off the main thread.
     */
    static boolean isExpandable(final Context context, final int typesArrayResId, final int filesArrayResId) {
        Resources resources = context.getResources();
        String[] types = resources.getStringArray(typesArrayResId);
        String[] files = resources.getStringArray(filesArrayResId);
        for (int i = 0; i < types.length && i < files.length; i++) {
            if (PlaylistEntryType.fromString(types[i]).isExpandable()) {
                return true;
            }
        }
        return false;
    }

    /** Called before the playlist comparisons; the comparisons keep no state, so nothing to do. */
    static void prepareComparison() {
    }

    String getId() {
        return id;
    }

    String getFolder() {
        return folder;
    }

    List<AudioItem> getItems() {
        return items;
    }

    int size() {
        return items.size();
    }

    /** Null for an index outside the list. */
    AudioItem getItem(final int index) {
        return isValidIndex(index) ? items.get(index) : null;
    }

    /** The URI of item index, or null for an index outside the list. */
    String getItemUri(final int index) {
        AudioItem item = getItem(index);
        return item == null ? null : item.getUri();
    }

    int getCurrentIndex() {
        return currentIndex;
    }

    void setCurrentIndex(final int index) {
        currentIndex = isValidIndex(index) ? index : -1;
    }

    boolean isValidIndex(final int index) {
        return index >= 0 && index < items.size();
    }

    boolean isCurrentIndex(final int index) {
        return index != -1 && index == currentIndex;
    }

    AudioItem getCurrentItem() {
        return getItem(currentIndex);
    }

    int indexOf(final AudioItem item) {
        return item == null ? -1 : indexOf(item.getUri());
    }

    int indexOf(final String uri) {
        for (int i = 0; uri != null && i < items.size(); i++) {
            if (uri.equals(items.get(i).getUri())) {
                return i;
            }
        }
        return -1;
    }

    PlayOrder getPlayOrder() {
        return playOrder;
    }

    void setPlayOrder(final PlayOrder playOrder) {
        this.playOrder = playOrder;
    }

    RepeatMode getRepeatMode() {
        return repeatMode;
    }

    void setRepeatMode(final RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    PlayerState getPlayerState() {
        return playerState;
    }

    void setPlayerState(final PlayerState playerState) {
        this.playerState = playerState;
    }

    /** Draws a new order each time, even when the list is already shuffled. */
    void shuffle() {
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < items.size(); i++) {
            order.add(i);
        }
        Collections.shuffle(order, RANDOM);
        shuffleOrder = new int[order.size()];
        for (int i = 0; i < shuffleOrder.length; i++) {
            shuffleOrder[i] = order.get(i);
        }
    }

    /** The index at position step of the play order. */
    private int orderedIndex(final int step) {
        if (playOrder == PlayOrder.SHUFFLE) {
            if (shuffleOrder.length != items.size()) {
                shuffle();
            }
            return shuffleOrder[step];
        }
        return step;
    }

    /** The position of the current index in the play order, -1 for none. */
    private int currentStep() {
        for (int step = 0; currentIndex != -1 && step < items.size(); step++) {
            if (orderedIndex(step) == currentIndex) {
                return step;
            }
        }
        return -1;
    }

    /**
     * Moves the current index to the next track of the play order, without playing it. At the
     * end of the list it goes back to the first only with repeat ALL_TRACKS or when the user asked
     * (MANUAL); an automatic advance repeats the track with ONE_TRACK. Returns false when there is
     * no next track.
     */
    boolean next(final AdvanceMode mode) {
        if (items.isEmpty()) {
            return false;
        }
        if (mode == AdvanceMode.AUTOMATIC && repeatMode == RepeatMode.ONE_TRACK && currentIndex != -1) {
            return true;
        }
        int step = currentStep() + 1;
        if (step >= items.size()) {
            if (repeatMode != RepeatMode.ALL_TRACKS && mode != AdvanceMode.MANUAL) {
                return false;
            }
            step = 0;
        }
        currentIndex = orderedIndex(step);
        return true;
    }

    /**
     * Moves the current index to the previous track of the play order. At the first track it goes
     * to the last only with repeat ALL_TRACKS; otherwise it stays and returns false.
     */
    boolean previous() {
        if (items.isEmpty()) {
            return false;
        }
        int step = currentStep() - 1;
        if (step < 0) {
            if (repeatMode != RepeatMode.ALL_TRACKS && currentIndex != -1) {
                return false;
            }
            step = items.size() - 1;
        }
        currentIndex = orderedIndex(step);
        return true;
    }

    /** Same id and the same item URIs in the same positions. */
    boolean isIdentical(final Object other) {
        if (!(other instanceof Playlist) || !isSameAs((Playlist) other)) {
            return false;
        }
        Playlist playlist = (Playlist) other;
        if (playlist.size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (!items.get(i).isSameAs(playlist.items.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** Whether other is this section's playlist (the same id), whatever its items. */
    boolean isSameAs(final Playlist other) {
        return other != null && id != null && id.equals(other.id);
    }

    /** The same object, or the same play order with the same shuffled sequence. */
    boolean hasSameOrder(final Playlist other) {
        if (other == this) {
            return true;
        }
        return other != null && other.playOrder == playOrder
                && (playOrder == PlayOrder.SEQUENTIAL || java.util.Arrays.equals(other.shuffleOrder, shuffleOrder));
    }

    /**
     * The playlist managers pass these values to the expander, which copies the playlist's
     * settings from them; the playlist has no separate title, artwork or other feed data.
     */
    String getName() {
        return id;
    }

    String getTitle() {
        return id;
    }

    List<AudioItem> getTracks() {
        return items;
    }

    PlayOrder getShuffleMode() {
        return playOrder;
    }

    Playlist getDescription() {
        return this;
    }

    Playlist getImage() {
        return this;
    }

    Playlist getImageUrl() {
        return this;
    }

    Playlist getArtwork() {
        return this;
    }

    Playlist getAuthor() {
        return this;
    }

    Playlist getCategory() {
        return this;
    }

    Playlist getOptions() {
        return this;
    }

    Playlist getSettings() {
        return this;
    }

    Playlist getLink() {
        return this;
    }

    Playlist getMetadata() {
        return this;
    }

    Playlist getMode() {
        return this;
    }

    Playlist getAttributes() {
        return this;
    }

    Playlist getLinks() {
        return this;
    }

    Playlist getTags() {
        return this;
    }

    Playlist getTimestamp() {
        return this;
    }

    Playlist getFlags() {
        return this;
    }

    Playlist getExtras() {
        return this;
    }

    Playlist getType() {
        return this;
    }

    Playlist getUpdateTime() {
        return this;
    }

    Playlist getArtist() {
        return this;
    }

    Playlist getCreator() {
        return this;
    }

    Playlist getAnnotation() {
        return this;
    }

    Playlist getInfo() {
        return this;
    }

    Playlist getBroadcastDate() {
        return this;
    }

    Playlist getSource() {
        return this;
    }

    // Other names the callers use for the members above.

    static boolean existsFor(final Context context, final int typesArrayResId, final int filesArrayResId) {
        return isExpandable(context, typesArrayResId, filesArrayResId);
    }

    static void getCurrent() {
        prepareComparison();
    }

    static void resetCache() {
        prepareComparison();
    }

    static void prepare() {
        prepareComparison();
    }

    static void clearState() {
        prepareComparison();
    }

    int getCount() {
        return size();
    }

    AudioItem get(final int index) {
        return getItem(index);
    }

    String getKey(final int index) {
        return getItemUri(index);
    }

    String getTrackUrl(final int index) {
        return getItemUri(index);
    }

    String getTrack(final int index) {
        return getItemUri(index);
    }

    String getFileName(final int index) {
        return getItemUri(index);
    }

    void select(final int index) {
        setCurrentIndex(index);
    }

    void setIndex(final int index) {
        setCurrentIndex(index);
    }

    boolean hasItem(final int index) {
        return isValidIndex(index);
    }

    boolean isCurrent(final int index) {
        return isCurrentIndex(index);
    }

    int indexOfItem(final AudioItem item) {
        return indexOf(item);
    }

    int indexOfUri(final String uri) {
        return indexOf(uri);
    }

    int indexOfUrl(final String uri) {
        return indexOf(uri);
    }

    PlayerState getState() {
        return getPlayerState();
    }

    void setState(final PlayerState playerState) {
        setPlayerState(playerState);
    }

    boolean moveToNext(final AdvanceMode mode) {
        return next(mode);
    }

    boolean advance(final AdvanceMode mode) {
        return next(mode);
    }

    boolean moveNext(final AdvanceMode mode) {
        return next(mode);
    }

    boolean moveToPrevious() {
        return previous();
    }

    boolean movePrevious() {
        return previous();
    }

    boolean hasSameTracks(final Playlist other) {
        return isIdentical(other);
    }

    boolean hasSameItems(final Playlist other) {
        return isIdentical(other);
    }

    boolean sameTracksAs(final Playlist other) {
        return isIdentical(other);
    }

    boolean isEquivalentTo(final Playlist other) {
        return isIdentical(other);
    }

    boolean isCompatibleWith(final Playlist other) {
        return isIdentical(other);
    }

    boolean isSameSource(final Playlist other) {
        return isIdentical(other);
    }

    boolean canReplaceWith(final Playlist other) {
        return isIdentical(other);
    }

    boolean shouldReplace(final Playlist other) {
        return isIdentical(other);
    }

    boolean isSamePlaylist(final Playlist other) {
        return isSameAs(other);
    }

    boolean matches(final Playlist other) {
        return isSameAs(other);
    }

    boolean isLinkedTo(final Playlist other) {
        return isSameAs(other);
    }

    boolean isSame(final Playlist other) {
        return isSameAs(other);
    }

    // One-letter names.

    static boolean a(final Context context, final int typesArrayResId, final int filesArrayResId) {
        return isExpandable(context, typesArrayResId, filesArrayResId);
    }

    static void n() {
        prepareComparison();
    }

    int c() {
        return size();
    }

    AudioItem b(final int index) {
        return getItem(index);
    }

    String a(final int index) {
        return getItemUri(index);
    }

    int j() {
        return getCurrentIndex();
    }

    void c(final int index) {
        setCurrentIndex(index);
    }

    boolean e(final int index) {
        return isValidIndex(index);
    }

    boolean d(final int index) {
        return isCurrentIndex(index);
    }

    AudioItem i() {
        return getCurrentItem();
    }

    int a(final AudioItem item) {
        return indexOf(item);
    }

    int a(final String uri) {
        return indexOf(uri);
    }

    String d() {
        return getFolder();
    }

    PlayOrder e() {
        return getPlayOrder();
    }

    void a(final PlayOrder playOrder) {
        setPlayOrder(playOrder);
    }

    RepeatMode g() {
        return getRepeatMode();
    }

    void a(final RepeatMode repeatMode) {
        setRepeatMode(repeatMode);
    }

    PlayerState h() {
        return getPlayerState();
    }

    void a(final PlayerState playerState) {
        setPlayerState(playerState);
    }

    void m() {
        shuffle();
    }

    boolean a(final AdvanceMode mode) {
        return next(mode);
    }

    boolean l() {
        return previous();
    }

    boolean a(final Object other) {
        return isIdentical(other);
    }

    boolean b(final Playlist other) {
        return isSameAs(other);
    }

    boolean c(final Playlist other) {
        return hasSameOrder(other);
    }
}

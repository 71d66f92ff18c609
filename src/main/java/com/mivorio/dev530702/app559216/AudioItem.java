/*
 * Holds one playlist track's fields and carries it between components as a Parcelable. The
 * constructor turns null uri, title and description into "", so comparisons and parcel writes see
 * no null there. The type alone decides whether a track is a bundled asset, a cacheable remote
 * file, or one whose URL is shown. Two items are the same track only when their non-empty URIs are
 * equal, so the shared empty item matches nothing. Most later members return these same fields or
 * tests under other names.
 */
package com.mivorio.dev530702.app559216;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of a playlist: its URI (an asset file name relative to the playlist's folder, or a
 * URL), title, description and type, and the artist, album and year when known.
 */
public class AudioItem implements Parcelable {
    /**
     * Android calls this to rebuild items taken from intent extras, such as AudioService's
     * AUDIO_ITEM extra.
     */
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(final Parcel source) {
            return new AudioItem(source);
        }

        @Override
        public AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }
    };

    /** Stands for "no current item": it matches no item, itself included. */
    private static final AudioItem EMPTY = new AudioItem("", "", "", PlaylistEntryType.ASSET);

    final String uri;
    final String title;
    final String description;
    final PlaylistEntryType type;
    String artist = "";
    String album = "";
    String year = "";

    /**
     * type is stored as given. artist, album and year start as "" and are only replaced when read
     * from a parcel.
     */
    AudioItem(final String uri, final String title, final String description, final PlaylistEntryType type) {
        this.uri = uri == null ? "" : uri;
        this.title = title == null ? "" : title;
        this.description = description == null ? "" : description;
        this.type = type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: uri, title, description, type
     * name, artist, album, year. Changing one order without the other shifts every later field.
     * valueOf throws IllegalArgumentException on a type name it does not know.
     */
    private AudioItem(final Parcel source) {
        this(source.readString(), source.readString(), source.readString(),
                PlaylistEntryType.valueOf(source.readString()));
        artist = source.readString();
        album = source.readString();
        year = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here is the contract with the Parcel constructor above.
        dest.writeString(uri);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(type.name());
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(year);
    }

    /**
     * Always the one shared instance, so callers may hold it without allocating.
     */
    static AudioItem empty() {
        return EMPTY;
    }

    String getUri() {
        return uri;
    }

    String getTitle() {
        return title;
    }

    String getDescription() {
        return description;
    }

    String getArtist() {
        return artist;
    }

    String getAlbum() {
        return album;
    }

    String getYear() {
        return year;
    }

    PlaylistEntryType getType() {
        return type;
    }

    /** A file bundled in the app's assets. */
    boolean isAsset() {
        // Only ASSET tracks are opened from the app's assets.
        return type == PlaylistEntryType.ASSET;
    }

    /** A remote file that may be downloaded to the cache. */
    boolean isCacheable() {
        // Only REMOTE tracks get a cached copy looked up for them.
        return type == PlaylistEntryType.REMOTE;
    }

    /** Labels and shared text name the URL of items that are not bundled. */
    boolean showsUri() {
        // True for every type but ASSET, so REMOTE items show their URL.
        return !isAsset();
    }

    /** The same track: non-empty equal URIs. */
    boolean isSameAs(final AudioItem other) {
        // Example: two items with uri "a.mp3" match. Two with uri "" do not, so the empty item
        // fails even against itself. A null other gives false.
        return other != null && !"".equals(uri) && uri.equals(other.uri);
    }

    static boolean isSame(final AudioItem first, final AudioItem second) {
        // A null first or a null second gives false.
        return first != null && first.isSameAs(second);
    }

    // Other names the callers use for the members above.

    static AudioItem createEmpty() {
        // Each of the next four returns empty() or isSame unchanged.
        return empty();
    }

    static AudioItem emptyItem() {
        return empty();
    }

    static boolean sameTrack(final AudioItem first, final AudioItem second) {
        return isSame(first, second);
    }

    static boolean isSameTrack(final AudioItem first, final AudioItem second) {
        return isSame(first, second);
    }

    /**
     * The next six getters all return uri.
     */
    String getUrl() {
        return uri;
    }

    String getId() {
        return uri;
    }

    String getKey() {
        return uri;
    }

    String getPath() {
        return uri;
    }

    String getLocator() {
        return uri;
    }

    String getStation() {
        return uri;
    }

    /**
     * getName and getTrackId return title.
     */
    String getName() {
        return title;
    }

    String getTrackId() {
        return title;
    }

    /**
     * These seven return description as stored. No duration, length or link is parsed out of it.
     */
    String getDuration() {
        return description;
    }

    String getDetail() {
        return description;
    }

    String getExtraInfo() {
        return description;
    }

    String getLength() {
        return description;
    }

    String getComment() {
        return description;
    }

    String getSubtitle() {
        return description;
    }

    String getLink() {
        return description;
    }

    /**
     * These getters return the type constant itself.
     */
    PlaylistEntryType getSourceType() {
        return type;
    }

    PlaylistEntryType getSpec() {
        return type;
    }

    PlaylistEntryType getTrackType() {
        return type;
    }

    PlaylistEntryType getSource() {
        return type;
    }

    PlaylistEntryType getLocation() {
        return type;
    }

    PlaylistEntryType getCacheInfo() {
        return type;
    }

    PlaylistEntryType getCacheOptions() {
        return type;
    }

    PlaylistEntryType getCacheSettings() {
        return type;
    }

    PlaylistEntryType getDownloadInfo() {
        return type;
    }

    PlaylistEntryType getDownload() {
        return type;
    }

    PlaylistEntryType getPlayable() {
        return type;
    }

    PlaylistEntryType getStatus() {
        return type;
    }

    AudioAttributes getAttributes() {
        return type;
    }

    AudioResource getResource() {
        return type;
    }

    /**
     * Each of these is isCacheable, so each is true for REMOTE items only, whatever its name says.
     */
    boolean isDownloadable() {
        return isCacheable();
    }

    boolean needsCache() {
        return isCacheable();
    }

    boolean isStreamable() {
        return isCacheable();
    }

    boolean isLocal() {
        return isCacheable();
    }

    boolean isPending() {
        return isCacheable();
    }

    boolean hasAttributes() {
        return isCacheable();
    }

    boolean hasResource() {
        return isCacheable();
    }

    /**
     * These three are showsUri, so they are true for any non-ASSET type.
     */
    boolean isPlaylist() {
        return showsUri();
    }

    boolean isRemote() {
        return showsUri();
    }

    boolean shouldShareUrl() {
        return showsUri();
    }

    /**
     * Each of these four is isSameAs, with its empty-URI rule.
     */
    boolean matches(final AudioItem other) {
        return isSameAs(other);
    }

    boolean isSameItem(final AudioItem other) {
        return isSameAs(other);
    }

    boolean isSameTrack(final AudioItem other) {
        return isSameAs(other);
    }

    boolean isSame(final AudioItem other) {
        return isSameAs(other);
    }

    // One-letter names.

    static AudioItem a() {
        // The a overloads are chosen by arity. No arguments gives empty(), two static arguments
        // give isSame, and one argument gives isSameAs.
        return empty();
    }

    static boolean a(final AudioItem first, final AudioItem second) {
        return isSame(first, second);
    }

    boolean a(final AudioItem other) {
        return isSameAs(other);
    }

    /**
     * b to h return uri, title, description, type, artist, album and year, in the order the fields
     * are declared.
     */
    String b() {
        return uri;
    }

    String c() {
        return title;
    }

    String d() {
        return description;
    }

    PlaylistEntryType e() {
        return type;
    }

    String f() {
        return artist;
    }

    String g() {
        return album;
    }

    String h() {
        return year;
    }

    /**
     * i, j and l are isAsset, showsUri and isCacheable.
     */
    boolean i() {
        return isAsset();
    }

    boolean j() {
        return showsUri();
    }

    boolean l() {
        return isCacheable();
    }
}

package com.mivorio.dev530702.app559216;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cache's records in memory, one CacheItem per source URI. It travels in intents to the
 * loader and saver services, which read and write it as a file; the listener stays behind.
 */
public class AudioCacheMap implements CacheStore, Parcelable {
	static final AudioCacheMap EMPTY = new AudioCacheMap();

	public static final Parcelable.Creator<AudioCacheMap> CREATOR = new Parcelable.Creator<AudioCacheMap>() {
		@Override
		public AudioCacheMap createFromParcel(final Parcel source) {
			final AudioCacheMap map = new AudioCacheMap();
			for (int count = source.readInt(); count > 0; count--) {
				map.put(new CacheItem(source));
			}
			return map;
		}

		@Override
		public AudioCacheMap[] newArray(final int size) {
			return new AudioCacheMap[size];
		}
	};

	private final Map<String, CacheItem> items = new LinkedHashMap<String, CacheItem>();

	private CacheListener listener;

	public AudioCacheMap() {
	}

	private void put(final CacheItem item) {
		items.put(item.uri, item);
	}

	/** The record of fromUri, created when missing. */
	private CacheItem item(final String fromUri) {
		CacheItem item = items.get(fromUri);
		if (item == null) {
			item = new CacheItem(fromUri);
			put(item);
		}
		return item;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(items.size());
		for (CacheItem item : items.values()) {
			item.writeToParcel(dest);
		}
	}

	/** The cache file: the count, then each record's fields. */
	void write(final DataOutputStream out) throws IOException {
		out.writeInt(items.size());
		for (CacheItem item : items.values()) {
			out.writeUTF(item.uri);
			out.writeUTF(item.localPath);
			out.writeBoolean(item.cached);
			out.writeUTF(item.state.name());
			out.writeInt(item.progress);
		}
	}

	static AudioCacheMap read(final DataInputStream in) throws IOException {
		final AudioCacheMap map = new AudioCacheMap();
		for (int count = in.readInt(); count > 0; count--) {
			final CacheItem item = new CacheItem(in.readUTF());
			item.localPath = in.readUTF();
			item.cached = in.readBoolean();
			item.state = CacheState.valueOf(in.readUTF());
			item.progress = in.readInt();
			map.put(item);
		}
		return map;
	}

	@Override
	public void setProgress(final String fromUri, final int progress) {
		item(fromUri).progress = progress;
	}

	@Override
	public void setProgress(final String fromUri, final int progress, final CacheState state) {
		setProgress(fromUri, progress);
		setState(fromUri, state);
	}

	@Override
	public boolean contains(final String fromUri) {
		return items.containsKey(fromUri);
	}

	@Override
	public CacheState getState(final String fromUri) {
		return contains(fromUri) ? items.get(fromUri).state : CacheState.NONE;
	}

	@Override
	public void setState(final String fromUri, final CacheState state) {
		// Only a change is reported: a screen's cache sync sets the states again on each report.
		final boolean changed = getState(fromUri) != state;
		item(fromUri).state = state;
		if (listener != null && changed) {
			listener.onStateChanged(fromUri, state);
		}
	}

	@Override
	public void setPath(final String fromUri, final String localPath) {
		item(fromUri).localPath = localPath;
	}

	@Override
	public void setCached(final String fromUri, final boolean cached) {
		item(fromUri).cached = cached;
	}

	@Override
	public boolean isCached(final String fromUri) {
		return contains(fromUri) && items.get(fromUri).cached;
	}

	@Override
	public String getDirectory() {
		return Environment.getExternalStorageDirectory() + "/Android/data/com.mivorio.dev530702.app559216/cache";
	}

	@Override
	public CacheItem getCacheItem(final String fromUri) {
		return contains(fromUri) ? items.get(fromUri) : CacheItem.empty();
	}

	@Override
	public void setListener(final CacheListener listener) {
		this.listener = listener;
	}

	/** "" when fromUri has no record. */
	@Override
	public String getLocalPath(final String fromUri) {
		return contains(fromUri) ? items.get(fromUri).localPath : "";
	}

	/** The URI's last segment, behind its hash so that equal names from two servers differ. */
	@Override
	public String getFileName(final String fromUri) {
		final String name = fromUri.substring(fromUri.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		return Integer.toHexString(fromUri.hashCode()) + "_" + name;
	}

	/** Where fromUri's download goes; the same path for the same URI, so it can be found again. */
	@Override
	public String createTempPath(final String fromUri) {
		return getDirectory() + "/" + getFileName(fromUri);
	}
}

/*
 * Parcelable creator for Playlist: rebuilds one through Playlist's Parcel constructor and
 * allocates Playlist arrays of the requested size.
 */
package com.mivorio.dev530702.app559216;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaylistCreator implements Parcelable.Creator<Playlist> {
  @Override
  public final Playlist createFromParcel(Parcel source) {
    return new Playlist(source);
  }
  
  @Override
  public final Playlist[] newArray(int size) {
    return new Playlist[size];
  }
}

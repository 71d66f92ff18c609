package com.mivorio.dev530702.app559216;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of a section screen: one per playlist item, at the item's index. A row shows the title
 * (or the URI when there is none), the description and, once the screen has its cache service,
 * the item's cache state; the current track is in bold.
 */
final class PlaylistAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int rowLayout;
    private Playlist playlist;
    /** The screen's cache service, given at creation and set again when it connects. */
    AudioCacheService cacheService;

    PlaylistAdapter(final Context context, final Playlist playlist, final int rowLayout,
            final AudioCacheService cacheService) {
        this.inflater = LayoutInflater.from(context);
        this.playlist = playlist;
        this.rowLayout = rowLayout;
        this.cacheService = cacheService;
    }

    void setPlaylist(final Playlist playlist) {
        this.playlist = playlist;
        notifyDataSetChanged();
    }

    void a(final Playlist playlist) {
        setPlaylist(playlist);
    }

    @Override
    public int getCount() {
        return playlist == null ? 0 : playlist.size();
    }

    @Override
    public AudioItem getItem(final int position) {
        return playlist == null ? null : playlist.getItem(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
        AudioItem item = getItem(position);
        TextView title = (TextView) row.findViewById(R.id.row_title);
        TextView details = (TextView) row.findViewById(R.id.row_description);
        TextView state = (TextView) row.findViewById(R.id.row_state);
        if (item != null) {
            title.setText(item.getTitle().length() > 0 ? item.getTitle() : item.getUri());
            title.setTypeface(null, playlist.isCurrentIndex(position) ? Typeface.BOLD : Typeface.NORMAL);
            details.setText(item.getDescription());
            CacheState cacheState = CacheState.NONE;
            if (cacheService != null && cacheService.contains(item.getUri())) {
                cacheState = cacheService.getCacheItem(item.getUri()).getState();
            }
            state.setText(cacheState == CacheState.NONE ? "" : cacheState.name());
        }
        return row;
    }
}

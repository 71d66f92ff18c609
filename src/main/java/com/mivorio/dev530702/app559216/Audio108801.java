/*
 * Shows one playlist of audio tracks as a list with play, pause, previous, next, shuffle and
 * repeat controls, and hands playback to a bound AudioService. The playlist comes either straight
 * from the Audio108801_track_* resource arrays through PlaylistExpander, or asynchronously from
 * Audio108801_PlaylistManager; in the second case it reaches mPlaylist only when
 * PlaylistManagerReceiver gets a PLAYLIST_LOADED or PLAYLIST_EXPANDED broadcast. Playback state,
 * download-cache changes and playlist results all arrive as broadcasts, through receivers
 * registered in onStart and unregistered in onStop. Shuffle and repeat choices persist in the
 * shared "AudioActivity" preferences, while the list scroll position goes to the activity's own
 * preferences. Long-pressing a row opens a context menu whose group ids pick ringtone, share,
 * track-info and cache actions.
 */
package com.mivorio.dev530702.app559216;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.File;
import java.io.IOException;

public class Audio108801 extends SherlockListActivity implements View.OnClickListener {
	/**
	 * Registered in onStart only while null and unregistered and nulled in onStop, so the receiver
	 * is never registered twice between a start and a stop.
	 */
	private PlaylistManagerReceiver mPlaylistManagerReceiver;
	/**
	 * Static, so shared by every instance of the activity; currentPlaylistIndex turns it into 1
	 * while it is true and 0 once it is false.
	 */
	private static boolean sInitialFlag = true;
	/**
	 * At most one cache-refresh task is kept: startCacheSync cancels the previous one before
	 * starting a new one, and onStop cancels and drops it.
	 */
	private CacheRefreshTask13 mLoadTask;
	/**
	 * Static and shared across instances; onCreate uses it to style the action bar with the
	 * "classic" theme.
	 */
	private static ThemeHelper sThemeHelper = new ThemeHelper();
	/**
	 * Inflated once when dialog 2 is created; onPrepareDialog fills it on each showing and
	 * onSaveInstanceState reads its scroll position.
	 */
	private View mTrackInfoView;
	/**
	 * The scroll position and the six TrackInfo* strings below feed dialog 2. fillTrackInfo writes
	 * the strings, onSaveInstanceState and onCreate carry them across recreation under matching
	 * keys, and onPrepareDialog hides any section whose string is null or empty.
	 */
	int mTrackInfoScrollY;
	String mTrackInfoTitle;
	String mTrackInfoAlbum;
	String mTrackInfoArtist;
	String mTrackInfoYear;
	String mTrackInfoShoutcast;
	String mTrackInfoDescription;
	/**
	 * Decides whether onCreateOptionsMenu keeps the refresh item; it is set true only along the
	 * paths where the playlist is expandable, and it is saved as "NeedRefreshAction".
	 */
	private boolean mNeedRefreshAction;

	/**
	 * Null until a playlist is built in onCreate or delivered by PlaylistManagerReceiver, which
	 * replaces it wholesale; this is why nearly every method null-checks it.
	 */
	Playlist mPlaylist;

	/**
	 * Set true in onRetainNonConfigurationInstance and reset to false in onPause.
	 */
	private boolean mConfigChanging;
	CacheStore mPendingPlaylist;
	/**
	 * Stays -1 unless onCreate can read the default display's rotation.
	 */
	private int mRotation = -1;
	/**
	 * Captured list state held between onRestoreInstanceState and onResume; onResume applies it
	 * once and clears it, so a later resume does not reapply an old scroll state.
	 */
	private Parcelable mListState;
	/**
	 * mRefreshItem exists only after onCreateOptionsMenu runs. When a spinner is requested before
	 * that, mRefreshSpinning records the request, is saved as "StartProgressWhenActionReady", and
	 * onCreateOptionsMenu replays it.
	 */
	private MenuItem mRefreshItem;
	private boolean mRefreshSpinning;
	/**
	 * True when Playlist.a reports the track resources as expandable; it selects the asynchronous
	 * load, expand and save path in onCreate, onRestart and onStop.
	 */
	private boolean mPlaylistIsExpandable;
	SeekBar mSeekBar;
	private TextView mTotalTimeView;
	TextView mCurrentTimeView;
	private TextView mTitleTextView;
	private ImageView mAlbumArtView;
	private ImageButton mPlayButton;
	private ImageButton mPauseButton;
	AudioService mAudioService;
	/**
	 * mBindRequested stops onStart and playTrack from calling bindService again while a bind is
	 * pending. onStop unbinds when either flag is set and then clears both.
	 */
	boolean mServiceBound = false;
	private boolean mBindRequested = false;
	/**
	 * These capability flags start true; each one gates both adding its entry in
	 * onCreateContextMenu and acting on it in onContextItemSelected.
	 */
	private boolean mCanSetRingtone = true;
	private boolean mCanSetNotification = true;
	private boolean mCanSetAlarm = true;
	private boolean mCanShare = true;
	private boolean mShowShare = true;
	/**
	 * Restored from "ShowingTrackInfo"; together with mTrackInfoView it tells onPrepareDialog and
	 * onSaveInstanceState whether dialog 2's contents are live.
	 */
	boolean mShowingTrackInfo;
	/**
	 * The item whose info dialog is being prepared or fetched. It is saved as "GettingTrackInfo",
	 * and a non-null value after recreation makes onCreate load the playlist with a maximum age of
	 * 0.
	 */
	AudioItem mTrackInfoItem;
	/**
	 * Remains -1 until onCreate asks ActivityUtils for a value; it also picks the fallback share
	 * text.
	 */
	int mStreamType = -1;
	BackgroundTask mGetTrackInfoTask;
	boolean pendingSync;
	/**
	 * Restored from and saved as "LastBad7Html"; differsFromLastHtml compares an item's URI
	 * against it. Being volatile, a write from another thread is seen by the next read on the main
	 * thread.
	 */
	volatile String mLastBad7Html;
	/**
	 * mProgressUpdater is posted on the seek bar 1000 ms ahead by updateSeekBar whenever
	 * mAudioService.B() holds, and the state receiver calls a() or b() on mProgressTicker as
	 * playback changes.
	 */
	PeriodicRunner mProgressTicker = new PeriodicRunner(new BlinkVisibilityRunnable3(this));
	Runnable mProgressUpdater = new ProgressUpdateRunnable21(this);
	private PlaybackMode mPlaybackMode = PlaybackMode.STREAM;
	/**
	 * Created on the thread that constructs the activity, so the runnables posted by showTrackInfo
	 * and onPrepareDialog run on the main thread.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * A single Toast is reused, so a new message replaces the text of the one already showing
	 * instead of queueing behind it.
	 */
	private Toast mToast = null;
	AudioCacheService mAudioCacheService;
	boolean mCacheEnabled;
	private AudioServiceReceiver mAudioServiceReceiver;
	private AudioCacheServiceReceiver mAudioCacheServiceReceiver;
	private SetRingtoneReceiver mSetRingtoneReceiver;
	boolean mLoadPending = false;
	/**
	 * Two separate connections: the first is bound once per start for AudioService, and the second
	 * is bound in every onStart and unbound in every onStop for AudioCacheService.
	 */
	private ServiceConnection mAudioServiceConnection = new PlaybackServiceConnection11(this);
	private ServiceConnection mSecondServiceConnection = new CacheServiceConnection28(this);
	/**
	 * Added to list positions to turn them into playlist indexes; context-menu items carry the raw
	 * position and the offset is added again when an item is chosen.
	 */
	private int mListOffset = 0;
	/**
	 * Last text passed to setTrackTitleText; it is saved as "StatusText" and the Stopped branch of
	 * the state receiver compares it against no_track.
	 */
	String statusText;

	/**
	 * Builds the share line for one item: item.c() followed by the non-empty values among
	 * item.f(), item.g() and item.h() in parentheses, plus item.b() when item.j() holds. For
	 * example "Song", "A", "" and "2001" give "Song (A, 2001)". The result is always wrapped in
	 * the listening_to string; a null item passes an empty string to it.
	 */
	private String getDescription(AudioItem item) {
		String text = "";

		if (item != null) {
    		String name = item.c();
    		if (name != null && name.length() > 0) {
    			String nameBit = "";
    			String first = item.f();
    			String second = item.g();
    			String third = item.h();
    			
    			boolean hasFirst = (first != null && first.length() > 0);
    			boolean hasSecond = (second != null && second.length() > 0);
    			boolean hasThird = (third != null && third.length() > 0);
    			// Parentheses appear only when at least one of the three parts is non-empty, so a
    			// bare name never ends in an empty "()".
    			boolean hasParen = (hasFirst || hasSecond || hasThird);

    			if (hasParen)
    				nameBit = " (";
    			
    			// Each branch starts from the first non-empty part, so a comma appears only
    			// between parts that are present and never before the first.
    			if (hasFirst) {
    				nameBit += first;
    				if (hasSecond)
    					nameBit += ", " + second;
        			if (hasThird)
        				nameBit += ", " + third;
    			} else if (hasSecond) {
    				nameBit += second;
        			if (hasThird)
        				nameBit += ", " + third;
    			} else if (hasThird) {
    				nameBit += third;
    			}
    			
    			if (hasParen) {
    				nameBit += ")";
    			}

    			text = name + nameBit;
    			
    			// The item.b() text is appended after a space only when item.j() holds; the check
    			// that text is non-empty is always true here, because name was required to be
    			// non-empty.
    			if (item.j()) {
        			if (text.length() > 0)
        				text += " ";
    				text += item.b();
    			}
    		} else {
    			// Without a name the text falls back to item.b(), and stays empty when that is
    			// null or empty too.
    			name = item.b();
    			if (name != null && name.length() > 0)
        			text = item.b();
    		}
		}

		return getString(R.string.listening_to, text);
	}
    
	/**
	 * Checks preconditions in order (external storage mounted, playlist present, position valid
	 * according to e(position), item not refused because item.e().b() holds, telephony present for
	 * a ringtone) and shows a toast for the first one that fails. Only when all pass does it start
	 * SetRingtoneService with the item, the playlist folder from d() and the type. Its outcome
	 * comes back as a broadcast to SetRingtoneReceiver.
	 */
	private void setItemAsSound(int position, int ringtoneType) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
    		if (mPlaylist != null) {
    			AudioItem item = null;
    			if (mPlaylist.e(position))
    				item = mPlaylist.b(position);

    			if (item != null) {
    			    // Items for which item.e().b() holds are refused with the
    			    // unable_to_set_live_stream message, whatever sound type was asked for.
    			    if (item.e().b()) {
						Toast.makeText(this, getString(R.string.unable_to_set_live_stream, ringtoneTypeLabel(ringtoneType)), Toast.LENGTH_LONG).show();
    			    } else if (!hasTelephony() && ringtoneType == RingtoneManager.TYPE_RINGTONE) {
    					Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
    			    } else {
        	    		Intent intent = new Intent(this, 
        	    				SetRingtoneService.class);
        	    		intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_ITEM", item);
        	    		intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_FOLDER", mPlaylist.d());
        	    		intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
        	    		startService(intent);
    			    }
    			} else {
					Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
				}
    		} else {
    			Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		} else {
    		Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, ringtoneTypeLabel(ringtoneType)), Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Asks the playlist manager service to LOAD the saved JSON playlist, giving a maximum age in
     * milliseconds. Callers pass 0 when track-info state must be restored and 86,400,000 (24
     * hours) otherwise. The result arrives as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcast,
     * and the latter leads on to expandPlaylist.
     */
    private void loadPlaylist(long maxAge) {
		Intent intent = new Intent(
				"com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.action.LOAD", null, this,
				Audio108801_PlaylistManager.class);

        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", "Audio108801_playlist.json");
        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
		startService(intent);
    }

	/**
	 * Creates the adapter on the first call and afterwards hands it the current mPlaylist through
	 * adapter.a. It then restores the scroll position that savePositionState wrote, so a refresh
	 * or reload keeps the user's place. A null ListView makes the whole call a no-op.
	 */
	void refreshList(ListView l) {
		if (l != null) {
	        if (getListAdapter() == null) {
	            setListAdapter(new PlaylistAdapter(this, mPlaylist, R.layout.audio_list_row_audio108801, mAudioCacheService));
	        } else {
	        	PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
	        	if (adapter != null) {
	        		adapter.a(mPlaylist);
	        	}
	        }
	        
	        SharedPreferences sp = getPreferences(0);
	        if (sp != null) {
		        int index = sp.getInt("listIndex", 0);
		        int top = sp.getInt("listTop", 0);
	            // listIndex and listTop default to 0, so on a first run the list opens at its top
	            // row.
	            getListView().setSelectionFromTop(index, top);
	        }

			// switch to new playlist
			if (pendingSync && mPlaylist != null && mAudioService != null) {
				// The pending switch runs at most once: pendingSync is cleared whether or not
				// playTrack(0) fires. Playback restarts at track 0 when mAudioService.D() holds,
				// or when C() holds and the service's playlist is not this one.
				boolean isSamePlaylist = mPlaylist.b(mAudioService.t());
				if (mAudioService.D() || (
						mAudioService.C() && !isSamePlaylist))
					playTrack(0);
				pendingSync = false;
			}
		}
	}

	// Fills the track info fields from an item and its stream status.
	void fillTrackInfo(AudioItem item, TrackInfo2 trackInfo) {
		// TrackInfo2.a() is compared by identity and treated like null, so it takes the plain
		// branch that shows only the item title and an empty metadata section.
		if (trackInfo != null && trackInfo != TrackInfo2.a()) {
			String lineSeparator = System.getProperty("line.separator");
			// When trackInfo.h() is non-empty it goes under the item title after a blank line,
			// giving "Title", "", then that text.
			if (trackInfo.h().length() > 0) {
				mTrackInfoTitle = item.c() + lineSeparator + lineSeparator + trackInfo.h();
			} else {
				mTrackInfoTitle = item.c();
			}
			// Five lines separated by the platform line separator: an online or offline status
			// chosen by whether trackInfo.c() is nonzero, then four resource lines formatted from
			// b() with f(), d(), e() and g().
			mTrackInfoShoutcast = new StringBuilder()
					.append(trackInfo.c() != 0
							? getString(R.string.metadata_status_online)
							: getString(R.string.metadata_status_offline))
					.append(lineSeparator)
					.append(getString(R.string.metadata_current_listeners,
							Integer.valueOf(trackInfo.b()), Integer.valueOf(trackInfo.f())))
					.append(lineSeparator)
					.append(getString(R.string.metadata_peak_listeners,
							Integer.valueOf(trackInfo.d())))
					.append(lineSeparator)
					.append(getString(R.string.metadata_max_listeners,
							Integer.valueOf(trackInfo.e())))
					.append(lineSeparator)
					.append(getString(R.string.metadata_bitrate,
							Integer.valueOf(trackInfo.g())))
					.toString();
		} else {
			mTrackInfoTitle = item.c();
			mTrackInfoShoutcast = "";
		}
		// Artist, album and year are always cleared, so dialog 2 hides those three sections for
		// any item shown through this method.
		mTrackInfoArtist = "";
		mTrackInfoAlbum = "";
		mTrackInfoYear = "";
		mTrackInfoDescription = item.d();
	}

	/**
	 * Builds the expanded playlist synchronously with PlaylistExpander and makes it the manager's
	 * current playlist before starting the EXPAND service, which then sees that object.
	 * SAVE_AFTER_EXPANDING makes the service save it afterwards. The spinner started here is
	 * stopped by the PLAYLIST_EXPANDED or ERROR_EXPANDING broadcast; if expansion gives null, the
	 * user gets a toast and the current list is only redrawn.
	 */
	final void expandPlaylist() {
		Intent intent = new Intent(
				"com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.action.EXPAND", null, getApplicationContext(),
				Audio108801_PlaylistManager.class);

		Playlist playlist = new PlaylistExpander(this)
			.setCacheDir("Audio108801/playlist_559216_530702_108801")
			.setLoadMode(PlaylistLoadMode.AUTOMATIC)
			.setAlbumArtMode(getPlaylistMode())
			.setRepeatMode(getRepeatMode())
			.setReceiverClassName(getClass().getName())
			.expand();
		
		if (playlist != null) {
	        Audio108801_PlaylistManager.setCurrentPlaylist(playlist);
	        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", R.array.Audio108801_track_files);
	        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio108801_track_titles);
	        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio108801_track_descriptions);
	        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio108801_track_types);
	        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", "Audio108801_playlist.json");
	    	intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
	
			startService(intent);
			
			showRefreshSpinner();
		} else {
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			refreshList(getListView());
		}
	}

	/**
	 * Clears mGetTrackInfoTask and mTrackInfoItem first, so onSaveInstanceState no longer records
	 * a fetch in progress. It then posts PlayTrackRunnable12 with the result to the main thread,
	 * since the caller may be a task callback.
	 */
	void showTrackInfo(AudioItem item, TrackInfo2 trackInfo) {
		mGetTrackInfoTask = null;
		mTrackInfoItem = null;
		if (mHandler != null)
			mHandler.post(new PlayTrackRunnable12(this, item, trackInfo));
	}
    
    /**
     * Any order other than SHUFFLE, including unforeseen values, shows the shuffle-off icon.
     */
    private void updateShuffleIcon(PlayOrder order) {
		ImageView imageView = (ImageView) findViewById(R.id.indicator_shuffle);
		if (imageView != null) {
	        switch (order) {
			case SEQUENTIAL:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
				break;
			case SHUFFLE:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
				break;
			default:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
			}
		}
    }
    
    /**
     * Applies the order to both the activity's playlist and the service's, calling m() on each
     * when shuffling. The service's playlist gets m() only when there is no activity playlist or
     * audioServicePlaylist.c(mPlaylist) is false. The order is stored by enum name under
     * PLAYLIST_MODE, which getPlaylistMode reads back with valueOf, so renaming a PlayOrder
     * constant makes a stored value unreadable.
     */
    private void setShuffleMode(PlayOrder order, String message) {
    	if (mPlaylist != null) {
			mPlaylist.a(order);
			if (order == PlayOrder.SHUFFLE) {
				mPlaylist.m();
			}
    	}

    	Playlist audioServicePlaylist = mAudioService != null ? mAudioService.t() : null;
    	if (audioServicePlaylist != null) {
			audioServicePlaylist.a(order);
			if (order == PlayOrder.SHUFFLE && (
					mPlaylist != null ? !audioServicePlaylist.c(mPlaylist) : true)) {
				audioServicePlaylist.m();
			}
    	}
		
		updateShuffleIcon(order);
		SharedPreferences sp = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 0);
		if (sp != null) {
			SharedPreferences.Editor ed = sp.edit();
			if (ed != null) { 
				ed.putString("PLAYLIST_MODE", order.name());
				ed.commit();
			}
		}
		
		// The toast is optional: the menu paths pass null, so only the indicator taps announce the
		// change.
		if (message != null && message.length() > 0)
			showToast(message);
    }
    
    /**
     * Any value other than the three handled ones shows the repeat-off icon.
     */
    private void updateRepeatIcon(RepeatMode mode) {
		ImageView imageView = (ImageView) findViewById(R.id.indicator_repeat);
		if (imageView != null) {
	        switch (mode) {
			case OFF:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
				break;
			case ONE_TRACK:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
				break;
			case ALL_TRACKS:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
				break;
			default:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
			}
		}
    }
    
    /**
     * Pushes the mode to the service and to the playlist separately, because either may be null,
     * then updates the icon and stores the enum name under REPEAT_MODE, where getRepeatMode reads
     * it.
     */
    private void setRepeatMode(RepeatMode value, String message) {
		if (mAudioService != null)
			mAudioService.a(value);
		if (mPlaylist != null)
			mPlaylist.a(value);
		
		updateRepeatIcon(value);
		SharedPreferences sp = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 0);
		if (sp != null) {
			SharedPreferences.Editor ed = sp.edit();
			if (ed != null) {
				ed.putString("REPEAT_MODE", value.name());
				ed.commit();
			}
		}
		
		if (message != null && message.length() > 0)
			showToast(message);
    }

    /**
     * The pause button shows only when playback is running and the service is playing this
     * activity's playlist; otherwise the play button shows. When both views are found, exactly one
     * of them is visible.
     */
    void updatePlayPauseButtons(boolean isPlaying) {
        boolean show = isPlaying && isPlayingPlaylist();
        
	    if (mPlayButton == null)
	    	mPlayButton = (ImageButton) findViewById(R.id.play);
        if (mPlayButton != null) {
        	if (show)
        		mPlayButton.setVisibility(View.GONE);
        	else
            	mPlayButton.setVisibility(View.VISIBLE);
        }

	    if (mPauseButton == null)
	    	mPauseButton = (ImageButton) findViewById(R.id.pause);
        if (mPauseButton != null) {
        	if (show)
            	mPauseButton.setVisibility(View.VISIBLE);
        	else
        		mPauseButton.setVisibility(View.GONE);
        }
    }

	// True when the audio cache holds a downloaded file for the given URI.
	boolean isCachedFileAvailable(String uri) {
		// Returns false when the cache service is not bound (onStop nulls it) or the URI is null
		// or empty; otherwise it checks whether the file at the path from
		// mAudioCacheService.e(uri) exists on disk.
		return mAudioCacheService != null && uri != null && uri.length() > 0
				&& new File(mAudioCacheService.e(uri)).exists();
	}

	/**
	 * A null URI counts as "not different", which sends onPrepareDialog down the path that shows
	 * the empty TrackInfo2.a() instead of starting a fetch.
	 */
	private boolean differsFromLastHtml(String html) {
		
		return html != null && !(html.equals(mLastBad7Html));
	}

	/**
	 * Selects the position with c(position), hands the whole playlist to the service and starts it
	 * with the TRACK_INDEX extra. The list adapter must already be set, since its item is read
	 * directly. Nulling mTitleTextView makes the next updateSeekBar refresh the title, because
	 * that method sets the title only when the view reference is null.
	 */
	private void playTrack(int position) {
		if (mPlaylist != null)
			mPlaylist.c(position);
		AudioItem item = (AudioItem) this.getListAdapter().getItem(position);
        if (item != null && mAudioService != null) {
	        mAudioService.a(mPlaylist);
	        mAudioService.b();
        
	    	mAudioService.c(false);
			Intent intent = new Intent(mAudioService.e(), null, this,
					mAudioService.getClass());
			intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", position);
			startService(intent);
			mTitleTextView = null;
			// With no binding yet it binds, and the connection callback takes over; with a live
			// binding the seek bar is refreshed straight away.
			if (!mServiceBound) {
				mBindRequested = true;
				bindService(intent, mAudioServiceConnection,
						Context.BIND_AUTO_CREATE);
			} else {
				updateSeekBar();
			}
        }
    }

	// Hands the given playlist to the audio service, keeping its current track where possible.
	private void syncServicePlaylist(Playlist playlist) {
		// Does nothing when the service is unbound or the playlist is null. When the service has
		// no playlist yet, the new one is handed over as it is, with no index reconciliation.
		if (mAudioService != null && playlist != null) {
			Playlist currentPlaylist = mAudioService.t();
			if (currentPlaylist != null) {
				Playlist.n();
				// Reconciliation is skipped when currentPlaylist.a(mPlaylist) holds, and the
				// method returns without touching the service when currentPlaylist.b(playlist) is
				// false.
				if (!currentPlaylist.a((Object) mPlaylist)) {
					if (!currentPlaylist.b(playlist)) {
						return;
					}
					// Keeps the service's index j() when it still points at the item z();
					// otherwise it searches the new playlist for z(), first by object and then by
					// its b() value. For example index -1, or a z() found at position 4 in the new
					// list, selects 4.
					int index = currentPlaylist.j();
					if (index == -1 || !AudioItem.a(currentPlaylist.b(index), mAudioService.z())) {
						AudioItem currentItem = mAudioService.z();
						if (currentItem != null) {
							index = playlist.a(currentItem);
							if (index == -1)
								index = playlist.a(currentItem.b());
						} else {
							index = -1;
						}
					}
					// An index that e() rejects, such as -1 when the item was not found, leaves
					// the new playlist's selection unchanged.
					if (playlist.e(index)) {
						playlist.c(index);
					}
				}
				// The player state from mAudioService.u() is copied onto the new playlist before
				// it replaces the service's.
				playlist.a(mAudioService.u());
			}

			mAudioService.a(playlist);
			mAudioService.b();
		}
	}

    private void showToast(String message) {
    	if (message != null && message.length() > 0) {
			if (mToast == null) {
	    		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (mToast != null) {
	    		mToast.setText(message);
	    		mToast.show();
			}
    	}
    }

    /**
     * A missing TelephonyManager counts as having telephony; only a reported PHONE_TYPE_NONE
     * returns false, which hides and blocks the ringtone option.
     */
    private boolean hasTelephony() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null || TelephonyManager.PHONE_TYPE_NONE != tm.getPhoneType();
    }
    
    /**
     * Accepts only the three RingtoneManager types the context menu uses; any other value throws
     * IllegalArgumentException.
     */
    private String ringtoneTypeLabel(int type) {
    	switch (type) {
		case RingtoneManager.TYPE_RINGTONE:
			return getString(R.string.ringtone);
		case RingtoneManager.TYPE_NOTIFICATION:
			return getString(R.string.notification_sound);
		case RingtoneManager.TYPE_ALARM:
			return getString(R.string.alarm_sound);
		default:
			throw new IllegalArgumentException("Invalid type: " + type);
		}
    }
    
    /**
     * Chooses the share text in this order: the service's title x() when E() holds and the title
     * is not no_track, with b() appended when the current item's j() holds; else the playlist's
     * selected item through getDescription; else a line built from mStreamType. Because of the
     * last fallback the text is never empty, and an intent is always returned.
     */
    private Intent createShareIntent() {
		Intent shareIntent = null;
		String text = "";

		if (mAudioService != null && mAudioService.E()) {
			String titleText = mAudioService.x();
			if (titleText != null && titleText.length() > 0 &&
					!titleText.equals(getString(R.string.no_track)))
				text = getString(R.string.listening_to, titleText);
			AudioItem item = mAudioService.z();
			if (item != null && item.j()) {
			    if (text.length() > 0)
					text += " ";
				text += item.b();
			}
		} else if (mPlaylist != null && mPlaylist.j() != -1) {
			text = getDescription(mPlaylist.i());
		}
		
		if (text.length() == 0)
			text = getString(R.string.listening_to, ActivityUtils.a(this, mStreamType));

		shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
	    return shareIntent;
	}

	/**
	 * Keeps statusText in step with what is shown even when the view cannot be found, so the value
	 * saved in onSaveInstanceState matches the latest request.
	 */
	final void setTrackTitleText(String value) {
		this.statusText = value;
		if (mTitleTextView == null)
			mTitleTextView = (TextView) findViewById(R.id.track_title);
		if (mTitleTextView != null) {
			mTitleTextView.setText(value);
		}
	}

	/**
	 * When the menu item exists the spinner is shown at once and the pending flag cleared;
	 * otherwise the flag records the request for onCreateOptionsMenu to apply.
	 */
	private void showRefreshSpinner() {
		if (mRefreshItem != null) {
			mRefreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			mRefreshSpinning = false;
		} else {
			mRefreshSpinning = true;
		}
	}

	/**
	 * Also clears the pending flag, so a spinner requested before the menu existed is dropped too.
	 */
	final void hideRefreshSpinner() {
		if (mRefreshItem != null) {
			mRefreshItem.setActionView(null);
		}
		mRefreshSpinning = false;
	}

	/**
	 * Looks the seek bar up again on every call, because onStop nulls it. The bar is enabled only
	 * while the service plays this activity's playlist. Its range comes from G() and its position
	 * from A(), where -1 shows 0 and "0:00"; mProgressUpdater is rescheduled one second ahead
	 * while B() holds.
	 */
	final void updateSeekBar() {
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        if (mSeekBar != null) {
            if (mAudioService != null && isPlayingPlaylist()) {
                mSeekBar.setEnabled(true);
    			if (mAudioService.E()) {
                    mSeekBar.setMax(mAudioService.G());
    				// The title is taken from the service only when no title view is cached, which
    				// playTrack and onStop arrange by nulling the field.
    				if (mTitleTextView == null)
    					setTrackTitleText(mAudioService.x());
    				int position = mAudioService.A();
    				if (position != -1) {
    					mSeekBar.setProgress(position);
    					setCurrentTimeText(TimeFormatter.a(position));
           			} else {
           				mSeekBar.setProgress(0);
           				setCurrentTimeText("0:00");
           			}
           			int duration = mAudioService.G();
        			if (duration != -1)
        				setTotalTimeText(TimeFormatter.a(duration));
           			else
               			setTotalTimeText("0:00");

    					if (mAudioService.B()) {
    						mSeekBar.postDelayed(mProgressUpdater, 1000);
    					}
    			} else {
    				mSeekBar.setProgress(0);
    			}
    	        // A fresh SeekBarListener12 is attached on each call, replacing the previous one.
    	        mSeekBar.setOnSeekBarChangeListener(new SeekBarListener12(this));

		        updatePlayPauseButtons(mAudioService.B());
            } else {
	       		mSeekBar.setEnabled(false);
            }
        }
	}

	private void setTotalTimeText(String label) {
		if (mTotalTimeView == null)
			mTotalTimeView = (TextView)findViewById(R.id.time_total); 
		if (mTotalTimeView != null) {
			mTotalTimeView.setText(label);
		}
	}

	final void setCurrentTimeText(String label) {
		if (mCurrentTimeView == null)
			mCurrentTimeView = (TextView)findViewById(R.id.time_current); 
		if (mCurrentTimeView != null) {
			mCurrentTimeView.setText(label);
		}
	}
    
    /**
     * A missing REPEAT_MODE key gives OFF. An unrecognised stored name makes valueOf throw
     * IllegalArgumentException, and the playlist, service and OFF fallbacks are reached only when
     * getSharedPreferences returns null.
     */
    final RepeatMode getRepeatMode() {
    	RepeatMode value = null;

    	SharedPreferences sp = getSharedPreferences(
    			"com.mivorio.dev530702.app559216.AudioActivity", 0);
		if (sp != null) {
			String strValue = sp.getString("REPEAT_MODE", RepeatMode.OFF.name());
			value = RepeatMode.valueOf(strValue);
		}
		
		if (value == null) {
			if (mPlaylist != null) {
		    	value = mPlaylist.g();
			} else if (mAudioService != null) {
		    	value = mAudioService.I();
			} else {
				value = RepeatMode.OFF;
			}
		}
		
		return value;
    }
    
    /**
     * Mirrors getRepeatMode: a missing PLAYLIST_MODE key gives SEQUENTIAL, an unrecognised name
     * throws, and the fallbacks apply only when the preferences are null.
     */
    final PlayOrder getPlaylistMode() {
    	PlayOrder value = null;

    	SharedPreferences sp = getSharedPreferences(
    			"com.mivorio.dev530702.app559216.AudioActivity", 0);
		if (sp != null) {
			String strValue = sp.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name());
			value = PlayOrder.valueOf(strValue);
		}
		
		if (value == null) {
			if (mPlaylist != null) {
		    	value = mPlaylist.e();
			} else if (mAudioService != null) {
				value = mAudioService.H();
			} else {
				value = PlayOrder.SEQUENTIAL;
			}
		}
		
		return value;
    }

    /**
     * Records the first visible row and that row's top edge in pixels, which is negative when the
     * row is partly scrolled off. refreshList later restores both with setSelectionFromTop. These
     * live in the activity's own preferences, a separate file from the shuffle and repeat
     * settings.
     */
    private void savePositionState() {
		// Save position in list
		int index = getListView().getFirstVisiblePosition();
		View v = getListView().getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();

		SharedPreferences sp = getPreferences(0);
		if (sp != null) {
			SharedPreferences.Editor ed = sp.edit();
			if (ed != null) {
		        ed.putInt("listIndex", index);
		        ed.putInt("listTop", top);
		        // Player state and current track index are written only when a playlist exists;
		        // the list position is saved regardless.
		        if (mPlaylist != null) {
		        	ed.putString("playerState", mPlaylist.h().name());
		        	ed.putInt("currentTrack", mPlaylist.j());
		        }
		        ed.commit();
			}
		}
    }

	final boolean isPlayingPlaylist() {
		
        // True only when the service is bound, a playlist exists, and
        // mPlaylist.b(mAudioService.t()) holds. Controls and the state receiver use it to ignore
        // playback of some other playlist.
        return mAudioService != null && mPlaylist != null && mPlaylist.b(mAudioService.t());
	}
	
	/**
	 * The playlist is published as the manager's current one before the SAVE intent starts, so the
	 * service saves this object; the result comes back as PLAYLIST_SAVED.
	 */
	final void savePlaylist() {
		Intent intent = new Intent("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.action.SAVE", null, this,
				Audio108801_PlaylistManager.class);
        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", "Audio108801_playlist.json");
		Audio108801_PlaylistManager.setCurrentPlaylist(mPlaylist);
		startService(intent);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void onBackPressed() {
		ActivityHooks.g(this);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
        if (v != null) {
        	int id = v.getId();
        	// Play starts the service at the playlist's selected index j(), or at 0 without a
        	// playlist, after handing the playlist over, so the service plays what this list
        	// shows.
        	if (id == R.id.play) {
        		if (mAudioService != null) {
    				mAudioService.a(mPlaylist);
        			mAudioService.b();
        			Intent intent = new Intent(mAudioService.e(), null, this,
        					mAudioService.getClass());
        			intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", 
        					mPlaylist != null ? mPlaylist.j() : 0);
        			intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
        			startService(intent);
	        	}
           	} else if (id == R.id.pause) {
				if (mAudioService != null) {
					Intent intent = new Intent(mAudioService.f(), null, this,
							mAudioService.getClass());
					startService(intent);
	        	}
           	} else if (id == R.id.stop) {
				if (mAudioService != null) {
					Intent intent = new Intent(mAudioService.g(), null, this,
							mAudioService.getClass());
					startService(intent);
	        	}
           	} else if (id == R.id.prev) {
           		// When the service is playing this playlist the step goes to the service;
           		// otherwise only the local selection moves, with l() here and
           		// a(AdvanceMode.MANUAL) for next, and the list is redrawn to show it.
           		if (isPlayingPlaylist()) {
					Intent intent = new Intent(mAudioService.i(), null, this,
							mAudioService.getClass());
					startService(intent);
           		} else if (mPlaylist != null) {
           			mPlaylist.l();
        			BaseAdapter playlistAdapter = (BaseAdapter) getListAdapter();
        			if (playlistAdapter != null)
        				playlistAdapter.notifyDataSetChanged();
           		} else {
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
           		}
           	} else if (id == R.id.next) {
           		if (isPlayingPlaylist()) {
					Intent intent = new Intent(mAudioService.h(), null, this,
							mAudioService.getClass());
					startService(intent);
           		} else if (mPlaylist != null) {
           			mPlaylist.a(AdvanceMode.MANUAL);
        			BaseAdapter playlistAdapter = (BaseAdapter) getListAdapter();
        			if (playlistAdapter != null)
        				playlistAdapter.notifyDataSetChanged();
           		} else {
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
           		}
           	} else if (id == R.id.indicator_shuffle_box) {
           		// The shuffle box toggles: SEQUENTIAL becomes SHUFFLE and every other order
           		// becomes SEQUENTIAL.
           		PlayOrder order = getPlaylistMode();
            	switch (order) {
        		case SEQUENTIAL:
        			setShuffleMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
        			break;
        		default:
        			setShuffleMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
                	break;
        		}
           	} else if (id == R.id.indicator_repeat_box) {
           		// The repeat box cycles OFF, then ONE_TRACK, then ALL_TRACKS, then back to OFF.
           		RepeatMode value = getRepeatMode();
            	switch (value) {
        		case OFF:
            		setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
        			break;
        		case ONE_TRACK:
            		setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
        			break;
        		case ALL_TRACKS:
            		setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
                	break;
        		}
           	}
        }
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean processed = false;
		int id = item.getItemId();
		if (id != -1) {
			id += mListOffset;
			switch (item.getGroupId()) {
			case 1:
				if (mCanSetRingtone) {
		    		setItemAsSound(id, RingtoneManager.TYPE_RINGTONE);
				}
				break;
			case 2:
				if (mCanSetNotification) {
		    		setItemAsSound(id, RingtoneManager.TYPE_NOTIFICATION);
				}
				break;
			case 3:
				if (mCanSetAlarm) {
		    		setItemAsSound(id, RingtoneManager.TYPE_ALARM);
				}
				break;
			// Share sends the item's description as plain text and falls back to the stream-type
			// line when the description is empty, which getDescription, always wrapping its text,
			// does not produce here.
			case 4: {
				if (mCanShare) {
					Intent intent = null;
		    		String text = "";
		    		if (mPlaylist != null) {
		    			AudioItem audioItem = mPlaylist.b(id);
		    			if (audioItem != null) {
			    			text = getDescription(audioItem);
		    				if (text.length() == 0)
		    					text = getString(R.string.listening_to, ActivityUtils.a(this, mStreamType));
		    				
	    					intent = new Intent(android.content.Intent.ACTION_SEND);
		    			    intent.setType("text/plain");
		    			    intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		    			} else{ 
		    				Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
		    			}
		    		} else {
        				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
		    		}
	
		    	    if (intent != null) {
		    	    	startActivity(intent);
		    		}
				}
		    	}
			    break;
			// Group 6 records the item and opens progress dialog 3, whose onPrepareDialog starts
			// the metadata fetch for mTrackInfoItem.
			case 6:
				if (mPlaylist != null) {
					AudioItem audioItem = mPlaylist.b(id);
					if (audioItem != null) {
	    				audioItem.e().b();
						mTrackInfoItem = audioItem;
	    				showDialog(3);
					} 
				}
				break;
			// Groups 11 and 12 differ only in the final flag: a bound cache service is called
			// directly with true or false, otherwise a DOWNLOAD intent carries the same choice as
			// its AUTOPLAY extra. Items for which e().b() holds, or l() is false, are skipped.
			case 11: 
				if (mPlaylist != null) {
					AudioItem playlistItem;
					playlistItem = mPlaylist.b(id);
					if (playlistItem != null && playlistItem.l()
							&& !playlistItem.e().b()) {
						if (mAudioCacheService != null) {
							mAudioCacheService.a(playlistItem.b(), false, true);
						} else {
			    			Intent intent;
				        	intent = new Intent(
				        			"com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD", null,
				        			getApplicationContext(), AudioCacheService.class);
				        	intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI",
				        			playlistItem.b());
				        	intent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY",
				        			true);
				            startService(intent);
						}
					}
				}
				break;
			case 12: 
				if (mPlaylist != null) {
					AudioItem playlistItem;
					playlistItem = mPlaylist.b(id);
					if (playlistItem != null && playlistItem.l()
							&& !playlistItem.e().b()) {
						if (mAudioCacheService != null) {
							mAudioCacheService.a(playlistItem.b(), false, false);
						} else {
			    			Intent intent;
				        	intent = new Intent(
				        			"com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD", null,
				        			getApplicationContext(), AudioCacheService.class);
				        	intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI",
				        			playlistItem.b());
				        	intent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY",
				        			false);
				            startService(intent);
						}
					}
				}
				break;
			case 13: 
				if (mPlaylist != null && mAudioCacheService != null) {
					AudioItem playlistItem;
					playlistItem = mPlaylist.b(id);
					if (playlistItem != null) {
						mAudioCacheService.j(playlistItem.b());
					}
				}
				break;
			case 14: 
				playTrack(id);
				break;
			case 15: 
				playTrack(id);
				break;
			// Groups 16 and 17 send the same actions as the pause and stop buttons, and only when
			// the service is playing this playlist and mPlaylist.d(id) holds.
			case 16: 
				if (mAudioService != null && mPlaylist != null) {
			        boolean playlistMatch = mPlaylist.b(mAudioService.t()) 
			        		&& mPlaylist.d(id);
			        if (playlistMatch) {
						mAudioService.b();
						mAudioService.c(false);
						Intent intent = new Intent(mAudioService.f(), null,
								this, mAudioService.getClass());
						startService(intent);
					}
			    }
				break;
			case 17: 
				if (mAudioService != null && mPlaylist != null) {
			        boolean playlistMatch = mPlaylist.b(mAudioService.t()) 
			        		&& mPlaylist.d(id);
			        if (playlistMatch) {
						mAudioService.b();
						mAudioService.c(false);
						Intent intent = new Intent(mAudioService.g(), null,
								this, mAudioService.getClass());
						startService(intent);
                    }
				}
				break;
			// Group 18 calls the cache service's a(mPlaylist.a(id), 0) whether or not the service
			// is playing this track; the playback calls happen only on a match. The list is
			// redrawn only if one of the two branches ran.
			case 18: 
				if (mAudioService != null && mPlaylist != null) {
			        boolean playlistMatch = mPlaylist.b(mAudioService.t()) && mPlaylist.d(id);
		        	boolean handled = false;
			        if (playlistMatch) {
	                    mAudioService.b();
	                    mAudioService.c(false);
	                    mAudioService.a(0);
	                    if (mAudioCacheService != null) {
		        	    	mAudioCacheService.a(mPlaylist.a(id), 0);
						}
	                    handled = true;
                    } else if (mAudioCacheService != null) {
	        	    	mAudioCacheService.a(mPlaylist.a(id), 0);
	                    handled = true;
                    }
			        if (handled) {
			    		BaseAdapter playlistAdapter = (BaseAdapter) getListAdapter();
			    		if (playlistAdapter != null)
			    			playlistAdapter.notifyDataSetChanged();
			    	}
			    }
				break;
			// Group 19 calls the bound cache service directly or, without a binding, sends a
			// DELETE intent for the item's b() value.
			case 19: 
				if (mPlaylist != null) {
					AudioItem playlistItem;
					playlistItem = mPlaylist.b(id);
					if (playlistItem != null) {
				    	if (mAudioCacheService != null) {
							mAudioCacheService.k(playlistItem.b());
				    	} else {
							Intent intent = new Intent(
									"com.mivorio.dev530702.app559216.AudioCache.action.DELETE", null,
									getApplicationContext(),
									AudioCacheService.class);
							intent.putExtra(
									"com.mivorio.dev530702.app559216.extra.FROM_URI",
									playlistItem.b());
				        	startService(intent);
				    	}
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			processed = true;
		} else {
			processed = super.onContextItemSelected(item);
		}
		
		return processed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);
		final String metadataTheme = "classic";
		
        ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
        if (stub != null) {
        	stub.setLayoutResource(R.layout.music_controls);
        	stub.setInflatedId(View.NO_ID);
        	View musicControls = stub.inflate();
        	if (musicControls != null) {
				TextView textView = (TextView) musicControls.findViewById(R.id.track_title);
        	    if (textView != null) {
					try {
						// If ColorParser rejects the colour with IllegalArgumentException, the
						// title keeps its default colour.
						int color = ColorParser.a("#bebebe");
						textView.setTextColor(color);
					} catch (IllegalArgumentException e) {
					}
        	    }
        	} else {
        		// When inflation gives no view, the stub is hidden.
        		stub.setVisibility(View.GONE);
        	}
        }

        if (mPlayButton == null)
        	mPlayButton = (ImageButton) findViewById(R.id.play);
        if (mPlayButton != null) {
        	mPlayButton.setOnClickListener(this);
        }

	    if (mPauseButton == null)
	    	mPauseButton = (ImageButton) findViewById(R.id.pause);
        if (mPauseButton != null) {
        	mPauseButton.setOnClickListener(this);
        }
        ImageButton button = (ImageButton) findViewById(R.id.prev);
        if (button != null) {
        	button.setOnClickListener(this);
        }
        button = (ImageButton) findViewById(R.id.next);
        if (button != null) {
        	button.setOnClickListener(this);
        }

	    View indicator = findViewById(R.id.indicator_shuffle_box);
	    if (indicator != null) {
	    	indicator.setOnClickListener(this);
	    }
	    
	    indicator = findViewById(R.id.indicator_repeat_box);
	    if (indicator != null) {
		    indicator.setOnClickListener(this);
	    }

        if (mStreamType == -1) {
        	mStreamType = ActivityUtils.a((Context) this);
        }
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
        	ActivityUtils.a(actionBar, false, sThemeHelper.a(this, metadataTheme));
        	ActivityUtils.a(this, actionBar, mStreamType);
        }
		
		final ListView listView = getListView();
        registerForContextMenu(listView);

        View backgroundFrosting = findViewById(R.id.background_frosting);
		if (backgroundFrosting != null) {
		    // ARGB colour: an alpha of 0x7f (127 of 255, about half opaque) over the grey
		    // 0x333333.
		    backgroundFrosting.setBackgroundColor(0x7f333333);
		}
        
		boolean loading = false;
        if (savedInstanceState != null) {
        	mShowingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
        	mLastBad7Html = savedInstanceState.getString("LastBad7Html");
        	String lastHtmlText = "got mLastBad7Html: " + mLastBad7Html;
        	mTrackInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
        	// A saved item means a track-info fetch was in progress, which forces a fresh load
        	// (maximum age 0) further down.
        	loading = mTrackInfoItem != null;
        	mTrackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
        	mTrackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
        	mTrackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
        	mTrackInfoYear = savedInstanceState.getString("TrackInfoYear");
        	mTrackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
        	mTrackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
        	mTrackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
        	statusText = savedInstanceState.getString("StatusText");
        	if (statusText != null) {
        		setTrackTitleText(statusText);
        	}
        	mRefreshSpinning = savedInstanceState.getBoolean("StartProgressWhenActionReady");
        	mNeedRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
        	mPlaylistIsExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
         }
        
        pendingSync = false;
        if (Audio108801_PlaylistManager.isLoadingOrExpanding(this)) {
        	// On a first creation the expandable flag is computed here; after recreation the saved
        	// value is kept and must not be overwritten.
        	if (savedInstanceState == null) {
        		mPlaylistIsExpandable = Playlist.a(this, R.array.Audio108801_track_types, R.array.Audio108801_track_files);
        		mNeedRefreshAction = mPlaylistIsExpandable;
        	}
        	
        	if (Audio108801_PlaylistManager.isExpanding(this)) {
        		showRefreshSpinner();
        	}
        } else {
        	mPlaylistIsExpandable = Playlist.a(this, R.array.Audio108801_track_types, R.array.Audio108801_track_files);
        		
        	if (mPlaylistIsExpandable) {
        		mNeedRefreshAction = true;
        		// For example, a restored dialog or pending fetch asks for a maximum age of 0
        		// milliseconds; otherwise 24 * 60 * 60 * 1000 = 86,400,000 ms accepts a saved
        		// playlist up to a day old.
        		loadPlaylist(mShowingTrackInfo || loading ? 0L : 24 * 60 * 60 * 1000L); 
        	} else {
        		PlaylistExpander expander = new PlaylistExpander(this)
        			.setCacheDir("Audio108801/playlist_559216_530702_108801")
    				.setCacheFiles(this, R.array.Audio108801_track_files, R.array.Audio108801_track_titles, R.array.Audio108801_track_descriptions, R.array.Audio108801_track_types)
        			.setLoadMode(PlaylistLoadMode.AUTOMATIC)
        			.setAlbumArtMode(getPlaylistMode())
        			.setRepeatMode(getRepeatMode())
        			.setReceiverClassName(getClass().getName());
    			
        		mPlaylist = expander.expand();
	        	refreshList(listView);
        	}
        }
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ActivityHooks.a(this, (LinearLayout)findViewById(R.id.contentLayout));

		AnalyticsHelper.a(this);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
		Display display = wm.getDefaultDisplay();
		if (display != null)
			mRotation = display.getRotation();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    	int position = info.position + mListOffset;
    	if (mPlaylist != null && mPlaylist.e(position)) {
    		AudioItem audioItem = mPlaylist.b(position);
        
    		if (audioItem != null) {
            	menu.setHeaderTitle(audioItem.c());
                menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
    		} else {
            	menu.setHeaderTitle(R.string.audio_context_menu_title);
    		}

    		if (mCanSetRingtone && hasTelephony()) {
	                menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
    		}
    		if (mCanSetNotification) {
            	menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
    		}
    		if (mCanSetAlarm) {
            	menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
    		}
    		if (mCanShare) {
    			menu.add(4, info.position, 0, R.string.audio_context_menu_share);
    		}
    	}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) {
		case 0: {
			dialog = AboutDialogFactory.createAboutDialog(this);
			break;
		}
		case 2: {
			LayoutInflater factory = LayoutInflater.from(this);
			mTrackInfoView = factory.inflate(R.layout.audio_track_info, null);
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.track_info_dialog_title)
					.setView(mTrackInfoView)
					.setPositiveButton(android.R.string.ok, new DialogClickResetAlt(this))
					.setOnCancelListener(new DialogCancelResetAlt(this))
					.create();
			break;
		}
		case 3: {
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.getting_track_info));
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(new DialogCancelTaskAlt(this));
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
		
		if (mShowShare) {
			MenuItem shareItem = menu.findItem(R.id.share);
			
			ShareActionProvider mShareActionProvider = null;
			if (shareItem != null) {
				mShareActionProvider = (ShareActionProvider) shareItem.getActionProvider();
			
			    if (mShareActionProvider != null) {
				    mShareActionProvider.a("share_history.xml");
				    mShareActionProvider.a(createShareIntent());
			    }
			}
		} else {
			menu.removeItem(R.id.share);
		}
		
		inflater.inflate(R.menu.default_options_menu, menu);

		if (mNeedRefreshAction) {
			mRefreshItem = menu.findItem(R.id.refresh);
			if (mRefreshSpinning) {
				showRefreshSpinner();
			}
		} else {
			mRefreshItem = null;
			menu.removeItem(R.id.refresh);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		ActivityHooks.f(this);
		super.onDestroy();
		AudioService service = mAudioService;
		if (mGetTrackInfoTask != null) {
			mGetTrackInfoTask.cancel(true);
			mGetTrackInfoTask = null;
		}
		mTrackInfoItem = null;
		mAudioService = null;
		if (mAlbumArtView != null) {
			mAlbumArtView.setImageDrawable(null);
			mAlbumArtView.setBackgroundDrawable(null);
			mAlbumArtView = null;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		int offsetPosition = mListOffset + position;
		// Negative playlist indexes are ignored; a tap on a valid row starts that track.
		if (offsetPosition >= 0) {
			playTrack(offsetPosition);
		}
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = false;
		switch (item.getItemId()) {
	        case R.id.stop:
	           	if (mAudioService != null) {
					Intent intent = new Intent(mAudioService.g(), null, this,
							mAudioService.getClass());
					startService(intent);
	        	}
	        	processed = true;
	            break;
		// The scroll position is saved before expanding so that refreshList, run when the
		// expansion broadcast arrives, restores the same place.
		case R.id.refresh: {
			savePositionState();
			expandPlaylist();
			processed = true;
		}
			break;
		case R.id.share:
	    	Intent intent = createShareIntent();
			startActivity(intent);
			processed = true;
			break;
        // The shuffle items leave processed false, so ActivityUtils and the superclass also see
        // them after the mode has changed.
        case R.id.shuffle_mode_on:
        	setShuffleMode(PlayOrder.SHUFFLE, null);
        	break;
        case R.id.shuffle_mode_off:
			setShuffleMode(PlayOrder.SEQUENTIAL, null);
        	break;
        // The repeat items act and count as handled only while a playlist exists.
        case R.id.repeat_mode_off:
        	if (mPlaylist != null) {
        		setRepeatMode(RepeatMode.OFF, null);
    			processed = true;
        	}
        	break;
        case R.id.repeat_mode_single:
        	if (mPlaylist != null) {
        		setRepeatMode(RepeatMode.ONE_TRACK, null);
    			processed = true;
        	}
        	break;
        case R.id.repeat_mode_all:
        	if (mPlaylist != null) {
        		setRepeatMode(RepeatMode.ALL_TRACKS, null);
    			processed = true;
        	}
        	break;
        case R.id.goto_current_track:
			if (mPlaylist != null) {
				AudioService service = mAudioService;
			}
			Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
        	processed = true;
			break;
		default:
			break;
		}
		return processed || ActivityUtils.a(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		ActivityHooks.d(this);
		super.onPause();
		// Saving after the superclass call keeps the scroll position current on every pause, not
		// only when a refresh is requested.
		savePositionState();

		mConfigChanging = false;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 2) {
			if (mShowingTrackInfo && mTrackInfoView != null) {
	        	TextView textView = (TextView) mTrackInfoView.findViewById(R.id.title_text);
	        	if (textView != null) {
            		if (mTrackInfoTitle != null && mTrackInfoTitle.length() > 0) {
			        	textView.setText(mTrackInfoTitle);
            		} else {
            			textView.setText(getString(R.string.track_has_no_title));
            		}
	        	}
	
	        	View header = mTrackInfoView.findViewById(R.id.artist_heading);
	        	View line = mTrackInfoView.findViewById(R.id.artist_line);
	        	textView = (TextView) mTrackInfoView.findViewById(R.id.artist_text);
	        	if (mTrackInfoArtist != null && mTrackInfoArtist.length() > 0) {
	        		if (header != null)
	        			header.setVisibility(View.VISIBLE);
	        		if (line != null)
	        			line.setVisibility(View.VISIBLE);
	        		if (textView != null) {
	        			textView.setText(mTrackInfoArtist);
	        			textView.setVisibility(View.VISIBLE);
	        		}
	        	} else {
	        		if (header != null)
	        			header.setVisibility(View.GONE);
	        		if (line != null)
	        			line.setVisibility(View.GONE);
	        		if (textView != null)
	        			textView.setVisibility(View.GONE);
	        	}
	
	        	header = mTrackInfoView.findViewById(R.id.album_heading);
	        	line = mTrackInfoView.findViewById(R.id.album_line);
	        	textView = (TextView) mTrackInfoView.findViewById(R.id.album_text);
	        	if (mTrackInfoAlbum != null && mTrackInfoAlbum.length() > 0) {
	        		if (header != null)
	        			header.setVisibility(View.VISIBLE);
	        		if (line != null)
	        			line.setVisibility(View.VISIBLE);
	        		if (textView != null) {
	        			textView.setText(mTrackInfoAlbum);
	        			textView.setVisibility(View.VISIBLE);
	        		}
	        	} else {
	        		if (header != null)
	        			header.setVisibility(View.GONE);
	        		if (line != null)
	        			line.setVisibility(View.GONE);
	        		if (textView != null)
	        			textView.setVisibility(View.GONE);
	        	}
	
	        	header = mTrackInfoView.findViewById(R.id.year_heading);
	        	line = mTrackInfoView.findViewById(R.id.year_line);
	        	textView = (TextView) mTrackInfoView.findViewById(R.id.year_text);
	        	if (mTrackInfoYear != null && mTrackInfoYear.length() > 0) {
	        		if (header != null)
	        			header.setVisibility(View.VISIBLE);
	        		if (line != null)
	        			line.setVisibility(View.VISIBLE);
	        		if (textView != null) {
	        			textView.setText(mTrackInfoYear);
	        			textView.setVisibility(View.VISIBLE);
	        		}
	        	} else {
	        		if (header != null)
	        			header.setVisibility(View.GONE);
	        		if (line != null)
	        			line.setVisibility(View.GONE);
	        		if (textView != null)
	        			textView.setVisibility(View.GONE);
	        	}
	
	        	header = mTrackInfoView.findViewById(R.id.shoutcast_heading);
	        	line = mTrackInfoView.findViewById(R.id.shoutcast_line);
	        	textView = (TextView) mTrackInfoView.findViewById(R.id.shoutcast_text);
	        	if (mTrackInfoShoutcast != null && mTrackInfoShoutcast.length() > 0) {
	        		if (header != null)
	        			header.setVisibility(View.VISIBLE);
	        		if (line != null)
	        			line.setVisibility(View.VISIBLE);
	        		if (textView != null) {
	        			textView.setText(mTrackInfoShoutcast);
	        			textView.setVisibility(View.VISIBLE);
	        		}
	        	} else {
	        		if (header != null)
	        			header.setVisibility(View.GONE);
	        		if (line != null)
	        			line.setVisibility(View.GONE);
	        		if (textView != null)
	        			textView.setVisibility(View.GONE);
	        	}
	
	        	header = mTrackInfoView.findViewById(R.id.description_heading);
	        	line = mTrackInfoView.findViewById(R.id.description_line);
	        	textView = (TextView) mTrackInfoView.findViewById(R.id.description_text);
	        	if (mTrackInfoDescription != null && mTrackInfoDescription.length() > 0) {
	        		if (header != null)
	        			header.setVisibility(View.VISIBLE);
	        		if (line != null)
	        			line.setVisibility(View.VISIBLE);
	        		if (textView != null) {
	        			textView.setText(mTrackInfoDescription);
	        			textView.setVisibility(View.VISIBLE);

	        			// Restoring the scroll position is posted so it runs after the dialog has
	        			// been laid out; scrolling earlier would have no content height to scroll
	        			// through.
	        			ScrollView scrollView = (ScrollView) mTrackInfoView.findViewById(R.id.scrollview);
	        			if (scrollView != null) {
	        				scrollView.post(new ScrollToPositionAlt2(this, scrollView));
	        			}
	        		}
	        	} else {
	        		if (header != null)
	        			header.setVisibility(View.GONE);
	        		if (line != null)
	        			line.setVisibility(View.GONE);
	        		if (textView != null)
	        			textView.setVisibility(View.GONE);
	        	}
			}
		} else if (id == 3) {
			final AudioItem trackInfoItem = mTrackInfoItem;
			if (trackInfoItem != null) {
    			PlaylistEntryType type = trackInfoItem.e();
	    		// Items for which e().b() holds are fetched by URI with MetadataFetchTask unless
	    		// the URI matches mLastBad7Html, in which case the dialog is shown at once with
	    		// the empty TrackInfo2.a().
	    		if (type.b()) {
	    			if (differsFromLastHtml(trackInfoItem.b())) {
						mTrackInfoItem = trackInfoItem;
						TrackResultListenerAlt listener = new TrackResultListenerAlt(this, trackInfoItem);
						MetadataFetchTask task = new MetadataFetchTask(listener);
						mGetTrackInfoTask = task;
						task.execute(trackInfoItem.b());
	    			} else {
	    				showTrackInfo(trackInfoItem, TrackInfo2.a());
	    			}
	    		} else {
					mTrackInfoItem = trackInfoItem;
					TrackInfoApplierAlt trackInfoApplier = new TrackInfoApplierAlt(this, trackInfoItem);
	        		// When i() holds the item is read from assets: its b() path is joined to the
	        		// playlist folder d() when that is non-empty, so "audio" and "t.mp3" give
	        		// "audio/t.mp3". An asset that cannot be opened clears the fetch state and
	        		// posts ShowTrackInfoTaskAlt for the item.
	        		if (trackInfoItem.i()) {
	        			MetadataTask task = new MetadataTask(trackInfoApplier);
	        			mGetTrackInfoTask = task;
	        			try {
	        				String path = trackInfoItem.b();
	        				String folderPath = mPlaylist != null ? mPlaylist.d() : null;
	        				if (folderPath != null && !"".equals(folderPath))
	        					path = folderPath + "/" + path;
							task.execute(getAssets().openFd(path));
						} catch (IOException e) {
							e.printStackTrace();
							mGetTrackInfoTask = null;
							mTrackInfoItem = null;
							if (mHandler != null)
								mHandler.post(new ShowTrackInfoTaskAlt(this, trackInfoItem));
						}
	        		} else {
	        			// Items for which i() is false are loaded by StreamLoadTask from their b()
	        			// value.
	        			StreamLoadTask task = new StreamLoadTask(trackInfoApplier);
	        			mGetTrackInfoTask = task;
	            		task.execute(trackInfoItem.b());
	        		}
	    		}
			} else if (mHandler != null) {
				mHandler.post(new TrackInfoErrorToastAlt(this));
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Ticks the submenu entry that matches the persisted mode: SEQUENTIAL maps to
		// shuffle_mode_off and any other order to shuffle_mode_on.
		MenuItem shuffleItem = menu.findItem(R.id.shuffle_mode);
		if (shuffleItem != null) {
			SubMenu submenu = shuffleItem.getSubMenu(); 
			if (submenu != null) {
		        PlayOrder order = getPlaylistMode();
		        MenuItem item = submenu.findItem(order == PlayOrder.SEQUENTIAL ? 
		        				R.id.shuffle_mode_off :
		        				R.id.shuffle_mode_on);
				if (item != null) {
					item.setChecked(true);
				}
			}
		}
		
		MenuItem repeatItem = menu.findItem(R.id.repeat_mode);
		if (repeatItem != null) {
			SubMenu submenu = repeatItem.getSubMenu(); 
			if (submenu != null) {
		        RepeatMode value = getRepeatMode();
		        int id = R.id.repeat_mode_off;
		        switch (value) {
				case OFF:
					id = R.id.repeat_mode_off;
					break;
				case ONE_TRACK:
					id = R.id.repeat_mode_single;
					break;
				case ALL_TRACKS:
					id = R.id.repeat_mode_all;
					break;
				default:
					id = R.id.repeat_mode_off;
				}
		        MenuItem item = submenu.findItem(id);
				if (item != null) {
					item.setChecked(true);
				}
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// On returning to the activity, an expandable playlist is refreshed according to the
		// manager's stored status: EXPANDED expands again, SAVED reloads with a one-day maximum
		// age, and any other status does nothing.
		if (mPlaylistIsExpandable) {
	    	ActivityHooks.c();
			PlaylistStatus status = Audio108801_PlaylistManager.readStatus(this);
			if (status == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (status == PlaylistStatus.SAVED) {
				loadPlaylist(86400000L);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
	    // Only held here; onResume applies it, after the list has been rebuilt.
	    mListState = state.getParcelable("listState");

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	    // Restore list state
		if (mListState != null) {
			getListView().onRestoreInstanceState(mListState);
		    mListState = null;
		}

		ActivityHooks.e(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		mConfigChanging = true;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		
        // Save list state
        mListState = getListView().onSaveInstanceState();
        state.putParcelable("listState", mListState);

        if (mTrackInfoItem != null) {
        	state.putParcelable("GettingTrackInfo", mTrackInfoItem);
        }
        state.putString("LastBad7Html", mLastBad7Html);
        state.putBoolean("ShowingTrackInfo", mShowingTrackInfo);
        
        // The scroll offset is captured only while the dialog is showing; otherwise the key is
        // absent and onCreate restores 0.
        if (mShowingTrackInfo && mTrackInfoView != null) {
        	View scrollView = mTrackInfoView.findViewById(R.id.scrollview);
        	if (scrollView != null) {
        		mTrackInfoScrollY = scrollView.getScrollY();
        		state.putInt("TrackInfoScrollY", mTrackInfoScrollY);
        	}
		}
        state.putString("TrackInfoTitle", mTrackInfoTitle);
    	state.putString("TrackInfoAlbum", mTrackInfoAlbum);
    	state.putString("TrackInfoArtist", mTrackInfoArtist);
    	state.putString("TrackInfoYear", mTrackInfoYear);
    	state.putString("TrackInfoShoutcast", mTrackInfoShoutcast);
    	state.putString("TrackInfoDescription", mTrackInfoDescription);
        state.putBoolean("StartProgressWhenActionReady", mRefreshSpinning);
        state.putBoolean("NeedRefreshAction", mNeedRefreshAction);
        state.putBoolean("PlaylistIsExpandable", mPlaylistIsExpandable);
        state.putString("StatusText", statusText);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		ActivityHooks.b(this);
		
		ActivityUtils.a(getSupportActionBar(), mStreamType);

		mPlaybackMode = PodcastPreferences.a(this);
		
		if (!mServiceBound && !mBindRequested) {
			mBindRequested = true;
			Intent intent = new Intent(
					"com.mivorio.dev530702.app559216.audio.action.START", null, this,
					AudioService.class);
			intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
			bindService(intent, mAudioServiceConnection,
					Context.BIND_AUTO_CREATE);
		}

        if (mAudioServiceReceiver == null) {
        	IntentFilter audioServiceFilter = new IntentFilter(
        			"com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED");
        	audioServiceFilter.addAction("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED");
        	audioServiceFilter.addAction("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED");
        	audioServiceFilter.addAction("com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED");
        	audioServiceFilter.addAction("com.mivorio.dev530702.app559216.broadcast.ERROR");
        	audioServiceFilter.addCategory(Intent.CATEGORY_DEFAULT);
        	mAudioServiceReceiver = new AudioServiceReceiver(this);
        	if (mAudioServiceReceiver != null) {
        		registerReceiver(mAudioServiceReceiver, audioServiceFilter);
        	}
        }

        if (mSetRingtoneReceiver == null) {
        	IntentFilter setRingtoneFilter = new IntentFilter(
        			"com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET");
        	setRingtoneFilter.addAction("com.mivorio.dev530702.app559216.SetRingtoneService.ERROR");
        	setRingtoneFilter.addCategory(Intent.CATEGORY_DEFAULT);
        	mSetRingtoneReceiver = new SetRingtoneReceiver(this);
        	if (mSetRingtoneReceiver != null) {
        		registerReceiver(mSetRingtoneReceiver, setRingtoneFilter);
        	}
        }

        if (mPlaylistManagerReceiver == null) {
        	IntentFilter playlistManagerFilter = new IntentFilter(
        			"com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.PLAYLIST_LOADED");
        	playlistManagerFilter.addAction("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
        	playlistManagerFilter.addAction("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.PLAYLIST_SAVED");
        	playlistManagerFilter.addAction("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
        	playlistManagerFilter.addAction("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.ERROR");
        	playlistManagerFilter.addCategory(Intent.CATEGORY_DEFAULT);
        	mPlaylistManagerReceiver = new PlaylistManagerReceiver(this);
        	if (mPlaylistManagerReceiver != null) {
        		registerReceiver(mPlaylistManagerReceiver, playlistManagerFilter);
        	}
        }

        // The cache service keeps the rows' cache states; its changes start a cache sync.
        bindService(new Intent(this, AudioCacheService.class), mSecondServiceConnection, Context.BIND_AUTO_CREATE);
        if (mAudioCacheServiceReceiver == null) {
        	IntentFilter cacheFilter = new IntentFilter("com.mivorio.dev530702.app559216.AudioCache.broadcast.STATUS_CHANGE");
        	cacheFilter.addAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.DELETED");
        	cacheFilter.addCategory(Intent.CATEGORY_DEFAULT);
        	// The activity is assigned before registration, so onReceive always has an activity to
        	// call.
        	mAudioCacheServiceReceiver = new AudioCacheServiceReceiver();
        	mAudioCacheServiceReceiver.activity = this;
        	registerReceiver(mAudioCacheServiceReceiver, cacheFilter);
        }

        updateSeekBar();
	}

	// Reconciles the cache states of the rows with the two services, then redraws the list.
	void startCacheSync() {
		// A running refresh task is cancelled before a new one starts, so results from an older
		// sync cannot follow a newer one.
		if (mLoadTask != null) {
			mLoadTask.cancel(true);
		}
		PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
		if (adapter != null) {
			// The adapter is given the current cache service, which may be null after onStop,
			// before it redraws.
			adapter.cacheService = mAudioCacheService;
			adapter.notifyDataSetChanged();
		}
		mLoadTask = new CacheRefreshTask13();
		mLoadTask.activity = this;
		mLoadTask.execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if (mPlaylistIsExpandable && !Audio108801_PlaylistManager.isSavingOrExpanding(this)) {
			savePlaylist();
		}

		if (mLoadTask != null) {
			mLoadTask.cancel(true);
			mLoadTask = null;
		}
		
		// Unbinding also happens for a bind that was requested but has not connected yet.
		if (mServiceBound || mBindRequested) {
			unbindService(mAudioServiceConnection);
	    	mServiceBound = false;
	    	mBindRequested = false;
		}
		
		if (mAudioServiceReceiver != null) {
			unregisterReceiver(mAudioServiceReceiver);
			mAudioServiceReceiver = null;
		}
		
        if (mSetRingtoneReceiver != null) {
        	unregisterReceiver(mSetRingtoneReceiver);
        	mSetRingtoneReceiver = null;
        }
        
        if (mPlaylistManagerReceiver != null) {
        	unregisterReceiver(mPlaylistManagerReceiver);
        	mPlaylistManagerReceiver = null;
        }

        if (mAudioCacheServiceReceiver != null) {
        	unregisterReceiver(mAudioCacheServiceReceiver);
        	mAudioCacheServiceReceiver = null;
        }
        // The cache connection is unbound on every stop, matching the unconditional bind in
        // onStart.
        unbindService(mSecondServiceConnection);
        mCacheEnabled = false;
        mAudioCacheService = null;

        // View references are dropped so the next start looks them up again, and the ticker's b()
        // call with a visible time label leaves the time showing while stopped.
        mTitleTextView = null;
        mSeekBar = null;
        mProgressTicker.b();
        if (mCurrentTimeView != null)
            mCurrentTimeView.setVisibility(View.VISIBLE);
		
		hideRefreshSpinner();
		
		ActivityHooks.c(this);
	}

	@Override
	protected void onUserLeaveHint() {
		AudioService service = mAudioService;
	}

	// The static members below are what the helper classes call by their slot names.

	static int currentPlaylistIndex() {
		// Returns 1 while sInitialFlag is true and 0 otherwise.
		return sInitialFlag ? 1 : 0;
	}

	/** The helpers call this when the service or the position changes; nothing here depends on it. */
	static void refreshPlayback() {
	}

	/** Dialog 2 is filled from the mTrackInfo fields in onPrepareDialog, so nothing to prepare. */
	static void refreshTrackInfoViews(Audio108801 audio) {
	}

	/**
	 * Each STATUS_CHANGE or DELETED cache broadcast triggers a full startCacheSync; the
	 * broadcast's extras are not read.
	 */
	public static class AudioCacheServiceReceiver extends BroadcastReceiver {
		Audio108801 activity;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			activity.startCacheSync();
		}
	}

	/**
	 * Every playback broadcast is ignored unless the service is playing this activity's playlist,
	 * so a second player instance cannot move these controls.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver {
		final Audio108801 activity;

		public AudioServiceReceiver(Audio108801 activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (activity.isPlayingPlaylist()) {
	            if ("com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED".equals(action)) {
	            	String stateName = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.STATE");
	            	intent.getIntExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
	            	// The STATE extra must hold a PlayerState constant name; a missing or unknown
	            	// name makes valueOf throw.
	            	PlayerState state = PlayerState.valueOf(stateName);
	    			switch (state) {
	                // Preparing shows the service title, switches to the pause button and resets
	                // the progress shown to 0 and "0:00" before any position arrives.
	                case Preparing:
	                	if (activity.mAudioService != null) {
	    	    			activity.setTrackTitleText(activity.mAudioService.x());
	                	}
			        	activity.updatePlayPauseButtons(true);
					    if (activity.mProgressTicker != null && activity.mCurrentTimeView != null) {
		        			activity.mProgressTicker.b();
		        			activity.mCurrentTimeView.setVisibility(View.VISIBLE);
					    }
			        	if (activity.mSeekBar != null)
			        		activity.mSeekBar.setProgress(0);
			        	activity.setCurrentTimeText("0:00");
	                	break;
	                case Playing:
				    	activity.updateSeekBar();
			        	activity.updatePlayPauseButtons(true);
					    if (activity.mProgressTicker != null && activity.mCurrentTimeView != null) {
		        			activity.mProgressTicker.b();
		        			activity.mCurrentTimeView.setVisibility(View.VISIBLE);
					    }
	                	break;
	                // Paused calls a() on the progress ticker instead of b(), the call used by
	                // every other state.
	                case Paused:
	        			activity.updatePlayPauseButtons(false);
					    if (activity.mProgressTicker != null) {
		        			activity.mProgressTicker.a();
					    }
	                	break;
	                case Stopped:
			        	if (activity.mSeekBar == null)
			        		activity.mSeekBar = (SeekBar) activity.findViewById(R.id.seekbar);
			        	if (activity.mSeekBar != null)
			        		activity.mSeekBar.setProgress(0);
			        	activity.setCurrentTimeText("0:00");
			        	activity.updatePlayPauseButtons(false);
					    if (activity.mProgressTicker != null && activity.mCurrentTimeView != null) {
		        			activity.mProgressTicker.b();
		        			activity.mCurrentTimeView.setVisibility(View.VISIBLE);
					    }
					    // On stop the title is blanked, unless it is null or already no_track,
					    // which is kept.
					    if (activity.statusText != null &&
					    		!(activity.statusText.equals(activity.getString(R.string.no_track))))
			    			activity.setTrackTitleText("");
	                	break;
	                default:
	                	break;
	    			}
			        // Every state change redraws the list, so each row's playing indicator follows
			        // the service.
			        BaseAdapter playlistAdapter = (BaseAdapter)activity.getListAdapter(); 
			        if (playlistAdapter != null)
			        	playlistAdapter.notifyDataSetChanged();
	            } else if ("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED".equals(action)) {	            	
		        	if (activity.mSeekBar != null) {
		        		// A missing SEEK_POSITION extra is read as 0.
		        		int position = intent.getIntExtra("com.mivorio.dev530702.app559216.extra.SEEK_POSITION", 0);
	    				activity.mSeekBar.setProgress(position);
	    	        	activity.setCurrentTimeText(TimeFormatter.a(position));
		        	}
	            } else if ("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {	            	
	            	String title = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.NOW_PLAYING_TEXT");
					// An empty now-playing text shows no_track. A non-empty one is blanked while
					// the service is Stopped and the current status text is neither null nor
					// no_track.
					if (title == null || title.length() == 0) {
						title = activity.getString(R.string.no_track);
					} else {
						if (activity.mAudioService != null && activity.mAudioService.u() == PlayerState.Stopped
								&& activity.statusText != null &&
					    		!(activity.statusText.equals(activity.getString(R.string.no_track))))
				    		title = "";
					}
			    	activity.setTrackTitleText(title);
	            } else if ("com.mivorio.dev530702.app559216.broadcast.ERROR".equals(action)) {
	            	String msg = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE");
	
	            	if (msg != null)
				    	activity.setTrackTitleText(msg);
	            }
			}
		}
	}

	/**
	 * Swaps in the playlist delivered by the manager and pushes it to the service. A missing
	 * playlist is treated as nothing loaded, and NOT_LOADED falls through to an expansion.
	 */
	public static class PlaylistManagerReceiver extends BroadcastReceiver {
		final Audio108801 activity;

		public PlaylistManagerReceiver(Audio108801 activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
		        // Computed before mPlaylist is replaced, so it compares the service against the
		        // old playlist; a service with no playlist also counts as a match.
		        boolean isPlayingPlaylist = activity.mAudioService != null &&
		        		(activity.mAudioService.t() == null || activity.mAudioService.t().b(activity.mPlaylist));
		        RepeatMode repeatMode = activity.getRepeatMode();
		        PlayOrder playOrder = activity.getPlaylistMode();
				Playlist targetPlaylist = Audio108801_PlaylistManager.getCurrentPlaylist();
				if (targetPlaylist != null) {
					activity.mPlaylist = targetPlaylist;
					// The persisted repeat and shuffle modes are applied to the loaded playlist
					// before the service sees it, so a saved playlist file cannot override the
					// user's settings.
					activity.mPlaylist.a(repeatMode);
					activity.mPlaylist.a(playOrder);

					activity.syncServicePlaylist(activity.mPlaylist);
					
					activity.refreshList(activity.getListView());
					activity.updateShuffleIcon(activity.getPlaylistMode());
					activity.updateRepeatIcon(activity.getRepeatMode());
					// Saving straight after the load refreshes the stored file's age.
					activity.savePlaylist();
					if (isPlayingPlaylist) {
						activity.mAudioService.a(activity.mPlaylist);
				        activity.mAudioService.b();
					}
			    	activity.updateSeekBar();
			    	
			        // If the service is paused, the progress ticker gets a() to match the Paused
			        // state.
			        if (activity.mAudioService != null && activity.isPlayingPlaylist() && 
			        		activity.mAudioService.u() == PlayerState.Paused) {
			            if (activity.mProgressTicker != null)
			    			activity.mProgressTicker.a();
			        }
				}
			} else if ("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED"
					.equals(action)) {
				activity.expandPlaylist();
			} else if ("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.PLAYLIST_EXPANDED"
					.equals(action)) {
		        // Same steps as PLAYLIST_LOADED but with no save, since the expand request asked
		        // the service to save it; the spinner is hidden even when no playlist arrived.
		        boolean isPlayingPlaylist = activity.mAudioService != null &&
		        		(activity.mAudioService.t() == null || activity.mAudioService.t().b(activity.mPlaylist));
		        RepeatMode repeatMode = activity.getRepeatMode();
		        PlayOrder playOrder = activity.getPlaylistMode();
				Playlist targetPlaylist = Audio108801_PlaylistManager.getCurrentPlaylist();
				if (targetPlaylist != null) {
					activity.mPlaylist = targetPlaylist;
					activity.mPlaylist.a(repeatMode);
					activity.mPlaylist.a(playOrder);

					activity.syncServicePlaylist(activity.mPlaylist);
					
					activity.refreshList(activity.getListView());
					activity.updateShuffleIcon(activity.getPlaylistMode());
					activity.updateRepeatIcon(activity.getRepeatMode());
					if (isPlayingPlaylist) {
						activity.mAudioService.a(activity.mPlaylist);
				        activity.mAudioService.b();
					}
				}
				activity.hideRefreshSpinner();
			} else if ("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.ERROR".equals(action)) {
				String message = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS");
				if (message != null) {
					// STATUS must hold a PlaylistStatus constant name, or valueOf throws; only
					// ERROR_EXPANDING causes a visible change.
					PlaylistStatus status = PlaylistStatus.valueOf(message);
					switch (status) {
					case ERROR_EXPANDING:
						activity.hideRefreshSpinner();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Registered in onStart for the RINGTONE_SET and ERROR broadcasts from SetRingtoneService, and
	 * unregistered in onStop.
	 */
	public static class SetRingtoneReceiver extends BroadcastReceiver {
		final Audio108801 activity;
		
		public SetRingtoneReceiver(Audio108801 activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The outcome of setting a sound is not reported to the user.
			String action = intent.getAction();
			if (!"com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET".equals(action)) {
				"com.mivorio.dev530702.app559216.SetRingtoneService.ERROR".equals(action);
			}
		}
	}

}

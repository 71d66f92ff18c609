/*
 * Runs a playlist screen: a list of tracks with transport buttons, a seek bar, shuffle and repeat
 * toggles, per-track context actions and a track-info dialog. The playlist comes from
 * Audio108815_PlaylistManager, which loads, expands or saves it on request and replies with
 * broadcasts; PlaylistManagerReceiver turns each reply into a new mPlaylist, a rebound adapter and
 * a sync with the bound AudioService. Playback commands go to AudioService as intents, and its
 * state broadcasts drive the buttons, title line and seek bar. AudioCacheService is bound on every
 * start so rows can show cache state, and each cache broadcast restarts a CacheSyncTask. Bindings
 * and receivers are set up in onStart and released in onStop, which also clears the service fields
 * and some cached views.
 */
package com.mivorio.dev530702.app559216;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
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
import android.widget.SeekBar.OnSeekBarChangeListener;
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

/**
 * Acts as the click listener for every transport button and both indicator boxes; onCreate
 * registers it on each view it finds.
 */
public class Audio108815 extends SherlockListActivity implements View.OnClickListener 
{
/**
 * Set true in onRetainNonConfigurationInstance and back to false in each onPause.
 */
private boolean stateRetained;
	/**
	 * In-memory playlist shown by the list; null until built from resources or delivered by the
	 * playlist manager, and replaced on each load or expansion broadcast.
	 */
	Playlist mPlaylist;
	private ImageButton mPlayButton;
	private ImageButton mPauseButton;
	SeekBar mSeekBar;
	TextView mCurrentTimeView;
	private TextView mTotalTimeView;
	private TextView mTrackTitleView;
	private ImageView mFrostingView;
	/**
	 * List scroll state taken in onRestoreInstanceState and applied once in onResume.
	 */
	private Parcelable mListState;
	private boolean mRingtoneAllowed = true;
	private boolean mNotificationAllowed = true;
	private boolean mAlarmAllowed = true;
	private boolean mShareAllowed = true;
	/**
	 * When set, the next bindListAdapter call may restart playback at the first item; onCreate
	 * clears it and bindListAdapter clears it after use.
	 */
	boolean mNeedsListRestore;
	/**
	 * Added to adapter positions to get playlist indices in click handling and both context-menu
	 * callbacks; at its default of 0 the two are equal.
	 */
	private int mListOffset;
	private PlaylistManagerReceiver mPlaylistManagerReceiver;
	/**
	 * True when track resource arrays exist for Playlist.existsFor; the playlist is then handled
	 * by the playlist manager, loaded on create and restart and saved on stop.
	 */
	private boolean mPlaylistExpandable;
	/**
	 * Decides in onCreateOptionsMenu whether the refresh item stays in the menu.
	 */
	private boolean mNeedRefreshAction;
	/**
	 * Periodic seek-bar refresher. isScheduled reports false until the seek bar has been found and
	 * is shown, and run does nothing until the service is bound and setTotalTime has looked up the
	 * total-time view.
	 */
	PeriodicRunner mLoadingIndicator = new PeriodicRunner(new PeriodicRunnable()
	{

		@Override
		public boolean isScheduled()
		{
			if ( mSeekBar == null )
			{
				return false;
			}

			return mSeekBar.isShown();
		}

		@Override
		public void run()
		{
			if ( audioService != null && mTotalTimeView != null )
			{
				updateSeekBar();
			}
		}

	});
	/**
	 * Null until the menu is built, and null again when the refresh item is removed.
	 */
	private MenuItem mRefreshMenuItem;
	/**
	 * Remembers a progress request made before the refresh item existed; onCreateOptionsMenu
	 * replays it, and it is saved across recreation.
	 */
	private boolean mProgressWhenReady = false;
	private boolean mShareMenuEnabled = true;
	private static boolean sRingtoneDefault = true;
	String mStatusText;
	private static HomeAsUpHelper sHelper = new HomeAsUpHelper();
	/**
	 * The metadata task behind the progress dialog; cleared when results are shown, on error and
	 * on cancel, and cancelled in onDestroy.
	 */
	BackgroundTask mMetadataTask;
	/**
	 * Ids of the managed dialogs built in onCreateDialog and filled in onPrepareDialog.
	 */
	private static final int ABOUT_DLG_ID = 0;
	private static final int METADATA_DLG_ID = 2;
	private static final int FETCH_DLG_ID = 3;
	private View mMetadataView;
	/**
	 * Item whose info the progress dialog is fetching; onPrepareDialog reads it, and it is saved
	 * under GettingTrackInfo so a recreated activity knows a fetch was in progress.
	 */
	AudioItem mPendingMetadataAudioItem;
	/**
	 * Scroll offset of the info dialog, saved in onSaveInstanceState and applied once by
	 * ScrollToPositionTask.
	 */
	int mMetadataScrollY;
	/**
	 * URI of the last stream whose status lookup returned no payload; isNewHtml compares against
	 * it so that stream is not queried again. Volatile so a write made in a task callback is
	 * visible to other threads.
	 */
	volatile String mLastBadHtml;
	/**
	 * True while the info dialog is meant to be shown; set by PlayRunnable, cleared on cancel, and
	 * saved so the dialog can be refilled after recreation.
	 */
	boolean mShowingFetchedMetadata;
	/**
	 * Texts for the info dialog sections; a null or empty value hides the matching section in
	 * onPrepareDialog.
	 */
	String mFetchedTitle;
	String mFetchedAlbum;
	String mFetchedArtist;
	String mFetchedYear;
	String mFetchedShoutcast;
	String mFetchedDescription;

	/**
	 * -1 means not yet looked up; onCreate fills it once from ActionBarHelper.
	 */
	int mThemeId = -1;

	/**
	 * File the playlist manager loads from and saves to, sent with every LOAD, EXPAND and SAVE
	 * request.
	 */
	private static final String PLAYLIST_FILENAME = "Audio108815_playlist.json";

	AudioService audioService;
	/**
	 * Set by PlayerConnection on connect; mBindRequested below marks a bind already issued, so
	 * onStart and playItemAt do not bind twice, and onStop unbinds when either flag is set.
	 */
	boolean mServiceBound;
	private boolean mBindRequested;
	private PlaybackMode mPlaybackMode = PlaybackMode.STREAM;
	/**
	 * One toast reused by showToast, so quick successive messages update a single toast instead of
	 * queuing several.
	 */
	private Toast mToast = null;
	boolean mFinishing = false;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from task
	 * callbacks touch views there.
	 */
	private final Handler mHandler = new Handler();
	private static final int NO_ROTATION = -1;
	private int mRotationOnCreate = NO_ROTATION;
	/**
	 * Extra keys that pass resource array ids and the playlist file name to the playlist manager.
	 */
	private static final String FILES_RES_ID_KEY = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
	private static final String TITLES_RES_ID_KEY = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
	private static final String DESCRIPTIONS_RES_ID_KEY = "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	private static final String TRACK_TYPES_RES_ID_KEY = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	private static final String FILENAME_KEY = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
	private ServiceConnection mAudioServiceConnection = new PlayerConnection();
	private ServiceConnection mAudioCacheServiceConnection = new CacheConnection();
	AudioCacheService mCacheService;
	
	/**
	 * At most one sync task exists: startCacheSync cancels the previous one before starting
	 * another, and onStop cancels it.
	 */
	private CacheSyncTask mCacheSyncTask;
	/**
	 * Reposted by updateSeekBar after 1000 ms while the service is playing, so the bar advances
	 * about once per second until playback stops.
	 */
	Runnable mUpdateRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			updateSeekBar();
		}
	};
	private SetRingtoneReceiver mSetRingtoneReceiver;
	private AudioServiceReceiver mAudioServiceReceiver;
	private AudioCacheServiceReceiver mAudioCacheServiceReceiver;
	
	/**
	 * Builds the listening-to text for a track: the title, then whichever of artist, album and
	 * year are non-empty inside parentheses joined by commas, then the URI when the item shows it.
	 * For title Song, artist Band, no album and year 1999 the inner text is "Song (Band, 1999)".
	 * With no title the inner text is the URI alone, or empty. The result always goes through the
	 * listening_to format string, even for a null track.
	 */
	private String buildNowPlayingText(AudioItem track)
	{
		String displayText = "";
		if ( track == null )
		{
			displayText =  "";
		}
		else if ( track.getTitle() != null && track.getTitle().length() > 0 )
		{
			displayText = track.getTitle();
			String artistText = track.getArtist();
			String albumText = track.getAlbum();
			String yearText = track.getYear();
			boolean hasArtist = artistText != null && artistText.length() > 0;
			boolean hasAlbum = albumText != null && albumText.length() > 0;
			boolean hasYear = yearText != null && yearText.length() > 0;
			if ( hasArtist || hasAlbum || hasYear )
			{
				displayText += " (";
				
				if ( hasArtist )
				{
					displayText += artistText;
					if ( hasAlbum )
					{
						displayText += ", " + albumText;
					}
					if ( hasYear )
					{
						displayText += ", " + yearText;
					}
				}
				else if ( hasAlbum )
				{
					displayText += albumText;
					if ( hasYear )
					{
						displayText += ", " + yearText;
					}
				}
				else if ( hasYear )
				{
					displayText += yearText;
				}
				
				displayText += ")";
			}
			
			if ( track.showsUri() )
			{
				if ( displayText.length() > 0 )
				{
					displayText += " ";
				}
				
				displayText += track.getUri();
			}
		}
		else
		{
			final String uri = track.getUri();
			
			if ( uri != null && uri.length() > 0 )
			{
				displayText = track.getUri();
			}
			else
			{
				displayText = "";
			}
		}
		
		return getString(R.string.listening_to, displayText);
	}

	/**
	 * Asks SetRingtoneService to install one playlist item as a ringtone, notification or alarm
	 * sound, given its playlist index and a RingtoneManager type. Each refusal becomes a long
	 * toast: no mounted external storage, no playlist, an index outside the playlist, a live
	 * stream, or a ringtone on a device without telephony. The service reports back through
	 * broadcasts to SetRingtoneReceiver.
	 */
	private void setAsSound( final int which, final int type)
	{
		String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) 
        {
        	if ( mPlaylist == null )
        	{
        		Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
        	}
        	else
        	{
            	AudioItem selectedTrack = null;
            	
            	// An invalid index leaves selectedTrack null, which leads to the error toast
            	// below.
            	if ( mPlaylist.isValidIndex(which) )
            	{
            		selectedTrack = mPlaylist.getItem(which);
            	}
            	
				if ( selectedTrack == null )
				{
	        		Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
				}
				else if ( selectedTrack.getSource().isLive() )
				{
					final String typeName = getRingtoneTypeName(type);
					Toast.makeText(this, getString(R.string.unable_to_set_live_stream, typeName), Toast.LENGTH_LONG).show();
				}
				else if ( !isPhoneDevice() && type == RingtoneManager.TYPE_RINGTONE )
				{
					Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
				}
				else
				{
					Intent intent = new Intent(this, SetRingtoneService.class);
					intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_ITEM", selectedTrack);
					intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_FOLDER", mPlaylist.getFolder());
					intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_TYPE", type);
					startService(intent);
				}
        	}
        } 
        else 
        {
			final String typeName = getRingtoneTypeName(type);
        	Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, typeName), Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * Asks the playlist manager to load the saved playlist file, accepting one up to maxAge
	 * milliseconds old. The answer arrives at PlaylistManagerReceiver as PLAYLIST_LOADED, or as
	 * PLAYLIST_NOT_LOADED, which starts an expansion.
	 */
	private void requestPlaylistLoad(final long maxAge )
	{
		Intent intent = new Intent( "com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.action.LOAD", null, this, Audio108815_PlaylistManager.class );
		intent.putExtra(FILENAME_KEY, PLAYLIST_FILENAME);
		intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
		startService(intent);
	}
	
	/**
	 * Shows mPlaylist in the list: creates the PlaylistAdapter on first use, otherwise swaps the
	 * playlist into the existing adapter. It then restores the scroll position stored by
	 * saveListPosition and handles a pending mNeedsListRestore. A null listView returns before
	 * anything changes.
	 */
	private void bindListAdapter( final ListView listView )
	{
		if ( listView == null )
		{
			return;
		}

		if ( getListAdapter() == null )
		{
			// The adapter gets the cache service as it is now, possibly null; startCacheSync hands
			// it the service once that connects.
			setListAdapter(new PlaylistAdapter(this, mPlaylist, R.layout.audio_list_row_audio108815, mCacheService));
		}
		else
		{
			PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
			if ( adapter != null )
			{
				adapter.setPlaylist(mPlaylist);
			}
		}
		
		{
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			if ( settings != null )
			{
				// Defaults of 0 and 0 put the first row at the top when nothing was saved.
				final int index = settings.getInt("listIndex", 0);
				final int top = settings.getInt("listTop", 0);
				getListView().setSelectionFromTop(index, top);
			}
		}
		
		// && binds tighter than ||, so playback restarts at the first item when the service is
		// preparing, or when it is active on a playlist that does not match this one.
		if ( mNeedsListRestore && mPlaylist != null && audioService != null )
		{
			final boolean sameList = mPlaylist.matches(audioService.getPlaylist());
			if ( audioService.isPreparing() || audioService.isActive() && !sameList )
			{
				playItemAt(0);
			}
			
			mNeedsListRestore = false;
		}
		
	}

	// Fills the track info fields from an item and its optional stream status.
	private void setTrackInfo(AudioItem item, TrackInfo2 trackInfo)
	{
		// TrackInfo2.empty() is compared by reference. With real info the title gains the current
		// song after a blank line, for example Station, two line separators, then Song, and
		// mFetchedShoutcast gets five lines: online or offline, current and unique listeners, peak
		// listeners, maximum listeners and bitrate.
		if ( trackInfo != null && trackInfo != TrackInfo2.empty() )
		{
			String lineSeparator = System.getProperty("line.separator");
			if ( trackInfo.getSongTitle().length() > 0 )
			{
				mFetchedTitle = item.getTitle() + lineSeparator + lineSeparator + trackInfo.getSongTitle();
			}
			else
			{
				mFetchedTitle = item.getTitle();
			}
			
			mFetchedShoutcast = new StringBuilder()
					.append(trackInfo.getStreamStatus() != 0
							? getString(R.string.metadata_status_online)
							: getString(R.string.metadata_status_offline))
					.append(lineSeparator)
					.append(getString(R.string.metadata_current_listeners,
							trackInfo.getCurrentListeners(), trackInfo.getUniqueListeners()))
					.append(lineSeparator)
					.append(getString(R.string.metadata_peak_listeners, trackInfo.getPeakListeners()))
					.append(lineSeparator)
					.append(getString(R.string.metadata_max_listeners, trackInfo.getMaxListeners()))
					.append(lineSeparator)
					.append(getString(R.string.metadata_bitrate, trackInfo.getBitrate()))
					.toString();
		}
		else
		{
			mFetchedTitle = item.getTitle();
			mFetchedShoutcast = "";
		}
		
		// Artist, album and year are always cleared here, so those dialog sections stay hidden;
		// the description comes from the item.
		mFetchedArtist = "";
		mFetchedAlbum = "";
		mFetchedYear = "";
		mFetchedDescription = item.getDescription();
	}

	/**
	 * A track counts as cached only when the cache service is bound, the URI is non-empty and a
	 * file exists at the path the service gives for it. The field is read once into a local, so a
	 * disconnect between the checks cannot turn it null midway.
	 */
	boolean isCached(String uri)
	{
		AudioCacheService cache = mCacheService;
		return cache != null && uri != null && uri.length() > 0
				&& new File(cache.getCacheFilePath(uri)).exists();
	}

	/**
	 * True for any non-null URI other than the one in mLastBadHtml; onPrepareDialog uses it to
	 * skip a status lookup that already came back without a payload.
	 */
	private boolean isNewHtml(String html)
	{
		return html != null && !html.equals(mLastBadHtml);
	}
	
	/**
	 * The indicator is looked up on each call and skipped if absent; any order other than SHUFFLE
	 * shows the off icon.
	 */
	private void updateShuffleIndicator(PlayOrder mode)
	{
		ImageView icon = (ImageView) findViewById(R.id.indicator_shuffle);
		
		if ( icon != null )
		{
			switch (mode)
			{
				case SHUFFLE:
					icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
					break;
		
				case SEQUENTIAL:
					icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
					
				default:
					icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
			}
		}
	}
	
	/**
	 * Applies a play order to the local playlist and to the service's playlist, stores it and
	 * optionally toasts. Choosing SHUFFLE reshuffles the local list each time; the service list is
	 * reshuffled only when its tracks differ from the local list or there is no local list,
	 * otherwise its order is kept.
	 */
	private void setPlaylistMode( final PlayOrder mode, final String message)
	{
		if ( mPlaylist != null )
		{
			mPlaylist.setPlayOrder(mode);
			if ( mode == PlayOrder.SHUFFLE )
			{
				mPlaylist.shuffle();
			}
		}
		
		Playlist servicePlaylist = null;
		if ( audioService != null )
		{
			servicePlaylist = audioService.getPlaylist();
		}
		
		if ( servicePlaylist != null )
		{
			servicePlaylist.setPlayOrder(mode);
			
			if ( mode == PlayOrder.SHUFFLE )
			{
				final boolean needsShuffle;
				if ( mPlaylist != null )
				{
					needsShuffle = !servicePlaylist.hasSameTracks(mPlaylist);
				}
				else
				{
					needsShuffle = true;
				}
				
				if ( needsShuffle )
				{
					servicePlaylist.shuffle();
				}
			}
		}
		
		updateShuffleIndicator(mode);

		// Save the preferred mode
		{
			// Stored by enum name under PLAYLIST_MODE; getPlaylistMode reads it back with
			// PlayOrder.valueOf, so renaming a PlayOrder constant breaks values already stored.
			SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", MODE_PRIVATE);
			if ( prefs != null )
			{
				SharedPreferences.Editor editor = prefs.edit();
				if ( editor != null )
				{
					editor.putString("PLAYLIST_MODE", mode.name());
					editor.commit();
				}
			}
		}

		// Menu selections pass null, so only taps on the indicator box show a toast.
		if ( message != null && message.length() > 0 )
		{
			showToast(message);
		}
	}

	private void updateRepeatIndicator(RepeatMode mode)
	{
		ImageView icon = (ImageView) findViewById(R.id.indicator_repeat);
		
		if ( icon != null )
		{
			switch (mode)
			{
				case ONE_TRACK:
					icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
					break;
		
				case ALL_TRACKS:
					icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
					break;
		
				case OFF:
					icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
					
				default:
					icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
			}
		}
	}
	
	/**
	 * Sets the repeat mode on the service and the local playlist, updates the icon and stores the
	 * name under REPEAT_MODE for getRepeatMode. Either side may be absent; the preference is
	 * written in any case, so later playlists and services pick it up.
	 */
	private void setRepeatMode( final RepeatMode mode, final String message)
	{
		if ( audioService != null ) 
		{
			audioService.setRepeatMode(mode);
		}
		
		if ( mPlaylist != null )
		{
			mPlaylist.setRepeatMode(mode);
		}
		
		updateRepeatIndicator(mode);
		
		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", MODE_PRIVATE);
		if ( prefs != null )
		{
			SharedPreferences.Editor editor = prefs.edit();
			if ( editor != null )
			{
				editor.putString("REPEAT_MODE", mode.name());
				editor.commit();
			}
		}

		if ( message != null && message.length() > 0 )
		{
			showToast(message);
		}
	}

	/**
	 * Shows exactly one of play or pause: pause only when forceState is true and the service is
	 * playing this activity's playlist, play otherwise. Both buttons are looked up lazily and
	 * skipped if the layout lacks them.
	 */
	private void updatePlayPauseButtons( final boolean forceState )
	{
		final boolean isPlaying = forceState && isPlaybackActive();

		// Play button
		if ( mPlayButton == null )
		{
			mPlayButton = (ImageButton) findViewById(R.id.play);
		}
		
		if ( mPlayButton != null )
		{
			if ( isPlaying )
			{
				mPlayButton.setVisibility(View.GONE);
			}
			else
			{
				mPlayButton.setVisibility(View.VISIBLE);
			}
		}
		
		// Pause button
		if ( mPauseButton == null )
		{
			mPauseButton = (ImageButton) findViewById(R.id.pause);
		}
		
		if ( mPauseButton != null )
		{
			if ( isPlaying )
			{
				mPauseButton.setVisibility(View.VISIBLE);
			}
			else
			{
				mPauseButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Ends the fetch phase and hands the item and its info to PlayRunnable through mHandler, so
	 * the dialog work runs on the main thread even when a task calls back from another thread. A
	 * null trackInfo means no stream info, and setTrackInfo then uses the item's own title and
	 * description.
	 */
	private void showMetadata(AudioItem item, TrackInfo2 trackInfo)
	{
		mMetadataTask = null;
		mPendingMetadataAudioItem = null;
		if (mHandler != null)
		{
			mHandler.post(new PlayRunnable(item, trackInfo));
		}
	}

	// Brings the service playlist in line with the given in-memory playlist.
	private void syncServicePlaylist(Playlist playlist)
	{
		// Does nothing without a bound service or a playlist. When the service already holds a
		// playlist: an identical one only gets its state copied; one that does not match makes the
		// method return without a handover, so the service keeps its own list; a matching but
		// different copy has the service's current track located in the new list first.
		if ( audioService != null && playlist != null )
		{
			Playlist servicePlaylist = audioService.getPlaylist();
			if ( servicePlaylist != null )
			{
				// Cleared before comparing, so isIdentical and matches do not work from stale cached
				// results.
				Playlist.resetCache();
				if ( !servicePlaylist.isIdentical(mPlaylist) )
				{
					if ( !servicePlaylist.matches(playlist) )
					{
						return;
					}
					
					// The service's current index is trusted only when the item at that index is
					// the track the service is really on; otherwise the current item is looked up
					// in the new list by item, then by URI. Example: the service plays a track
					// that now sits at index 5, so select(5) follows; found neither way, the index
					// is -1 and nothing is selected.
					int index = servicePlaylist.getCurrentIndex();
					if ( index == -1 || !AudioItem.sameTrack(servicePlaylist.getItem(index), audioService.getCurrentItem()) )
					{
						final AudioItem currentItem = audioService.getCurrentItem();
						if ( currentItem != null )
						{
							index = playlist.indexOf(currentItem);
							if ( index == -1 )
							{
								index = playlist.indexOf(currentItem.getUri());
							}
						}
						else
						{
							index = -1;
						}
					}
					
					if ( playlist.isValidIndex(index) )
					{
						playlist.select(index);
					}
				}
				
				// Copying the service's player state makes the new list show playing, paused or
				// stopped as the service is.
				playlist.setState(audioService.getState());
			}
			
			// Also reached when the service had no playlist, so a first load is handed over
			// directly.
			audioService.setPlaylist(playlist);
			audioService.prepare();
		}
	}
	
	/**
	 * Ignores null or empty messages; the first call creates a short toast with empty text, and
	 * later calls reuse it with new text.
	 */
	private void showToast(String message)
	{
		if ( message == null || message.length() <= 0 )
		{
			return;
		}
		
		if ( mToast == null )
		{
			mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		
		if ( mToast != null )
		{
			mToast.setText(message);
			mToast.show();
		}
	}

	/**
	 * Plays the item at a playlist index: selects it locally, hands the playlist to the service
	 * and starts the service's play action with the index as TRACK_INDEX. Without a bound service
	 * only the local selection changes.
	 */
	private void playItemAt(final int position)
	{
		if ( mPlaylist != null )
		{
			mPlaylist.select(position);
		}
		
		AudioItem audioItem = (AudioItem) getListAdapter().getItem(position);
		if (audioItem != null && audioService != null)
		{
			audioService.setPlaylist(mPlaylist);
			audioService.prepare();
			// Auto-play is turned off before the explicit play request; the intent itself names
			// the track.
			audioService.setAutoPlay(false);
			Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
			intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", position);
			startService(intent);
			// Dropping the cached title view makes the next updateSeekBar call setTrackTitle with
			// the service's new title, since it sets the title only while this view is null.
			mTrackTitleView = null;
			// When the binding has lapsed, the same intent is used to bind and PlayerConnection
			// refreshes the seek bar on connect; otherwise the bar is refreshed now.
			if (!mServiceBound)
			{
				mBindRequested = true;
				bindService(intent, mAudioServiceConnection, Context.BIND_AUTO_CREATE);
			}
			else
			{
				updateSeekBar();
			}
		}
	}
	
	private void setTotalTime( final String time )
	{
		if ( mTotalTimeView == null )
		{
			mTotalTimeView = (TextView) findViewById(R.id.time_total);
		}
		
		if ( mTotalTimeView != null )
		{
			mTotalTimeView.setText(time);
		}
	}
	
	/**
	 * Maps the three RingtoneManager types to display names; any other value throws
	 * IllegalArgumentException, and the callers here pass only those three.
	 */
	private String getRingtoneTypeName(final int type)
	{
		switch (type)
		{
			case RingtoneManager.TYPE_NOTIFICATION:
				return getString(R.string.notification_sound);
			case RingtoneManager.TYPE_RINGTONE:
				return getString(R.string.ringtone);
			case RingtoneManager.TYPE_ALARM:
				return getString(R.string.alarm_sound);
			default:
				throw new IllegalArgumentException("Invalid type: " + type);
		}
	}

	final void setCurrentTime( final String time )
	{
		if ( mCurrentTimeView == null )
		{
			mCurrentTimeView = (TextView) findViewById(R.id.time_current);
		}
		
		if ( mCurrentTimeView != null )
		{
			mCurrentTimeView.setText(time);
		}
	}

	/**
	 * Rebuilds the playlist from the track resource arrays through the manager's EXPAND action. A
	 * playlist built from the file name and the stored modes goes into the manager's static slot
	 * first; the intent then carries the ids of the four resource arrays, the file name and a
	 * save-after-expanding flag. PLAYLIST_EXPANDED or ERROR later hides the progress shown here.
	 * If no playlist can be built, a toast reports it and the current playlist is rebound.
	 */
	final void expandPlaylist()
	{
		Intent intent = new Intent( "com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio108815_PlaylistManager.class );
		PlaylistExpander expander = new PlaylistExpander(this);
		Playlist playlist = expander
				.withFileName("Audio108815/playlist_559216_530702_108815")
				.withLoadMode(LoadMode.AUTOMATIC)
				.withPlayOrder(getPlaylistMode())
				.withRepeatMode(getRepeatMode())
				.withOwner(getClass().getName())
				.build();
		if ( playlist != null )
		{
			Audio108815_PlaylistManager.setCurrentPlaylist(playlist);
			intent.putExtra(TRACK_TYPES_RES_ID_KEY, R.array.Audio108815_track_types);
			intent.putExtra(FILES_RES_ID_KEY, R.array.Audio108815_track_files);
			intent.putExtra(TITLES_RES_ID_KEY, R.array.Audio108815_track_titles);
			intent.putExtra(DESCRIPTIONS_RES_ID_KEY, R.array.Audio108815_track_descriptions);
			intent.putExtra(FILENAME_KEY, PLAYLIST_FILENAME);
			intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(intent);
			showRefreshProgress();
		}
		else
		{
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			bindListAdapter(getListView());
		}
	}
	
	/**
	 * Records the text in mStatusText even when the view is missing; it is saved with instance
	 * state and compared in the Stopped and now-playing handlers.
	 */
	final void setTrackTitle( String title )
	{
		mStatusText = title;
		
		if ( mTrackTitleView == null )
		{
			mTrackTitleView = (TextView) findViewById(R.id.track_title);
		}
		
		if ( mTrackTitleView != null )
		{
			mTrackTitleView.setText(title);
		}
	}

	/**
	 * Reads the stored repeat mode, defaulting to OFF when none was stored. Without a preferences
	 * object it falls back to the local playlist, then the service, then OFF. A stored name must
	 * be a RepeatMode constant, since valueOf throws for any other.
	 */
	final RepeatMode getRepeatMode()
	{
		RepeatMode mode = null;

		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", MODE_PRIVATE);
		if ( prefs != null )
		{
			final String modeName = prefs.getString("REPEAT_MODE", RepeatMode.OFF.name());
			mode = RepeatMode.valueOf(modeName);
		}
		
		// Something went wrong with the preferences; get the mode from the Playlist or AudioService.
		if ( mode == null )
		{
			if ( mPlaylist != null )
			{
				mode = mPlaylist.getRepeatMode();
			}
			else if ( audioService != null )
			{
				mode = audioService.getRepeatMode();
			}
			else
			{
				mode = RepeatMode.OFF;
			}
		}
		
		return mode;
	}

	/**
	 * Same as getRepeatMode for the play order, defaulting to SEQUENTIAL; the stored name must be
	 * a PlayOrder constant.
	 */
	final PlayOrder getPlaylistMode()
	{
		PlayOrder mode = null;

		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", MODE_PRIVATE);
		if ( prefs != null )
		{
			final String modeName = prefs.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name());
			mode = PlayOrder.valueOf(modeName);
		}
		
		// Something went wrong with the preferences; get the mode from the Playlist or AudioService.
		if ( mode == null )
		{
			if ( mPlaylist != null )
			{
				mode = mPlaylist.getPlayOrder();
			}
			else if ( audioService != null )
			{
				mode = audioService.getPlayOrder();
			}
			else
			{
				mode = PlayOrder.SEQUENTIAL;
			}
		}
		
		return mode;
	}

	/**
	 * Stores the first visible row and its top offset in pixels for bindListAdapter to restore
	 * with setSelectionFromTop. Example: row 12 scrolled 30 px above the list edge stores 12 and
	 * -30. It also stores the playlist's state name and current index.
	 */
	private void saveListPosition()
	{
		final int index = getListView().getFirstVisiblePosition();
		View itemView = getListView().getChildAt(0);
		int top = itemView == null ? 0 : itemView.getTop();
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		if ( settings != null )
		{
			SharedPreferences.Editor editor = settings.edit();
			if ( editor != null )
			{
				editor.putInt("listIndex", index);
				editor.putInt("listTop", top);
				
				if ( mPlaylist != null )
				{
					editor.putString("playerState", mPlaylist.getState().name());
					editor.putInt("currentTrack", mPlaylist.getCurrentIndex());
				}
				
				editor.commit();
			}
		}
	}

	/**
	 * True only when the service is bound and its playlist matches the local one; most
	 * service-driven updates are gated on this, so a service playing another list leaves this
	 * screen alone.
	 */
	final boolean isPlaybackActive()
	{
		return audioService != null && mPlaylist != null && mPlaylist.matches(audioService.getPlaylist());
	}

	/**
	 * A device counts as a phone unless TelephonyManager reports PHONE_TYPE_NONE; a missing
	 * manager also counts as a phone.
	 */
	private boolean isPhoneDevice()
	{
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null || tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * Builds a plain-text ACTION_SEND intent. The text comes from the service's current title and
	 * URI when it has a track, leaving out the no_track placeholder; otherwise from the local
	 * playlist's current item; and when both give nothing, from the listening_to text with the
	 * theme name.
	 */
	private Intent buildShareIntent()
	{
		String listeningText = "";
		if ( audioService != null && audioService.hasTrack() )
		{
			String title = audioService.getTrackTitle();
			if ( title != null 
					&& title.length() > 0 
					&& !title.equals(getString(R.string.no_track)) )
			{
				listeningText += getString(R.string.listening_to, title);
			}

			AudioItem item = audioService.getCurrentItem();

			if ( item != null && item.showsUri() )
			{
				if ( listeningText.length() > 0 )
				{
					listeningText += " ";
				}
				
				listeningText += item.getUri();
			}
		}
		else if ( mPlaylist != null && mPlaylist.getCurrentIndex() != -1 )
		{
			listeningText = buildNowPlayingText(mPlaylist.getCurrentItem());
		}

		if ( listeningText.length() == 0 )
		{
			listeningText = getString(R.string.listening_to, ActionBarHelper.getThemeName(this, mThemeId));
		}
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, listeningText);
		
		return intent;
	}

	/**
	 * Puts an indeterminate spinner on the refresh item; before the menu exists the request is
	 * kept in mProgressWhenReady for onCreateOptionsMenu.
	 */
	private void showRefreshProgress()
	{
		if ( mRefreshMenuItem != null )
		{
			mRefreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			mProgressWhenReady = false;
		}
		else
		{
			mProgressWhenReady = true;
		}
	}

	/**
	 * Also works before the menu exists, since then only the pending flag changes.
	 */
	final void hideRefreshProgress()
	{
		if ( mRefreshMenuItem != null )
		{
			mRefreshMenuItem.setActionView(null);
		}
		mProgressWhenReady = false;
	}
	
	/**
	 * Refreshes the seek bar, time labels, title and buttons from the service. The bar is looked
	 * up on every call because onStop clears it. It is enabled only while the service plays this
	 * playlist; a position or duration of -1 shows 0:00. While the service is playing,
	 * mUpdateRunnable calls this again after 1000 ms.
	 */
	final void updateSeekBar()
	{
		mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		
		if ( mSeekBar != null )
		{
			if ( audioService != null && isPlaybackActive() )
			{
				mSeekBar.setEnabled(true);

				if ( audioService.hasTrack() )
				{
					mSeekBar.setMax(audioService.getDuration());
	
					if ( mTrackTitleView == null )
					{
						setTrackTitle(audioService.getTrackTitle());
					}
					
					final int position = audioService.getPosition();
					if ( position != -1 )
					{
						mSeekBar.setProgress(position);
						setCurrentTime(TimeFormatter.format(position));
					}
					else
					{
						mSeekBar.setProgress(0);
						setCurrentTime("0:00");
					}
					
					final int duration = audioService.getDuration();
					if ( duration != -1 )
					{
						setTotalTime(TimeFormatter.format(duration));
					}
					else
					{
						setTotalTime("0:00");
					}
					
					if ( audioService.isPlaying() )
					{
						mSeekBar.postDelayed(mUpdateRunnable, 1000);
					}
				}
				else
				{
					mSeekBar.setProgress(0);
				}
	
				// A new SeekListener is set on each refresh; it forwards only user drags.
				mSeekBar.setOnSeekBarChangeListener(new SeekListener());
				updatePlayPauseButtons(audioService.isPlaying());
			}
			else
			{
				mSeekBar.setEnabled(false);
			}
		}
	}
	
	/**
	 * The playlist travels through the manager's static slot, which is set before the SAVE action
	 * starts; the intent carries only the file name.
	 */
	final void savePlaylist()
	{
		Intent intent = new Intent( "com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.action.SAVE", null, this, Audio108815_PlaylistManager.class );
		intent.putExtra(FILENAME_KEY, PLAYLIST_FILENAME);
		Audio108815_PlaylistManager.setCurrentPlaylist(mPlaylist);
		startService(intent);
	}

	// *************** Overridden Android lifecycle calls ***************

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		ActivityHooks.handleBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Dispatches the transport buttons and both indicator boxes by view id. Previous and next go
	 * through the service only while it plays this playlist; otherwise they move the local
	 * selection and redraw the rows, or toast when there is no playlist.
	 */
	@Override
	public void onClick(View v)
	{
		if (v != null)
		{
			final int id = v.getId();
			
			if ( id == R.id.play )
			{
				// Play hands the playlist to the service and asks it to play the current index, or
				// 0 without a playlist, with player type 0.
				if ( audioService != null )
				{
					audioService.setPlaylist(mPlaylist);
					audioService.prepare();
	
					Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
					final int index;
					if ( mPlaylist != null )
					{
						index = mPlaylist.getCurrentIndex();
					}
					else
					{
						index = 0;
					}
					intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", index);
	
					intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);

					startService(intent);
				}
			}
			else if ( id == R.id.pause )
			{
				if (audioService != null)
				{
					Intent intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
					startService(intent);
				}
			}
			else if ( id == R.id.stop )
			{
				if ( audioService != null )
				{
					Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
					startService(intent);
				}
			}
			else if ( id == R.id.prev )
			{
				if ( isPlaybackActive() )
				{
					Intent intent = new Intent(audioService.getPrevAction(), null, this, audioService.getClass());
					startService(intent);
				}
				else if ( mPlaylist != null )
				{
					mPlaylist.previous();
					BaseAdapter adapter = (BaseAdapter) getListAdapter();
					if ( adapter != null )
					{
						adapter.notifyDataSetChanged();
					}
				}
				else
				{
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			}
			else if ( id == R.id.next )
			{
				if ( isPlaybackActive() )
				{
					Intent intent = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
					startService(intent);
				}
				else if ( mPlaylist != null )
				{
					mPlaylist.advance(AdvanceMode.MANUAL);
					BaseAdapter adapter = (BaseAdapter) getListAdapter();
					if ( adapter != null )
					{
						adapter.notifyDataSetChanged();
					}
				}
				else
				{
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			}
			else if ( id == R.id.indicator_shuffle_box )
			{
				// Toggles between the two orders; any value other than SEQUENTIAL is treated as
				// SHUFFLE.
				final PlayOrder mode = getPlaylistMode();
				if ( mode == PlayOrder.SEQUENTIAL )
				{
					setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
				}
				else // SHUFFLE
				{
					setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
				}
			}
			else if ( id == R.id.indicator_repeat_box )
			{
				// Cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF, toasting each new mode.
				final RepeatMode mode = getRepeatMode();
				
				switch (mode)
				{
					case OFF:
						setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
						break;
		
					case ONE_TRACK:
						setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
						break;
		
					case ALL_TRACKS:
						setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
						break;

					default:
						break;
				}
			}
		}
	}
	
	/**
	 * Handles per-track context actions. The item id holds the adapter position the menu was
	 * opened for and the group id selects the action; adding mListOffset gives the playlist index.
	 * Groups 1 to 4 and 6 are added in onCreateContextMenu, groups 11 to 19 act on cache and
	 * playback, and any other group or an item id of -1 goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item)
	{
		boolean processed = false;
		int itemIx = item.getItemId();
		
		if ( itemIx != -1 )
		{
			itemIx += mListOffset;
			switch ( item.getGroupId() )
			{
				case 2: // Notification sound
					if ( mNotificationAllowed )
					{
						setAsSound(itemIx, RingtoneManager.TYPE_NOTIFICATION);
					}
					processed = true;
					break;

				case 1: // Ringtone
					if ( mRingtoneAllowed )
					{
						setAsSound(itemIx, RingtoneManager.TYPE_RINGTONE);
					}
					processed = true;
					break;

				case 3: // Alarm sound
					if ( mAlarmAllowed )
					{
						setAsSound(itemIx, RingtoneManager.TYPE_ALARM);
					}
					processed = true;
					break;

				case 4: // Share
					if ( mShareAllowed )
					{
						// Shares the text of the long-pressed row, not of the track being played.
						Intent intent = null;
				    	if ( mPlaylist == null )
				    	{
				    		Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				    	}
				    	else
				    	{
					    	AudioItem track = mPlaylist.getItem(itemIx);
					    	if ( track == null )
					    	{
					    		Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
					    	}
					    	else
					    	{
					    		String listeningText = buildNowPlayingText(track);
					    		
					    		if ( listeningText.length() == 0 )
					    		{
					    			listeningText = getString(R.string.listening_to, ActionBarHelper.getThemeName(this, mThemeId));
					    		}

					    		intent = new Intent(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, listeningText);
					    	}
				    	}
						
						
						if ( intent != null )
						{
							startActivity(intent);
						}
					}
					processed = true;
					break;
					
				case 6: // Track info
					itemIx = item.getItemId();
					itemIx += mListOffset;
					if ( mPlaylist != null )
					{
						AudioItem data = mPlaylist.getItem(itemIx);
						if ( data != null )
						{
							data.getSource().isLive();
							// Storing the item and showing FETCH_DLG_ID starts the info flow;
							// onPrepareDialog for that dialog chooses and runs the metadata task.
							mPendingMetadataAudioItem = data;
							showDialog(FETCH_DLG_ID);
						}
					}
					processed = true;
					break;
					
				// Cache and Download differ only in the last flag passed to cache and in the
				// AUTOPLAY extra used when the service is unbound; live streams and non-cacheable
				// items are skipped.
				case 11: // Cache track
					itemIx = item.getItemId();
					itemIx += mListOffset;
					if ( mPlaylist != null )
					{
						AudioItem data = mPlaylist.getItem(itemIx);
						if ( data != null && data.isCacheable() )
						{
							boolean isStream = data.getSource().isLive();
							if ( !isStream )
							{
								if ( mCacheService != null )
								{
									mCacheService.cache(data.getUri(), false, true);
								}
								else
								{
									// Without a bound cache service the request goes to
									// AudioCacheService as a DOWNLOAD intent instead.
									Intent intent = new Intent("com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
									intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", data.getUri());
									intent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", true);
									startService(intent);
								}
							}
						}
					}
					processed = true;
					break;
					
				case 12: // Download track
					itemIx = item.getItemId();
					itemIx += mListOffset;
					if ( mPlaylist != null )
					{
						AudioItem data = mPlaylist.getItem(itemIx);
						if ( data != null && data.isCacheable() )
						{
							boolean isStream = data.getSource().isLive();
							if ( !isStream )
							{
								if ( mCacheService != null )
								{
									mCacheService.cache(data.getUri(), false, false);
								}
								else
								{
									Intent intent = new Intent("com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
									intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", data.getUri());
									intent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", false);
									startService(intent);
								}
							}
						}
					}
					processed = true;
					break;
					
				case 13: // Evict from cache
					itemIx = item.getItemId();
					itemIx += mListOffset;
                    // Eviction runs only when the cache service is bound.
                    if ( mPlaylist != null && mCacheService != null )
                    {
                        AudioItem data = mPlaylist.getItem(itemIx);
                        if ( data != null )
                        {
							mCacheService.evict(data.getUri());
						 }
                    }
					processed = true;
					break;
					
				// Play entry and Play track both start playback at the chosen index.
				case 14: // Play entry
				{
					itemIx = item.getItemId();
					itemIx += mListOffset;
					playItemAt(itemIx);
					
					processed = true;
					break;
				}
					
				case 15: // Play track
				{
					itemIx = item.getItemId();
					itemIx += mListOffset;
					playItemAt(itemIx);
					
					processed = true;
					break;
				}
					
				// Pause and stop act only on the current track of the playlist the service is
				// playing; other rows are ignored.
				case 16: // Pause track
				{
					itemIx = item.getItemId();
					itemIx += mListOffset;
					if ( audioService != null && mPlaylist != null )
					{
						final boolean isSamePlaylist = mPlaylist.matches(audioService.getPlaylist());
						final boolean isSameTrack = isSamePlaylist && mPlaylist.isCurrent(itemIx);
						if ( isSameTrack )
						{
							audioService.prepare();
							audioService.setAutoPlay(false);
							Intent intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
							startService(intent);
						}
					}
					processed = true;
					break;
				}
					
				case 17: // Stop track
				{
					itemIx = item.getItemId();
					itemIx += mListOffset;
					if ( audioService != null && mPlaylist != null )
					{
						final boolean isSamePlaylist = mPlaylist.matches(audioService.getPlaylist());
						final boolean isSameTrack = isSamePlaylist && mPlaylist.isCurrent(itemIx);
						if ( isSameTrack )
						{
							audioService.prepare();
							audioService.setAutoPlay(false);
							Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
							startService(intent);
						}
					}
					processed = true;
					break;
				}
					
				// For the service's current track, seeks to 0 and queues its URI with the cache
				// service at 0; for any other row only the cache queue changes. Rows are redrawn
				// when either happened.
				case 18: // Rewind track
				{
					itemIx = item.getItemId();
					itemIx += mListOffset;
					if ( audioService != null && mPlaylist != null )
					{
						boolean refreshList = false;
						final boolean isSamePlaylist = mPlaylist.matches(audioService.getPlaylist());
						final boolean isSameTrack = isSamePlaylist && mPlaylist.isCurrent(itemIx);
						if ( isSameTrack )
						{
							audioService.prepare();
							audioService.setAutoPlay(false);
							audioService.seekTo(0);
                            if ( mCacheService != null )
                            {
								final String uri = mPlaylist.getTrackUrl(itemIx);
                                mCacheService.queue(uri, 0);
                            }
							refreshList = true;
						}
						else if ( mCacheService != null )
						{
							final String uri = mPlaylist.getTrackUrl(itemIx);
							mCacheService.queue(uri, 0);
							refreshList = true;
						}
						
						if ( refreshList )
						{
							BaseAdapter adapter = (BaseAdapter) getListAdapter();
							if ( adapter != null )
							{
								adapter.notifyDataSetChanged();
							}
						}
					}
					processed = true;
					break;
				}
					
				// Deletes through the bound cache service, or through a DELETE intent to
				// AudioCacheService when it is not bound.
				case 19: // Delete from cache
					itemIx = item.getItemId();
					itemIx += mListOffset;
					if ( mPlaylist != null )
					{
						AudioItem data = mPlaylist.getItem(itemIx);
						if ( data != null )
						{
							if ( mCacheService != null )
							{
								mCacheService.delete(data.getUri());
							}
							else
							{
								Intent intent = new Intent("com.mivorio.dev530702.app559216.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
								intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", data.getUri());
								startService(intent);
							}
						}
					}
					processed = true;
					break;
					
				default:
					processed = super.onContextItemSelected(item);
			}		
		}
		else
		{
			processed = super.onContextItemSelected(item);
		}
		
		return processed;
	}
	
    /**
     * Builds the UI and decides how the playlist arrives. Saved state from onSaveInstanceState is
     * read back under the same keys. With the playlist manager idle, an expandable playlist is
     * requested with a one-day maximum age, or zero while track info is showing, and a
     * non-expandable one is built from resources and bound at once. With the manager busy, only
     * the refresh flags and progress are set, and the playlist arrives through
     * PlaylistManagerReceiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.audio_list);

		{
			ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
			if ( stub != null )
			{
				stub.setLayoutResource(R.layout.music_controls);
				// With NO_ID the inflated root keeps the id given in its own layout.
				stub.setInflatedId(View.NO_ID);
				View controlsView = stub.inflate();
				
				if ( controlsView == null )
				{
					stub.setVisibility(View.GONE);
				}
				else
				{
					TextView titleView = (TextView) controlsView.findViewById(R.id.track_title);
					if ( titleView != null )
					{
						try 
						{
							// A parse failure is ignored and leaves the layout's text colour.
							titleView.setTextColor(ColorParser.parse("#bebebe"));
						} 
						catch (IllegalArgumentException e) 
						{
						}
					}
				}
			}
		}

		if ( mPlayButton == null )
		{
			mPlayButton = (ImageButton) findViewById(R.id.play);
		}
		
		if ( mPlayButton != null )
		{
			mPlayButton.setOnClickListener(this);
		}
		
		if ( mPauseButton == null )
		{
			mPauseButton = (ImageButton) findViewById(R.id.pause);
		}
		
		if ( mPauseButton != null )
		{
			mPauseButton.setOnClickListener(this);
		}

		ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
		if ( prevButton != null )
		{
			prevButton.setOnClickListener(this);
		}
		
		ImageButton nextButton = (ImageButton) findViewById(R.id.next);
		if ( nextButton != null )
		{
			nextButton.setOnClickListener(this);
		}

		View indicatorBox = findViewById(R.id.indicator_shuffle_box);
		if ( indicatorBox != null )
		{
			indicatorBox.setOnClickListener(this);
		}
		
		indicatorBox = findViewById(R.id.indicator_repeat_box);
		if ( indicatorBox != null )
		{
			indicatorBox.setOnClickListener(this);
		}
		
		{
			final int id = mThemeId;
			if ( id == -1 )
			{
				mThemeId = ActionBarHelper.getThemeId(this);
			}
		}

		ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null )
		{
			ActionBarHelper.setupActionBar(actionBar, false, sHelper.shouldUseHomeAsUp(this, "classic"));
			ActionBarHelper.applyTheme(this, actionBar, mThemeId);
		}
		
		ListView listView = getListView();
		// The list gets the menu built in onCreateContextMenu.
		registerForContextMenu(listView);

		// Tint the background frosting
		View frostingView = findViewById(R.id.background_frosting);
		if ( frostingView != null )
		{
			// The colour is ARGB: alpha 0x7f, 127 of 255 and so about half opaque, over grey
			// 333333.
			frostingView.setBackgroundColor(0x7f333333);
		}

		boolean showMetadataAgain = false;

		if ( savedInstanceState != null )
		{
			mShowingFetchedMetadata = savedInstanceState.getBoolean("ShowingTrackInfo");
			mLastBadHtml = savedInstanceState.getString("LastBad7Html");
			mPendingMetadataAudioItem = savedInstanceState.getParcelable("GettingTrackInfo");

			// A pending fetch and a showing dialog both count as track info being shown, which
			// drops the load age to zero below.
			if ( mPendingMetadataAudioItem != null )
			{
				showMetadataAgain = true;
			}
			else if ( mShowingFetchedMetadata )
			{
				showMetadataAgain = true;
			}

			mFetchedTitle = savedInstanceState.getString("TrackInfoTitle");
			mFetchedAlbum = savedInstanceState.getString("TrackInfoAlbum");
			mFetchedArtist = savedInstanceState.getString("TrackInfoArtist");
			mFetchedYear = savedInstanceState.getString("TrackInfoYear");
			mFetchedShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			mFetchedDescription = savedInstanceState.getString("TrackInfoDescription");
			mMetadataScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
			mStatusText = savedInstanceState.getString("StatusText");
			if ( mStatusText != null )
			{
				setTrackTitle(mStatusText);
			}
			mProgressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			mNeedRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			mPlaylistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}

		// Cleared on every create, so bindListAdapter does not restart playback because of this
		// path.
		mNeedsListRestore = false;

		if ( !Audio108815_PlaylistManager.isLoadingOrExpanding(this) )
		{
			mPlaylistExpandable = Playlist.existsFor(this, R.array.Audio108815_track_types, R.array.Audio108815_track_files);
			if ( mPlaylistExpandable )
			{
				mNeedRefreshAction = true;
				long maxAge = 86400000L; // one day in milliseconds
				if ( mShowingFetchedMetadata || showMetadataAgain )
				{
					maxAge = 0L; // Reload right away while track info is being shown
				}
				requestPlaylistLoad(maxAge);
			}
			else
			{
                // Without resource-backed expansion the playlist is built from the resource arrays
                // here and bound right away.
                PlaylistExpander expander = new PlaylistExpander(this);
                Playlist playlist = expander
                        .withFileName("Audio108815/playlist_559216_530702_108815")
                        .withResources(this, R.array.Audio108815_track_files, R.array.Audio108815_track_titles, R.array.Audio108815_track_descriptions, R.array.Audio108815_track_types)
                        .withLoadMode(LoadMode.AUTOMATIC)
                        .withPlayOrder(getPlaylistMode())
                        .withRepeatMode(getRepeatMode())
                        .withOwner(getClass().getName())
                        .build();
				mPlaylist = playlist;
				bindListAdapter(listView);
			}
		}
		else
		{
			// After recreation the saved flags are kept; only a fresh start recomputes them.
			if ( savedInstanceState == null )
			{
				mPlaylistExpandable = Playlist.existsFor(this, R.array.Audio108815_track_types, R.array.Audio108815_track_files);
				mNeedRefreshAction = mPlaylistExpandable;
			}

			if ( Audio108815_PlaylistManager.isExpanding(this) )
			{
				showRefreshProgress();
			}
		}

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		ActivityHooks.setup(this, (LinearLayout)findViewById(R.id.contentLayout));
		StatusBarHelper.apply(this);

		// Remember the display rotation at creation
		{
			// The rotation at creation is kept in mRotationOnCreate, which stays NO_ROTATION when
			// no display is returned.
			WindowManager windowService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display d = windowService.getDefaultDisplay();
			if ( d != null )
			{
				final int displayOrientation = d.getRotation();
				mRotationOnCreate = displayOrientation;
			}
		}
    }

	/**
	 * Cancels any metadata task and drops the pending item and the service reference; the service
	 * connection itself is released in onStop.
	 */
	@Override
    protected void onDestroy()
    {
		ActivityHooks.handleDestroy(this);
		super.onDestroy();
		AudioService s = audioService;
		
		if ( mMetadataTask != null )
		{
			mMetadataTask.cancel(true);
			mMetadataTask = null;
		}
		
		mPendingMetadataAudioItem = null;

		audioService = null;
		
		if ( mFrostingView != null )
		{
			mFrostingView.setImageDrawable(null);
			mFrostingView.setBackgroundDrawable(null);
			mFrostingView = null;
		}
    }

	/**
	 * Converts the tapped position to a playlist index and plays it; negative indices are skipped.
	 */
	@Override
	protected void onListItemClick(ListView listView, View view, int index, long id)
	{
		final int itemIndex = index + mListOffset;
		
		if ( itemIndex >= 0 )
		{
			playItemAt(itemIndex);
		}
		
		super.onListItemClick(listView, view, index, id);
	}

	/**
	 * Handles this activity's own items first, then lets ActionBarHelper and finally the
	 * superclass try whatever is still unprocessed. The repeat items apply only when a playlist
	 * exists.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean processed = false;

		switch (item.getItemId())
		{
			case R.id.shuffle_mode_on:
				setPlaylistMode(PlayOrder.SHUFFLE, null);
				break;
				
			case R.id.shuffle_mode_off:
				setPlaylistMode(PlayOrder.SEQUENTIAL, null);
				break;
				
			case R.id.repeat_mode_off:
				if ( mPlaylist != null )
				{
					setRepeatMode(RepeatMode.OFF, null);
					processed = true;
				}
				break;
	
			case R.id.repeat_mode_single:
				if ( mPlaylist != null )
				{
					setRepeatMode(RepeatMode.ONE_TRACK, null);
					processed = true;
				}
				break;
	
			case R.id.repeat_mode_all:
				if ( mPlaylist != null )
				{
					setRepeatMode(RepeatMode.ALL_TRACKS, null);
					processed = true;
				}
				break;
	
			// This item only shows a toast.
			case R.id.goto_current_track:
				Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
				processed = true;
				break;

			case R.id.stop:
				if ( audioService != null )
				{
					Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
					startService(intent);
				}
				processed = true;
				break;

			case R.id.refresh:
				// The list position is stored before expanding so the rebound list reopens at the
				// same place.
				saveListPosition();
				expandPlaylist();
				processed = true;
				break;

			case R.id.share:
				Intent intent = buildShareIntent(); 
				startActivity(intent);
				processed = true;
				break;

		}

		if ( !processed )
		{
			processed = ActionBarHelper.handleOptionsItem(this, item);
		}

		if ( !processed )
		{
			processed = super.onOptionsItemSelected(item);
		}

		return processed;
	}

	/**
	 * Stores the list position on every pause for the next bindListAdapter call.
	 */
	@Override
	protected void onPause()
	{
		ActivityHooks.handlePause(this);
		super.onPause();

		saveListPosition();

		stateRetained = false;
	}

	/**
	 * Back from stopped, an expandable playlist is refreshed by the manager's stored status:
	 * EXPANDED starts a new expansion, SAVED a load accepting a file up to a day old, and any
	 * other status does nothing.
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
        
        if ( mPlaylistExpandable )
        {
			ActivityHooks.handleRestart();

        	PlaylistStatus status = Audio108815_PlaylistManager.readStatus(this);

        	if ( status == PlaylistStatus.EXPANDED )
        	{
        		expandPlaylist();
        	}
        	else if ( status == PlaylistStatus.SAVED )
        	{
        		requestPlaylistLoad(86400000L); // one day in milliseconds
        	}
        }
	}

	/**
	 * Applies the list state taken in onRestoreInstanceState once, then drops it.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if ( mListState != null )
		{
			getListView().onRestoreInstanceState(mListState);
			mListState = null;
		}
		
		ActivityHooks.handleResume(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		stateRetained = true;
		return super.onRetainNonConfigurationInstance();
	}

	/**
	 * Saves what onCreate reads back, under matching keys. The pending item is written only when
	 * present and the dialog scroll offset only while the dialog is showing; the list state is
	 * also kept in mListState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		mListState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", mListState);

       	if ( mPendingMetadataAudioItem != null )
		{
        	outState.putParcelable("GettingTrackInfo", mPendingMetadataAudioItem);
		}

		outState.putString("LastBad7Html", mLastBadHtml);
		outState.putBoolean("ShowingTrackInfo", mShowingFetchedMetadata);

		if ( mShowingFetchedMetadata && mMetadataView != null )
		{
			View scrollView = mMetadataView.findViewById(R.id.scrollview);
			if ( scrollView != null )
			{
				mMetadataScrollY = scrollView.getScrollY();
				outState.putInt("TrackInfoScrollY", mMetadataScrollY);
			}
		}

		outState.putString("TrackInfoTitle", mFetchedTitle);
		outState.putString("TrackInfoAlbum", mFetchedAlbum);
		outState.putString("TrackInfoArtist", mFetchedArtist);
		outState.putString("TrackInfoYear", mFetchedYear);
		outState.putString("TrackInfoShoutcast", mFetchedShoutcast);
		outState.putString("TrackInfoDescription", mFetchedDescription);
		outState.putBoolean("StartProgressWhenActionReady", mProgressWhenReady);
		outState.putBoolean("NeedRefreshAction", mNeedRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", mPlaylistExpandable);
		outState.putString("StatusText", mStatusText);
	}

	// *************** Overridden SherlockActivity calls ***************

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Builds the options menu from two menu resources. The share item's provider gets a share
		// intent for the current track, or the item is removed when sharing is off. The refresh
		// item stays only when mNeedRefreshAction is set, and a progress request made before the
		// menu existed is applied now.
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
		
		// Add the Share action button
		if ( mShareMenuEnabled )
		{
			MenuItem item = menu.findItem(R.id.share);
	    	if ( item != null )
	    	{
				ShareActionProvider provider = (ShareActionProvider) item.getActionProvider();
				if ( provider != null )
				{
					provider.a("share_history.xml");
		    		Intent intent = buildShareIntent();
					provider.a(intent);
				}
	    	}
		}
		else
		{
			menu.removeItem(R.id.share);
		}
		
		inflater.inflate(R.menu.default_options_menu, menu);
		if ( mNeedRefreshAction )
		{
			mRefreshMenuItem = menu.findItem(R.id.refresh);

			if ( mProgressWhenReady )
			{
				showRefreshProgress();
			}
		}
		else
		{
			mRefreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Adds actions for the long-pressed row, each with the row's adapter position as item id and
	 * its action as group id, which onContextItemSelected reads back. Nothing is added for an
	 * index outside the playlist; the info action needs a non-null item, and the ringtone action
	 * also needs a phone device.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo amenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
	   	int index = amenuInfo.position + mListOffset;
	   	if ( mPlaylist != null && mPlaylist.isValidIndex(index) )
		{
			AudioItem track = mPlaylist.getItem(index);
			if ( track != null )
			{
				menu.setHeaderTitle(track.getTitle());
				menu.add(6, amenuInfo.position, 0, R.string.audio_context_menu_track_info);
			}
			else
			{
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			
			if ( mRingtoneAllowed && isPhoneDevice() )
			{
				menu.add(1, amenuInfo.position, 0, R.string.audio_context_menu_ringtone);
			}
			
			if ( mNotificationAllowed )
			{
				menu.add(2, amenuInfo.position, 0, R.string.audio_context_menu_notification_sound);
			}
			
			if ( mAlarmAllowed )
			{
				menu.add(3, amenuInfo.position, 0, R.string.audio_context_menu_alarm_sound);
			}
			
			if ( mShareAllowed )
			{
				menu.add(4, amenuInfo.position, 0, R.string.audio_context_menu_share);
			}
		}
	}

	/**
	 * Creates the three managed dialogs. The info dialog's inflated view is kept in mMetadataView
	 * so onPrepareDialog and onSaveInstanceState can reach its views; the progress dialog cancels
	 * the running metadata task when cancelled.
	 */
	@Override
    protected Dialog onCreateDialog(int id)
    {
		Dialog dialog = null;
		
        switch(id)
        {
	        case ABOUT_DLG_ID:
	        	dialog = AboutDialogFactory.createAboutDialog(this);
	        	break;

	        case METADATA_DLG_ID:
	        	LayoutInflater li = LayoutInflater.from(this);
	        	View item = li.inflate(R.layout.audio_track_info, null);
	        	mMetadataView = item;
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        	builder.setTitle(R.string.track_info_dialog_title)
		        	.setView(item)
		        	.setPositiveButton(android.R.string.ok, new DialogClickListener())
		        	.setOnCancelListener(new DialogCancelListener())
		        	;
	        	dialog = builder.create();
	        	break;
        	
	        case FETCH_DLG_ID:
	        	ProgressDialog progressDialog = new ProgressDialog(this);
	        	progressDialog.setMessage(getString(R.string.getting_track_info));
	        	progressDialog.setIndeterminate(true);
	        	progressDialog.setOnCancelListener(new TaskCancelListener());
	        	dialog = progressDialog;
	        	break;

	        default:
	        	dialog = super.onCreateDialog(id);
	        	break;
        }
        
        return dialog;
    }

	/**
	 * Runs before each showing. For the info dialog it fills five sections from the mFetched
	 * fields, hiding a section's heading, divider and text when its value is empty. For the
	 * progress dialog it starts fetching info for mPendingMetadataAudioItem; the result or error
	 * is posted through mHandler and closes this dialog.
	 */
	@Override
    protected void onPrepareDialog(int dialogId, Dialog dialog) 
	{
		super.onPrepareDialog(dialogId, dialog);
		
		if ( dialogId == METADATA_DLG_ID )
		{
			// The fields are filled only while mShowingFetchedMetadata is true.
			if ( mShowingFetchedMetadata && mMetadataView != null )
			{
				{
					TextView view = (TextView) mMetadataView.findViewById(R.id.title_text);
					if ( view != null )
					{
						// An empty title shows the no-title text instead of hiding the section.
						if ( mFetchedTitle != null && mFetchedTitle.length() > 0 )
						{
			        		view.setText(mFetchedTitle);
						}
						else
						{
			        		view.setText(getString(R.string.track_has_no_title));
						}
					}
				}
				
				{
					View heading = mMetadataView.findViewById(R.id.artist_heading);
					View line = mMetadataView.findViewById(R.id.artist_line);
					TextView view = (TextView) mMetadataView.findViewById(R.id.artist_text);
					if ( mFetchedArtist != null && mFetchedArtist.length() > 0 )
					{
						if ( heading != null )
						{
							heading.setVisibility(View.VISIBLE);
						}
						
						if ( line != null )
						{
							line.setVisibility(View.VISIBLE);
						}
						
						if ( view != null )
						{
							view.setText(mFetchedArtist);
							view.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						if ( heading != null )
						{
							heading.setVisibility(View.GONE);
						}
						
						if ( line != null )
						{
							line.setVisibility(View.GONE);
						}
						
						if ( view != null )
						{
							view.setVisibility(View.GONE);
						}
					}
				}
				
				{
					View heading = mMetadataView.findViewById(R.id.album_heading);
					View line = mMetadataView.findViewById(R.id.album_line);
					TextView view = (TextView) mMetadataView.findViewById(R.id.album_text);
					if ( mFetchedAlbum != null && mFetchedAlbum.length() > 0 )
					{
						if ( heading != null )
						{
							heading.setVisibility(View.VISIBLE);
						}
						
						if ( line != null )
						{
							line.setVisibility(View.VISIBLE);
						}
						
						if ( view != null )
						{
							view.setText(mFetchedAlbum);
							view.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						if ( heading != null )
						{
							heading.setVisibility(View.GONE);
						}
						
						if ( line != null )
						{
							line.setVisibility(View.GONE);
						}
						
						if ( view != null )
						{
							view.setVisibility(View.GONE);
						}
					}
				}
				
				{
					View heading = mMetadataView.findViewById(R.id.year_heading);
					View line = mMetadataView.findViewById(R.id.year_line);
					TextView view = (TextView) mMetadataView.findViewById(R.id.year_text);
					if ( mFetchedYear != null && mFetchedYear.length() > 0 )
					{
						if ( heading != null )
						{
							heading.setVisibility(View.VISIBLE);
						}
						
						if ( line != null )
						{
							line.setVisibility(View.VISIBLE);
						}
						
						if ( view != null )
						{
							view.setText(mFetchedYear);
							view.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						if ( heading != null )
						{
							heading.setVisibility(View.GONE);
						}
						
						if ( line != null )
						{
							line.setVisibility(View.GONE);
						}
						
						if ( view != null )
						{
							view.setVisibility(View.GONE);
						}
					}
				}
				
				{
					View heading = mMetadataView.findViewById(R.id.shoutcast_heading);
					View line = mMetadataView.findViewById(R.id.shoutcast_line);
					TextView view = (TextView) mMetadataView.findViewById(R.id.shoutcast_text);
					if ( mFetchedShoutcast != null && mFetchedShoutcast.length() > 0 )
					{
						if ( heading != null )
						{
							heading.setVisibility(View.VISIBLE);
						}
						
						if ( line != null )
						{
							line.setVisibility(View.VISIBLE);
						}
						
						if ( view != null )
						{
							view.setText(mFetchedShoutcast);
							view.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						if ( heading != null )
						{
							heading.setVisibility(View.GONE);
						}
						
						if ( line != null )
						{
							line.setVisibility(View.GONE);
						}
						
						if ( view != null )
						{
							view.setVisibility(View.GONE);
						}
					}
				}
				
				{
					View heading = mMetadataView.findViewById(R.id.description_heading);
					View line = mMetadataView.findViewById(R.id.description_line);
					TextView view = (TextView) mMetadataView.findViewById(R.id.description_text);
					if ( mFetchedDescription != null && mFetchedDescription.length() > 0 )
					{
						// The scroll restore is posted only when the description is shown, so it
						// runs after layout and applies mMetadataScrollY.
						boolean autoScroll = false; 
						if ( heading != null )
						{
							heading.setVisibility(View.VISIBLE);
						}
						
						if ( line != null )
						{
							line.setVisibility(View.VISIBLE);
						}
						
						if ( view != null )
						{
							autoScroll = true;
							view.setText(mFetchedDescription);
							view.setVisibility(View.VISIBLE);
						}
						
						if ( autoScroll )
						{
							ScrollView sv = (ScrollView) mMetadataView.findViewById(R.id.scrollview);
							if ( sv != null )
							{
								sv.post(new ScrollToPositionTask(sv));
							}
						}
						
					}
					else
					{
						if ( heading != null )
						{
							heading.setVisibility(View.GONE);
						}
						
						if ( line != null )
						{
							line.setVisibility(View.GONE);
						}
						
						if ( view != null )
						{
							view.setVisibility(View.GONE);
						}
					}
				}
			}
		}
		else if ( dialogId == FETCH_DLG_ID )
		{
			AudioItem audioItem = mPendingMetadataAudioItem;
			if ( audioItem != null )
			{
				// Live streams ask for status info; a stream whose earlier lookup returned no
				// payload gets empty info at once.
				final boolean isStream = audioItem.getSource().isLive(); 
				if ( isStream )
				{
					if ( !isNewHtml(audioItem.getUri()) )
					{
	        			showMetadata(audioItem, TrackInfo2.empty());
					}
					else
					{
	        			mPendingMetadataAudioItem = audioItem;
	        			TaskListener l = new TrackListener(audioItem); 
		    			MetadataFetchTask fetchTask = new MetadataFetchTask(l);
		    			mMetadataTask = fetchTask;
		    			fetchTask.execute(audioItem.getUri());
					}
				}
				else
				{
	    			// Files get plain info through InfoCallback: assets are opened by descriptor
	    			// and read by AssetMetadataTask, and other URIs go through StreamLoadTask.
	    			mPendingMetadataAudioItem = audioItem;
	    			TaskListener cacheListener = new InfoCallback(audioItem); 
	    			
	    			if ( audioItem.isAsset() )
	    			{
						AssetMetadataTask assetTask = new AssetMetadataTask(cacheListener);
						mMetadataTask = assetTask;
						try 
						{
							String filename = audioItem.getUri();
							String folder = mPlaylist != null ? mPlaylist.getFolder() : null;
							if ( folder != null && !"".equals(folder) )
							{
								// Example: folder tracks and URI a.mp3 open tracks/a.mp3 from the
								// assets.
								filename = folder + "/" + filename;
							}
							AssetFileDescriptor descriptor = getAssets().openFd(filename);

							assetTask.execute(descriptor);
						} 
						catch (IOException e) 
						{
							// A missing asset ends the flow like a task error: the fetch state is
							// cleared and InfoRunnable closes the dialog with an error toast.
							e.printStackTrace();
							mMetadataTask = null;
							mPendingMetadataAudioItem = null;
							if (mHandler != null)
							{
								mHandler.post(new InfoRunnable(audioItem));
							}
						}
	    			}
	    			else
	    			{
		    			StreamLoadTask streamLoadTask = new StreamLoadTask(cacheListener);
		    			mMetadataTask = streamLoadTask;
		    			streamLoadTask.execute(audioItem.getUri());
	    			}
				}
			}
			else
			{
				// With no item to look up, the dialog is closed with the error toast.
				if (mHandler != null)
				{
					mHandler.post(new TrackInfoErrorToast());
				}
			}
		}
	}
	
	/**
	 * Each time the menu opens, checks the submenu items that match the stored shuffle and repeat
	 * modes.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem item = menu.findItem(R.id.shuffle_mode);
		if ( item != null )
		{
			SubMenu submenu = item.getSubMenu();
			if ( submenu != null )
			{
				final PlayOrder mode = getPlaylistMode();
				final int itemId = mode == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on;
				item = submenu.findItem(itemId);
				if ( item != null )
				{
					item.setChecked(true);
				}
			}
		}
		
		item = menu.findItem(R.id.repeat_mode);
		if ( item != null )
		{
			SubMenu submenu = item.getSubMenu();
			if ( submenu != null )
			{
				int itemId = R.id.repeat_mode_off;
				
				final RepeatMode mode = getRepeatMode();
				switch (mode)
				{
					case OFF:
						itemId = R.id.repeat_mode_off;
						break;
		
					case ONE_TRACK:
						itemId = R.id.repeat_mode_single;
						break;
		
					case ALL_TRACKS:
						itemId = R.id.repeat_mode_all;
						break;
					
					default:
						itemId = R.id.repeat_mode_off;
						break;
				}
				item = submenu.findItem(itemId);
				if ( item != null )
				{
					item.setChecked(true);
				}
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state)
	{
		super.onRestoreInstanceState(state);
		mListState = state.getParcelable("listState");
	}

	/**
	 * Binds services, registers receivers and refreshes the seek bar. The audio service is bound
	 * only when it is neither bound nor requested. Each receiver is registered only while its
	 * field is null, and onStop unregisters and clears it, so each start registers one of each.
	 * The cache service is bound on every start and unbound on every stop.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		ActivityHooks.handleStart(this);
		
		ActionBar bar = getSupportActionBar();
    	ActionBarHelper.applyThemeToActionBar(bar, mThemeId);

    	mPlaybackMode = PodcastPreferences.getPlaybackMode(this);
		
		if ( !mServiceBound && !mBindRequested )
		{
			mBindRequested = true;
			Intent intent = new Intent("com.mivorio.dev530702.app559216.audio.action.START", null, this, AudioService.class);
			intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
			bindService(intent, mAudioServiceConnection, Context.BIND_AUTO_CREATE);
		}
		
		// Register audio service event receiver
	    if ( mAudioServiceReceiver == null )
	    {
	    	IntentFilter filter = new IntentFilter("com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED");
	    	filter.addAction("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED");
	    	filter.addAction("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED");
	    	filter.addAction("com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED");
	    	filter.addAction("com.mivorio.dev530702.app559216.broadcast.ERROR");
	    	filter.addCategory(Intent.CATEGORY_DEFAULT);
	    	mAudioServiceReceiver = new AudioServiceReceiver();
	    	if ( mAudioServiceReceiver != null )
	    	{
	    		registerReceiver(mAudioServiceReceiver, filter);
	    	}
	    }

		// Register SetRingtoneService event receiver
	    if ( mSetRingtoneReceiver == null )
	    {
	    	IntentFilter filter = new IntentFilter("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET");
	    	filter.addAction("com.mivorio.dev530702.app559216.SetRingtoneService.ERROR");
	    	filter.addCategory(Intent.CATEGORY_DEFAULT);
	    	mSetRingtoneReceiver = new SetRingtoneReceiver();
	    	if ( mSetRingtoneReceiver != null )
	    	{
	    		registerReceiver(mSetRingtoneReceiver, filter);
	    	}
	    }

		// Register Playlist Manager receiver
	    if ( mPlaylistManagerReceiver == null )
	    {
	    	IntentFilter filter = new IntentFilter("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.PLAYLIST_LOADED");
	    	filter.addAction("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
	    	filter.addAction("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.PLAYLIST_SAVED");
	    	filter.addAction("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
	    	filter.addAction("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.ERROR");
	    	filter.addCategory(Intent.CATEGORY_DEFAULT);
	    	mPlaylistManagerReceiver = new PlaylistManagerReceiver();
	    	if ( mPlaylistManagerReceiver != null )
	    	{
	    		registerReceiver(mPlaylistManagerReceiver, filter);
	    	}
	    }

		// The cache service keeps the rows' cache states; its changes start a cache sync.
		bindService(new Intent(this, AudioCacheService.class), mAudioCacheServiceConnection, Context.BIND_AUTO_CREATE);
	    if ( mAudioCacheServiceReceiver == null )
	    {
	    	IntentFilter filter = new IntentFilter("com.mivorio.dev530702.app559216.AudioCache.broadcast.STATUS_CHANGE");
	    	filter.addAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.DELETED");
	    	filter.addCategory(Intent.CATEGORY_DEFAULT);
	    	mAudioCacheServiceReceiver = new AudioCacheServiceReceiver();
	    	registerReceiver(mAudioCacheServiceReceiver, filter);
	    }

		updateSeekBar();
	}

	// Reconciles the cache states of the rows with the two services, then redraws the list.
	final void startCacheSync()
	{
		// Only one sync task runs at a time, so the older one is cancelled first.
		if ( mCacheSyncTask != null )
		{
			mCacheSyncTask.cancel(true);
		}

		PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
		if ( adapter != null )
		{
			// The adapter gets the current cache service and redraws before the task finishes.
			adapter.cacheService = mCacheService;
			adapter.notifyDataSetChanged();
		}

		mCacheSyncTask = new CacheSyncTask();
		// The task is given a direct reference to this activity.
		mCacheSyncTask.activity = this;
		mCacheSyncTask.execute();
	}

	/**
	 * Undoes onStart: saves an expandable playlist unless the manager is already saving or
	 * expanding, cancels the sync, unbinds both services, unregisters the receivers, and drops the
	 * cached title and seek bar views so they are looked up again after a restart.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		
		if ( mPlaylistExpandable && !Audio108815_PlaylistManager.isSavingOrExpanding(this) )
		{
			savePlaylist();
		}

        if ( mCacheSyncTask != null )
        {
        	mCacheSyncTask.cancel(true);
        	mCacheSyncTask = null;
        }
        
        // Unbinding also covers a bind still pending, since bindService was called in both cases.
        if ( mServiceBound || mBindRequested )
        {
        	unbindService(mAudioServiceConnection);
        	mServiceBound = false;
        	mBindRequested = false;
        }

		if ( mAudioServiceReceiver != null )
		{
			unregisterReceiver(mAudioServiceReceiver);
			mAudioServiceReceiver = null;
		}

		if ( mSetRingtoneReceiver != null )
		{
			unregisterReceiver(mSetRingtoneReceiver);
			mSetRingtoneReceiver = null;
		}
		
		if ( mPlaylistManagerReceiver != null )
		{
			unregisterReceiver(mPlaylistManagerReceiver);
			mPlaylistManagerReceiver = null;
		}

		if ( mAudioCacheServiceReceiver != null )
		{
			unregisterReceiver(mAudioCacheServiceReceiver);
			mAudioCacheServiceReceiver = null;
		}
		unbindService(mAudioCacheServiceConnection);
		mCacheService = null;
		
		mTrackTitleView = null;
		mSeekBar = null;

		hideRefreshProgress();
		
		ActivityHooks.handleStop(this);
	}

	@Override
	protected void onUserLeaveHint()
	{
		AudioService s = audioService;
	}

	// *************** Listener Classes ***************

    private final class SeekListener implements OnSeekBarChangeListener
    {

		/**
		 * Only user drags seek, and only while the service plays this playlist; setProgress calls
		 * from code arrive with fromUser false.
		 */
		@Override
		public void onProgressChanged(SeekBar ct, int progress,
				boolean fromUser) {
			if ( fromUser && audioService != null && isPlaybackActive() )
			{
				audioService.seekTo(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {}
    }

// *************** Inner Classes ***************

	// Defines callbacks for service binding, passed to bindService()
	class PlayerConnection implements ServiceConnection 
	{

		/**
		 * Takes the service from the local binder and gives it this playlist only when the two
		 * match, so a service playing another list keeps it; then refreshes the seek bar.
		 */
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) 
		{
			LocalBinder binder = (LocalBinder) service;
			audioService = (AudioService) binder.getService();
			mServiceBound = true;

			if ( mPlaylist != null && mPlaylist.matches(audioService.getPlaylist()) )
			{
				audioService.setPlaylist(mPlaylist);
			}

			updateSeekBar();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) 
		{
			mServiceBound = false;
			
			audioService = null;
		}
		
	}
	
	class CacheConnection implements ServiceConnection 
	{

		/**
		 * Loads the cache index file for this screen and starts a sync so the rows show cache
		 * states.
		 */
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) 
		{
			LocalBinder binder = (LocalBinder) service;
			mCacheService = (AudioCacheService) binder.getService();
			mCacheService.loadCache("Audio108815_cache.dat");
			startCacheSync();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) 
		{
			mCacheService = null;
		}
		
	}

	// ************* Metadata service support **************

	/*
	 * Callback for updating the metadata view from the UI thread.
	 */
	private final class PlayRunnable implements Runnable
	{
		private final TrackInfo2 mTrackInfo;
		private final AudioItem mItem;

		public PlayRunnable(AudioItem item, TrackInfo2 trackInfo)
		{
			mItem = item;
			mTrackInfo = trackInfo;
		}

		/**
		 * The progress dialog is closed and the text fields and flag are set before showDialog,
		 * because onPrepareDialog reads them when the info dialog opens.
		 */
		@Override
		public void run()
		{
			dismissDialog(FETCH_DLG_ID);
			setTrackInfo(mItem, mTrackInfo);
			mShowingFetchedMetadata = true;
			showDialog(METADATA_DLG_ID);
		}
	}

	private class InfoCallback implements TaskListener
	{
		private final AudioItem mItem;

		public InfoCallback(AudioItem item)
		{
			mItem = item;
		}
		
		/**
		 * The payload is not read; the item's own title and description are shown.
		 */
		@Override
		public void onTaskComplete(String taskId, InputInfo inputInfo)
		{
			showMetadata(mItem, null);
		}

		@Override
		public void onTaskError(String taskId, Object data)
		{
			if (mHandler != null)
			{
				mHandler.post(new InfoRunnable(mItem));
			}
		}
		
	}

	private final class ScrollToPositionTask implements Runnable
	{
		private final ScrollView mScrollView;

		public ScrollToPositionTask(ScrollView scrollView)
		{
			mScrollView = scrollView;
		}

		/**
		 * Applies the saved offset once, then resets it so the next opening starts at the top.
		 */
		@Override
		public void run()
		{
			mScrollView.scrollTo(0, mMetadataScrollY);
			mMetadataScrollY = 0;
		}
	}

	private class InfoRunnable implements Runnable
	{
		private final AudioItem mItem;

		public InfoRunnable(AudioItem item)
		{
			mItem = item;
		}

		/**
		 * Closes the progress dialog, reports the failure and clears the fetch state.
		 */
		@Override
		public void run()
		{
			dismissDialog(FETCH_DLG_ID);
			showToast(getString(R.string.error_getting_track_info));
			mMetadataTask = null;
			mPendingMetadataAudioItem = null;
		}
	}

	private class TrackInfoErrorToast implements Runnable
	{
		public TrackInfoErrorToast()
		{
		}

		/**
		 * Same effect as InfoRunnable, used when there is no item to look up.
		 */
		@Override
		public void run()
		{
			dismissDialog(FETCH_DLG_ID);
			showToast(getString(R.string.error_getting_track_info));
			mMetadataTask = null;
			mPendingMetadataAudioItem = null;
		}
	}

	private final class TaskCancelListener implements DialogInterface.OnCancelListener
	{
		/**
		 * Cancelling the progress dialog cancels and drops the running task and forgets the
		 * pending item.
		 */
		@Override
		public void onCancel(DialogInterface dialog)
		{
			if ( mMetadataTask != null )
			{
				mMetadataTask.cancel(true);
				mMetadataTask = null;
			}
			
			mPendingMetadataAudioItem = null;
		}
	}

	private final class TrackListener implements TaskListener
	{
		private final AudioItem mItem;

		public TrackListener(AudioItem item) 
		{
			mItem = item;
		}

		/**
		 * A non-null payload is shown as stream info; a null payload shows empty info after the
		 * URI is recorded.
		 */
		@Override
		public void onTaskComplete(String taskId, InputInfo inputInfo)
		{
			TrackInfo2 trackInfo = (TrackInfo2)inputInfo.getPayload();
			if ( trackInfo != null )
			{
				showMetadata(mItem, trackInfo);
			}
			else
			{
				// Remember the stream so its status page is not requested again
				mLastBadHtml = mItem.getUri();
				showMetadata(mItem, TrackInfo2.empty());
			}
		}

		@Override
		public void onTaskError(String taskId, Object data)
		{
			if (mHandler != null)
			{
				mHandler.post(new InfoRunnable(mItem));
			}
		}
	}

	private final class DialogClickListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
		}
	}

	private final class DialogCancelListener implements DialogInterface.OnCancelListener
	{
		/**
		 * Clears the flag so a later save does not mark the dialog as showing.
		 */
		@Override
		public void onCancel(DialogInterface dialog)
		{
			mShowingFetchedMetadata = false;
			dialog.dismiss();
		}
	}
	
    /**
     * Mirrors the service's broadcasts in the UI, but ignores every broadcast while the service is
     * not playing this activity's playlist. STATE_CHANGED updates buttons, time and title by
     * player state and redraws the rows; POSITION_CHANGED moves the bar; NOW_PLAYING_TEXT_CHANGED
     * and ERROR replace the title line.
     */
    public class AudioServiceReceiver extends BroadcastReceiver
    {
    	@Override
        public void onReceive(Context context, Intent intent)
        {
        	String action = intent.getAction();
    		if ( !isPlaybackActive() )
    		{
    			return;
    		}
        	if ( "com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED".equals(action) )
        	{
        		String playerState = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.STATE");
        		intent.getIntExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
        		// The state extra must be a PlayerState constant name, since valueOf throws for
        		// any other.
        		final PlayerState state = PlayerState.valueOf(playerState);
            	switch (state)
            	{
            		// Preparing shows the pause button, since the guard above ensures playback is
            		// active, starts the loading indicator and resets the position to 0:00.
            		case Preparing:
            			if ( audioService != null )
            			{
            				setTrackTitle(audioService.getTrackTitle());
            			}
            			updatePlayPauseButtons(true);
            			if ( mLoadingIndicator != null && mCurrentTimeView != null )
            			{
            				mLoadingIndicator.start();
            				mCurrentTimeView.setVisibility(View.VISIBLE);
            			}
            			if ( mSeekBar != null )
            			{
            				mSeekBar.setProgress(0);
            			}
            			setCurrentTime("0:00");
            			break;
            			
            		case Playing:
            			updateSeekBar();
            			updatePlayPauseButtons(true);
            			if ( mLoadingIndicator != null && mCurrentTimeView != null )
            			{
            				mLoadingIndicator.start();
            				mCurrentTimeView.setVisibility(View.VISIBLE);
            			}
            			break;
            			
            		// Stopped resets the position and blanks a real title, leaving the no_track
            		// text in place.
            		case Stopped:
            			if ( mSeekBar == null )
            			{
                			mSeekBar = (SeekBar) findViewById(R.id.seekbar);
            			}
            			
            			if ( mSeekBar != null )
            			{
            				mSeekBar.setProgress(0);
            			}
            			setCurrentTime("0:00");
            			updatePlayPauseButtons(false);
            			if ( mLoadingIndicator != null && mCurrentTimeView != null )
            			{
            				mLoadingIndicator.start();
            				mCurrentTimeView.setVisibility(View.VISIBLE);
            			}
            			
            			if ( mStatusText != null && !mStatusText.equals(getString(R.string.no_track)) )
            			{
                			setTrackTitle("");
            			}
            			break;
            			
            		// Paused stops the periodic refresh.
            		case Paused:
            			updatePlayPauseButtons(false);
            			if ( mLoadingIndicator != null )
            			{
            				mLoadingIndicator.stop();
            			}
            			break;

            		default:
            			break;
            	}
        		
            	BaseAdapter adapter = (BaseAdapter) getListAdapter();
        		if ( adapter != null )
        		{
        			adapter.notifyDataSetChanged();
        		}
                return;
        	}
        	else if ( "com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED".equals(action) )
        	{
            	if ( mSeekBar != null )
            	{
                	final int position = intent.getIntExtra("com.mivorio.dev530702.app559216.extra.SEEK_POSITION", 0);
                	mSeekBar.setProgress(position);
                	setCurrentTime(TimeFormatter.format(position));
            	}
            	return;
        	}
        	else if ( "com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action) )
        	{
        		String newText;
        		
        		newText = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.NOW_PLAYING_TEXT");
        		
        		// An empty text becomes no_track; a real text arriving while the service is
        		// stopped and a title is showing blanks the line instead.
        		if ( newText == null || newText.length() == 0 )
        		{
        			newText = getString(R.string.no_track);
        		}
        		else if ( audioService != null && audioService.getState() == PlayerState.Stopped && mStatusText != null
        				&& !mStatusText.equals(getString(R.string.no_track)) )
        		{
        			newText = "";
        		}

            	setTrackTitle(newText);
        	}
        	else if ( "com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED".equals(action) )
        	{
        	}
        	else if ( "com.mivorio.dev530702.app559216.broadcast.ERROR".equals(action) )
        	{
        		String message = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE");
        		if ( message != null )
        		{
        			setTrackTitle(message);
        		}
        	}
    	}
    }
    
    /**
     * Every cache status change or deletion restarts the full sync.
     */
    public class AudioCacheServiceReceiver extends BroadcastReceiver
    {
    	@Override
        public void onReceive(Context context, Intent intent)
        {
    		startCacheSync();
    	}
    }
    
	public class SetRingtoneReceiver extends BroadcastReceiver
	{
		@Override
	    public void onReceive(Context context, Intent intent)
	    {
	    	String action = intent.getAction();
	    	if ( "com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET".equals(action) )
	    	{
	    	}
	    	else if ( "com.mivorio.dev530702.app559216.SetRingtoneService.ERROR".equals(action) )
	    	{
	    	}
		}
	}

	/**
	 * Applies the playlist manager's replies. A load or expansion adopts the manager's current
	 * playlist, reapplies the stored repeat mode and play order, syncs it with the service and
	 * rebinds the list. A load that finds no usable file starts an expansion, and an expansion
	 * error hides the refresh progress.
	 */
	public class PlaylistManagerReceiver extends BroadcastReceiver
	{
		@Override
	    public void onReceive(Context context, Intent intent)
	    {
	    	String action = intent.getAction();
	    	if ( "com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action) )
	    	{
	    		// needsPlay is decided against the old mPlaylist, before it is replaced below: the
	    		// service gets the new list when it has none or was on the old one.
	    		boolean needsPlay = false;
	    		if ( audioService != null )
	    		{
	    			if ( audioService.getPlaylist() == null || audioService.getPlaylist().matches(mPlaylist) )
	    			{
	    				needsPlay = true;
	    			}
	    		}
		    	
	    		RepeatMode mode = getRepeatMode();
		    	PlayOrder shuffle = getPlaylistMode();
	    		Playlist playlist = Audio108815_PlaylistManager.getCurrentPlaylist();
	    		if ( playlist != null )
	    		{
	    			mPlaylist = playlist;
	    			mPlaylist.setRepeatMode(mode);
	    			mPlaylist.setPlayOrder(shuffle);
	    			
	    			syncServicePlaylist(mPlaylist);

	    			bindListAdapter(getListView());
		    		updateShuffleIndicator(getPlaylistMode());
		    		updateRepeatIndicator(getRepeatMode());
		    		// A loaded playlist is saved back at once; an expansion is not saved here
		    		// because it was requested with SAVE_AFTER_EXPANDING.
		    		savePlaylist();
		    		
		    		if ( needsPlay )
		    		{
		    			audioService.setPlaylist(mPlaylist);
		    			audioService.prepare();
		    		}

	    			updateSeekBar();
	            	
	    			// With a paused service on this playlist the loading indicator is stopped.
	    			if ( audioService != null && isPlaybackActive() && audioService.getState() == PlayerState.Paused )
	    			{
	    				if ( mLoadingIndicator != null )
	    				{
	    					mLoadingIndicator.stop();
	    				}
	    			}
	    		}
	    	}
	    	else if ( "com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action) )
	    	{
	    		expandPlaylist();
	    	}
	    	else if ( "com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action) )
	    	{
	    		boolean needsPlay = false;
	    		if ( audioService != null )
	    		{
	    			if ( audioService.getPlaylist() == null || audioService.getPlaylist().matches(mPlaylist) )
	    			{
	    				needsPlay = true;
	    			}
	    		}

	    		RepeatMode mode = getRepeatMode();
		    	PlayOrder shuffle = getPlaylistMode();
	    		Playlist playlist = Audio108815_PlaylistManager.getCurrentPlaylist();
	    		if ( playlist != null )
	    		{
	    			mPlaylist = playlist;
	    			mPlaylist.setRepeatMode(mode);
	    			mPlaylist.setPlayOrder(shuffle);
	    			
	    			syncServicePlaylist(mPlaylist);
	    			
	    			bindListAdapter(getListView());
	        		updateShuffleIndicator(getPlaylistMode());
	        		updateRepeatIndicator(getRepeatMode());

	        		if ( needsPlay )
	        		{
	        			audioService.setPlaylist(mPlaylist);
	        			audioService.prepare();
	        		}
	    		}
        		// Progress is hidden even when the manager returned no playlist.
        		hideRefreshProgress();
	    	}
	    	else if ( "com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action) )
	    	{
	    	}
	    	else if ( "com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.ERROR".equals(action) )
	    	{
	    		String statusString = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS");
	    		if ( statusString != null )
	    		{
	    			// The status extra must name a PlaylistStatus constant.
	    			PlaylistStatus status = PlaylistStatus.valueOf(statusString);
		    		switch (status)
		    		{
		    			case ERROR_EXPANDING:
		    				hideRefreshProgress();
		    				break;

		    			default:
		    				break;
		    		}
	    		}
	    	}
	    }

	}

}

/*
 * Drives a playlist screen for a fixed set of audio tracks: it builds or requests the playlist,
 * lists its rows, and controls playback through a bound AudioService, while a bound
 * AudioCacheService handles downloads and cached files. onCreate decides whether the playlist is
 * built straight from resource arrays or requested from the playlist manager service, whose
 * answers arrive as broadcasts that PlaylistManagerReceiver writes back into this class's
 * package-visible fields. onStart binds both services and registers four receivers and onStop
 * undoes them, so broadcasts only update the screen while it is started. Repeat and shuffle modes
 * live in a shared preferences file and are pushed into the local playlist and the service.
 */
package com.mivorio.dev530702.app559216;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

/**
 * Row positions from the list become playlist indexes by adding listOffset; nothing in this class
 * assigns it, so it stays 0 and row 3 is track 3.
 */
public class Audio108816 extends SherlockListActivity
		implements View.OnClickListener {
	/**
	 * The playlist behind the rows; it stays null until onCreate builds it or
	 * PlaylistManagerReceiver sets it from the manager.
	 */
	Playlist playlist;
	CacheStore playlistTask;
	private Audio108816$PlaylistManagerReceiver playlistManagerReceiver;
	private Audio108816$AudioCacheServiceReceiver cacheReceiver;
	// Track info
	/** Track info is showing? */
	boolean showingTrackInfo;
	/** Saved title */
	String trackInfoTitle;
	/** Saved album */
	String trackInfoAlbum;
	/** Saved artist */
	String trackInfoArtist;
	/** Saved year */
	String trackInfoYear;
	/** Saved shoutcast text */
	String trackInfoShoutcast;
	/** Saved description */
	String trackInfoDescription;
	/**
	 * Item whose info dialog is pending; set before showDialog(3), saved in onSaveInstanceState,
	 * and cleared by postLoad, onDestroy and a failed asset open.
	 */
	AudioItem trackInfoItem;
	/** For long-running info request */
	InfoLoader trackInfoLoader;
	/**
	 * Holds the running cache sync task; startCacheSync cancels the previous one before starting
	 * another, and onStop cancels it.
	 */
	private InfoFetchTask infoFetchTask;
	/** Track URI of the last track info request */
	volatile String lastInfoHtml;
	/** View for track info dialog */
	private View trackInfoView;
	/** Scroll position of the track info dialog */
	int trackInfoScrollY;

	/** Set ringtone intent receiver, tracking ringtone */
	private Audio108816$SetRingtoneReceiver ringtoneReceiver;
	/** The playlist is expandable to the resources contents */
	private boolean playlistExpandable;
	/** Start playback of the first track once the list is shown */
	boolean needsListRefresh;
	private Audio108816$AudioServiceReceiver audioServiceReceiver;
	boolean isCrossFade;
	/**
	 * -1 means not yet resolved; onCreate fills it once from ActionBarHelper, and it is then used
	 * for the action bar and the share fallback text.
	 */
	int themeIndex = -1;

	/** The activity retained non-configuration data to a subsequent instance */
	private boolean isRetainingConfig;
	/**
	 * Carries the list scroll state from onSaveInstanceState or onRestoreInstanceState to the next
	 * onResume, which applies it once and clears it.
	 */
	private Parcelable listState;
	/** The actionbar refresh menu item */
	private MenuItem refreshMenuItem;
	/**
	 * Set to true when refresh action item is not ready immediately and an
	 * indeterminate progress should be started later.
	 */
	private boolean showRefreshProgress;
	/** A refresh action item is required */
	private boolean needRefreshAction;
	/**
	 * Null until the service connection sets it and again after onDestroy; most uses check it
	 * first because clicks and broadcasts can come before binding completes.
	 */
	AudioService audioService;
	/**
	 * Null while unbound and after onStop; when null, download and delete requests go to
	 * AudioCacheService by intent instead of by direct call.
	 */
	AudioCacheService cacheService;
	// Context menu options
	private boolean ringtoneEnabled = true;
	private boolean notificationEnabled = true;
	private boolean alarmEnabled = true;
	/** Share from the context menu */
	private boolean shareEnabled = true;
	/** Share action in the options menu */
	private boolean showShareAction = true;

	boolean pendingFlag = false;
	private TextView trackTitleView;
	private TextView totalTimeView;
	TextView currentTimeView;
	/**
	 * Cleared in onStop and looked up again by updatePlaybackUi and by the receiver's Stopped
	 * branch.
	 */
	SeekBar seekBar;
	private ImageView albumArtView;
	private ImageButton playButton;
	private ImageButton pauseButton;
	// handler for async runnable
	private final Handler handler = new Handler();
	/**
	 * Display rotation captured at the end of onCreate; stays -1 when no display is returned.
	 */
	private int lastRotationValue = -1;
	/**
	 * Mirrors the last text passed to setTrackTitle, so it survives a rotation through
	 * onSaveInstanceState and lets the receivers compare it with the no-track string.
	 */
	String statusText;
	private static boolean startEnabled = true;

	/**
	 * Built with a BlinkRunnable2 bound to this activity; the receivers call a() on it for Paused
	 * and b() for Preparing, Playing and Stopped, and onDestroy calls b().
	 */
	PeriodicRunner refreshTimer = new PeriodicRunner(new BlinkRunnable2(this));
	// Periodic updater for the progress bar
	Runnable positionUpdater = new ProgressUpdateRunnable4(this);

	// Offset of the list positions within the playlist
	private int listOffset;
	private Toast toast = null;

	/**
	 * bindRequested covers the gap between bindService and the connection callback, so onStart
	 * does not bind twice and onStop still unbinds a bind that has not connected yet.
	 */
	boolean isServiceBound = false;
	private boolean bindRequested = false;
	/** The cache service is connected. */
	boolean serviceBound;

	// Connection back to MediaPlayer service
	private ServiceConnection serviceConnection = new PlayerServiceConnection2(
			this);
	/**
	 * Connection for AudioCacheService; unlike the audio service it is bound on every onStart and
	 * unbound on every onStop, with no flag.
	 */
	private ServiceConnection secondaryConnection = new CacheServiceConnection4(
			this);

	// The streaming mode for HTTP streams
	private PlaybackMode streamMode = PlaybackMode.STREAM;

	private static HomeAsUpHelper homeAsUpHelper = new HomeAsUpHelper();

	// Activity view construction
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds views and listeners, restores saved fields, then chooses how the playlist is
		// obtained; binding and receivers wait for onStart.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);

		// Construct the playback view
		final ViewStub musicControlsStub = (ViewStub) findViewById(R.id.music_controls);

		if (musicControlsStub != null) {
			// Lazy-inflate the playback view
			musicControlsStub.setLayoutResource(R.layout.music_controls);
			// With -1 (View.NO_ID) the inflated root keeps the id given in its own layout.
			musicControlsStub.setInflatedId(-1);
			final View musicControls = musicControlsStub.inflate();
			if (musicControls == null) {
				musicControlsStub.setVisibility(View.GONE);
			} else {
				// Tint the track title
				final TextView titleView = (TextView) musicControls
						.findViewById(R.id.track_title);
				if (titleView != null) {
					try {
						// If this throws IllegalArgumentException, the title keeps its default
						// text colour.
						final int filterColor = ColorParser.a("#bebebe");
						titleView.setTextColor(filterColor);
					} catch (IllegalArgumentException e) {
						// Ignore error
					}
				}
			}
		}

		// Connect playback button listeners
		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null) {
			playButton.setOnClickListener(this);
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			pauseButton.setOnClickListener(this);
		}
		final ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
		if (prevButton != null) {
			prevButton.setOnClickListener(this);
		}
		final ImageButton nextButton = (ImageButton) findViewById(R.id.next);
		if (nextButton != null) {
			nextButton.setOnClickListener(this);
		}

		// Listen for click events on the status indicators
		final View shuffleIndicatorLayout = findViewById(R.id.indicator_shuffle_box);
		if (shuffleIndicatorLayout != null) {
			shuffleIndicatorLayout.setOnClickListener(this);
		}
		final View repeatIndicatorLayout = findViewById(R.id.indicator_repeat_box);
		if (repeatIndicatorLayout != null) {
			repeatIndicatorLayout.setOnClickListener(this);
		}

		if (themeIndex == -1) {
			themeIndex = ActionBarHelper.a((Context) this);
		}

		// Set up the action bar
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.a(actionBar, false,
					homeAsUpHelper.shouldUseHomeAsUp(this, "classic"));
			ActionBarHelper.a(this, actionBar, themeIndex);
		}

		final ListView listView = getListView();
		registerForContextMenu(listView);

		final View wallFrameLayout = findViewById(R.id.background_frosting);
		if (wallFrameLayout != null) {
			// ARGB value: alpha 0x7F of 0xFF, about half opaque, over a dark grey.
			wallFrameLayout.setBackgroundColor(0x7F333333);
		}

		// isOnPlayback records that a track info request was pending at save time; it forces
		// maxAge 0 for the manager load below.
		boolean isOnPlayback = false;
		if (savedInstanceState != null) {
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			// The keys must match those written in onSaveInstanceState, including "LastBad7Html"
			// for lastInfoHtml.
			lastInfoHtml = savedInstanceState.getString("LastBad7Html");
			trackInfoItem = (AudioItem) savedInstanceState
					.getParcelable("GettingTrackInfo");
			if (trackInfoItem != null) {
				isOnPlayback = true;
			}
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			trackInfoShoutcast = savedInstanceState
					.getString("TrackInfoShoutcast");
			trackInfoDescription = savedInstanceState
					.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);

			statusText = savedInstanceState.getString("StatusText");
			// Going through setTrackTitle writes statusText again and looks up the title view.
			if (statusText != null) {
				setTrackTitle(statusText);
			}
			showRefreshProgress = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}

		needsListRefresh = false;

		// Playlist array initialization
		if (!Audio108816_PlaylistManager.isLoadingOrExpanding(this)) {
			// This branch runs when the manager is neither loading nor expanding. The activity
			// then decides for itself whether the playlist is expandable from the track types and
			// files arrays.
			playlistExpandable = Playlist
					.a(this,
							R.array.Audio108816_track_types,
							R.array.Audio108816_track_files);
			// An expandable playlist is not built here: the manager is asked to load the saved
			// file, and PlaylistManagerReceiver handles the LOADED or NOT_LOADED answer.
			if (playlistExpandable) {
				needRefreshAction = true;
				// maxAge is 0 when track info was showing or pending, otherwise 24 × 3600 × 1000 =
				// 86,400,000 ms, one day; it is sent as MAX_AGE_MILLISECS.
				long maxAge;
				if (showingTrackInfo || isOnPlayback) {
					maxAge = 0L;
				} else {
					maxAge = 24L * 3600L * 1000L;
				}
				requestPlaylistLoad(maxAge);
			} else {
				// A non-expandable playlist is built right away from the four resource arrays with
				// the stored modes, so the list can be filled in this call.
				playlist = new PlaylistExpander(this)
						.b("Audio108816/playlist_559216_530702_108816")
						.a(this, R.array.Audio108816_track_files,
								R.array.Audio108816_track_titles,
								R.array.Audio108816_track_descriptions,
								R.array.Audio108816_track_types)
						.a(PlaylistLoadMode.AUTOMATIC)
						.a(getPlaylistMode())
						.a(getRepeatMode())
						.a(getClass().getName())
						.e();
				updateListView(listView);
			}
		} else {
			// While the manager is busy, a fresh start recomputes expandability but a recreated
			// activity keeps its restored flags; playlist stays null until a manager broadcast
			// sets it.
			if (savedInstanceState == null) {
				playlistExpandable = Playlist.a(this,
						R.array.Audio108816_track_types,
						R.array.Audio108816_track_files);
				needRefreshAction = playlistExpandable;
			}
			// Only an expansion in progress shows the spinner; a plain load does not.
			if (Audio108816_PlaylistManager.isExpanding(this)) {
				showRefreshSpinner();
			}
		}

		// Volume key control over the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		final LinearLayout contentLayout =
				(LinearLayout) findViewById(R.id.contentLayout);
		ActivityHooks.a(this, contentLayout);

		StatusBarHelper.a(this);

		final WindowManager windowManager =
				(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		final Display display = windowManager.getDefaultDisplay();
		if (display != null) {
			lastRotationValue = display.getRotation();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.audio_list_options_menu, menu);

		// Add share menu
		if (showShareAction) {
			// The share provider gets an intent built now, so its text reflects the track at the
			// time the menu is created.
			final MenuItem shareItem = menu.findItem(R.id.share);
			if (shareItem != null) {
				final ShareActionProvider shareProvider =
						(ShareActionProvider) shareItem.getActionProvider();
				if (shareProvider != null) {
					shareProvider.a("share_history.xml");
					final Intent shareIntent = createShareIntent();
					shareProvider.a(shareIntent);
				}
			}
		} else {
			menu.removeItem(R.id.share);
		}
		menuInflater.inflate(R.menu.default_options_menu, menu);

		// refreshMenuItem is kept so showRefreshSpinner can swap its action view; a spinner
		// requested before the menu existed is started now.
		if (needRefreshAction) {
			refreshMenuItem = menu.findItem(R.id.refresh);
			if (showRefreshProgress) {
				showRefreshSpinner();
			}
		} else {
			// With the field cleared, later spinner requests only set showRefreshProgress.
			refreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}


		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Runs each time the menu opens, so the checked shuffle and repeat items follow changes
		// made through the indicator boxes as well.
		final MenuItem menuItem = menu.findItem(R.id.shuffle_mode);
		if (menuItem != null) {
			final SubMenu menu2 = menuItem.getSubMenu();
			if (menu2 != null) {
				final PlayOrder playMode = getPlaylistMode();
				final MenuItem shuffleMenuItem = menu2
						.findItem(playMode == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off
								: R.id.shuffle_mode_on);
				if (shuffleMenuItem != null) {
					shuffleMenuItem.setChecked(true);
				}
			}
		}

		final MenuItem repeatMenuItem = menu.findItem(R.id.repeat_mode);
		if (repeatMenuItem != null) {
			final SubMenu subMenu = repeatMenuItem.getSubMenu();
			if (subMenu != null) {
				final MenuItem modeItem;
				final RepeatMode repeatMode = getRepeatMode();
				final int repeatResourceId;
				switch (repeatMode) {
				case OFF:
					repeatResourceId = R.id.repeat_mode_off;
					break;
				case ONE_TRACK:
					repeatResourceId = R.id.repeat_mode_single;
					break;
				case ALL_TRACKS:
					repeatResourceId = R.id.repeat_mode_all;
					break;
				default:
					repeatResourceId = R.id.repeat_mode_off;
					break;
				}
				modeItem = subMenu.findItem(repeatResourceId);
				if (modeItem != null) {
					modeItem.setChecked(true);
				}
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		final AdapterView.AdapterContextMenuInfo info =
				(AdapterView.AdapterContextMenuInfo) menuInfo;
		// The position is offset by listOffset to index the playlist; with listOffset 0, row 4 is
		// track 4.
		final int listPosition = info.position + listOffset;

		// Group ids: 1 ringtone, 2 notification, 3 alarm, 4 share, 6 track info
		if (playlist != null && playlist.e(listPosition)) {
			final AudioItem item = playlist.b(listPosition);
			if (item != null) {
				menu.setHeaderTitle(item.c());
				// The item id is the row position without the offset and the group id selects the
				// action; onContextItemSelected adds the offset back.
				menu.add(
						6,
						info.position,
						0,
						R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			if (ringtoneEnabled) {
				// The ringtone entry also needs a phone radio; phoneRadioPresent treats a missing
				// TelephonyManager as present.
				if (phoneRadioPresent()) {
					menu.add(
							1,
							info.position,
							0,
							R.string.audio_context_menu_ringtone);
				}
			}
			if (notificationEnabled) {
				menu.add(
						2,
						info.position,
						0,
						R.string.audio_context_menu_notification_sound);

			}
			if (alarmEnabled) {
				menu.add(
						3,
						info.position,
						0,
						R.string.audio_context_menu_alarm_sound);
			}
			if (shareEnabled) {
				menu.add(
						4,
						info.position,
						0,
						R.string.audio_context_menu_share);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean isHandled = true;
		final int listPosition = item.getItemId();
		int menuId = item.getGroupId();
		// Each case below turns the item id back into a playlist index by adding listOffset; -1
		// and unknown groups go to the superclass.
		if (listPosition != -1) {
			switch (menuId) {
			case 1:
				// Set as ringtone
				if (ringtoneEnabled) {
					setAsSound(listPosition+listOffset, RingtoneManager.TYPE_RINGTONE);
				}
				break;
			case 2:
				// Set as notification sound
				if (notificationEnabled) {
					setAsSound(listPosition+listOffset, RingtoneManager.TYPE_NOTIFICATION);
				}
				break;
			case 3:
				// Set as alarm sound
				if (alarmEnabled) {
					setAsSound(listPosition+listOffset, RingtoneManager.TYPE_ALARM);
				}
				break;
			case 4:
				// Share
				if (shareEnabled) {
					Intent shareIntent = null;
					if (playlist != null) {
						final AudioItem audioItem =
								playlist.b(listPosition+listOffset);
						if (audioItem != null) {
							String nowPlayingText = getNowPlayingText(audioItem);
							if (nowPlayingText.length() == 0) {
					            nowPlayingText = getString(R.string.listening_to,
					            		ActionBarHelper.a(this, themeIndex));
					        }
							shareIntent = new Intent(Intent.ACTION_SEND);
					        shareIntent.setType("text/plain");
					        shareIntent.putExtra(Intent.EXTRA_TEXT, nowPlayingText);
					        
						} else {
							Toast.makeText(
									this,
									R.string.error_could_not_get_selected_item,
									Toast.LENGTH_LONG).show();
							shareIntent = null;
						}
					}
					else {
						Toast.makeText(
								this,
								R.string.error_no_playlist,
								Toast.LENGTH_LONG).show();
						shareIntent = null;
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			case 6:
				// Track info
				if (playlist != null) {
					final AudioItem trackInfoAudioItem =
							playlist.b(listPosition+listOffset);
					if (trackInfoAudioItem != null) {
						final boolean isHttpSource =
								trackInfoAudioItem.e().b();
						trackInfoItem = trackInfoAudioItem;
						// onPrepareDialog(3) starts the info request for trackInfoItem, so the
						// field has to be set before showDialog.
						showDialog(3);
					}
				}
				break;
			case 11:
				// Download and play
				if (playlist != null) {
					final AudioItem downloadItem = playlist.b(listPosition+listOffset);
					if (downloadItem != null) {
						// A download runs only when l() holds and e().b() does not; without a
						// bound cache service the request goes as a DOWNLOAD intent.
						if (downloadItem.l()) {
							if (!downloadItem.e().b()) {
								if (cacheService != null) {
									// The third argument matches the AUTOPLAY extra of the intent
									// path: true here, false for group 12.
									cacheService.a(downloadItem.b(), false, true);
								} else {
									final Intent cacheIntent = new Intent(
											"com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD",
											null,
											getApplicationContext(),
											AudioCacheService.class);
									cacheIntent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", downloadItem.b());
									cacheIntent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", true);
									startService(cacheIntent);
								}
							}
						}
					}
				}
				break;
			case 12:
				// Download
				if (playlist != null) {
					final AudioItem downloadItem = playlist.b(listPosition+listOffset);
					if (downloadItem != null) {
						if (downloadItem.l()) {
							if (!downloadItem.e().b()) {
								if (cacheService != null) {
									cacheService.a(downloadItem.b(), false, false);
								} else {
									final Intent cacheIntent = new Intent(
											"com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD",
											null,
											getApplicationContext(),
											AudioCacheService.class);
									cacheIntent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", downloadItem.b());
									cacheIntent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", false);
									startService(cacheIntent);
								}
							}
						}
					}
				}
				break;
			// Abort has no intent path, so it does nothing while the cache service is unbound.
			case 13:
				// Abort download
				if (playlist != null && cacheService != null) {
					final AudioItem cancelItem = playlist.b(listPosition+listOffset);
					if (cancelItem != null) {
						cacheService.j(cancelItem.b());
					}
				}
				break;
			case 19:
				// Delete the cached file
				if (playlist != null) {
					final AudioItem deleteItem = playlist.b(listPosition+listOffset);
					if (deleteItem != null) {
						// Same direct-call-or-intent choice as downloads, using the DELETE action
						// and no autoplay extra.
						if (cacheService != null) {
							cacheService.k(deleteItem.b());
						} else {
							final Intent cacheIntent = new Intent(
									"com.mivorio.dev530702.app559216.AudioCache.action.DELETE",
									null,
									getApplicationContext(),
									AudioCacheService.class);
							cacheIntent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", deleteItem.b());
							startService(cacheIntent);
						}
					}
				}
				break;
			// Groups 14 and 15 both start the track at that index.
			case 14:
				playTrack(listPosition+listOffset);
				break;
			case 15:
				playTrack(listPosition+listOffset);
				break;
			// Pause and stop act only when the service holds this playlist and playlist.d() holds
			// for the index; b() and c(false) are called before the intent from f() or g(), the
			// same actions the pause and stop buttons send.
			case 16:
				// Pause the track if it is the current one
				if (audioService != null && playlist != null
						&& playlist.b(audioService.t())
						&& playlist.d(listPosition+listOffset)) {
					audioService.b();
					audioService.c(false);
					final String action = audioService.f();
					final Intent intent = new Intent(
							action,
							null,
							this,
							audioService.getClass());
					startService(intent);
				}
				break;
			case 17:
				// Stop the track if it is the current one
				if (audioService != null && playlist != null
						&& playlist.b(audioService.t())
						&& playlist.d(listPosition+listOffset)) {
					audioService.b();
					audioService.c(false);
					final String action = audioService.g();
					final Intent intent = new Intent(
							action,
							null,
							this,
							audioService.getClass());
					startService(intent);
				}
				break;
			// With a cache service, cacheService.a(..., 0) is called for the item whether or not
			// it is current; the current item also gets audioService.a(0). Without a cache service
			// a non-current item is left alone.
			case 18:
				// Restart from the beginning
				if (audioService != null && playlist != null) {
					if (playlist.b(audioService.t())
							&& playlist.d(listPosition+listOffset)) {
						audioService.b();
						audioService.c(false);
		        		audioService.a(0);
		        		if (cacheService != null) {
		        			cacheService.a(playlist.a(listPosition+listOffset), 0);
		        		}
		        		final BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
			    		if (listAdapter != null) {
			    			listAdapter.notifyDataSetChanged();
			    		}
					}
	            	else {
	        			if (cacheService != null) {
	        				cacheService.a(playlist.a(listPosition+listOffset), 0);
	            			final BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
	            			if (listAdapter != null) {
	            				listAdapter.notifyDataSetChanged();
	            			}
	        			}
	            	}
	            }
				break;
			default:
				isHandled = super.onContextItemSelected(item);
			}
		} else {
			isHandled = super.onContextItemSelected(item);
		}
		return isHandled;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Id 3 is the indeterminate progress shown while track info loads; cancelling it goes to
		// CancelTrackInfoListener.
		case 3:
			// Track info progress
			final ProgressDialog progressDialog = new ProgressDialog(this);

			// Configure the dialog

			progressDialog.setMessage(getString(R.string.getting_track_info));
			progressDialog.setIndeterminate(true);
			final DialogInterface.OnCancelListener trackInfoCancelListener
				= new CancelTrackInfoListener(this);
			progressDialog.setOnCancelListener(trackInfoCancelListener);

			dialog = progressDialog;
			break;
		// Id 2 inflates a new info view and keeps it in trackInfoView, which onPrepareDialog and
		// onSaveInstanceState read; showDialog reuses the created dialog, so this runs once per
		// id.
		case 2:
			// Track info
			final DialogInterface.OnClickListener trackInfoDismissListener;

			// Set up the infoView's close handler
			trackInfoDismissListener = new DismissOnClickListener(this);

			// Load the inflater

			final LayoutInflater inflater = LayoutInflater.from(this);
			trackInfoView = inflater.inflate(R.layout.audio_track_info,
					null);
			final AlertDialog infoDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.track_info_dialog_title)
					.setView(trackInfoView)
					.setPositiveButton(
							android.R.string.ok,
							trackInfoDismissListener)
					.setOnCancelListener(new DismissOnCancelListener(this))
					.create();
			dialog = infoDialog;
			break;
		case 0:
			dialog = AboutDialogFactory.createAboutDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {

    	super.onPrepareDialog(id, dialog);
    	switch (id) {
    	// Runs each time dialog 2 is shown, so every section is shown or hidden again from the
    	// trackInfo fields; nothing is filled while showingTrackInfo is false.
    	case 2:
	    	if (showingTrackInfo) {
	    		if (trackInfoView != null) {
					TextView textView = (TextView) trackInfoView
							.findViewById(R.id.title_text);
					if (textView != null) {
						// A missing title falls back to a fixed text, while the other sections are
						// hidden instead.
						if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
							textView.setText(trackInfoTitle);
						} else {
							textView.setText(getString(R.string.track_has_no_title));
						}
					}
					View tempView;
	
					tempView = trackInfoView
							.findViewById(R.id.artist_heading);
					final View artistRule = trackInfoView
							.findViewById(R.id.artist_line);
					textView = (TextView) trackInfoView
							.findViewById(R.id.artist_text);
					// Heading, rule and text of each optional section switch together, so no
					// heading is left without its text.
					if (trackInfoArtist != null
							&& trackInfoArtist.length() > 0) {
						if (tempView != null) {
							tempView.setVisibility(View.VISIBLE);
						}
						if (artistRule != null) {
							artistRule.setVisibility(View.VISIBLE);
						}
						if (textView != null) {
							textView.setText(trackInfoArtist);
							textView.setVisibility(View.VISIBLE);
						}
					} else {
						if (tempView != null) {
							tempView.setVisibility(View.GONE);
						}
						if (artistRule != null) {
							artistRule.setVisibility(View.GONE);
						}
						if (textView != null) {
							textView.setVisibility(View.GONE);
						}
					}
	
					tempView = trackInfoView
							.findViewById(R.id.album_heading);
					final View albumRule = trackInfoView
							.findViewById(R.id.album_line);
					textView = (TextView) trackInfoView
							.findViewById(R.id.album_text);
	
					if (trackInfoAlbum != null
							&& trackInfoAlbum.length() > 0) {
						if (tempView != null) {
							tempView.setVisibility(View.VISIBLE);
						}
						if (albumRule != null) {
							albumRule.setVisibility(View.VISIBLE);
						}
						if (textView != null) {
							textView.setText(trackInfoAlbum);
							textView.setVisibility(View.VISIBLE);
						}
					} else {
						if (tempView != null) {
							tempView.setVisibility(View.GONE);
						}
						if (albumRule != null) {
							albumRule.setVisibility(View.GONE);
						}
						if (textView != null) {
							textView.setVisibility(View.GONE);
						}
					}
	
					tempView = trackInfoView
							.findViewById(R.id.year_heading);
					final View yearRule = trackInfoView
							.findViewById(R.id.year_line);
					textView = (TextView) trackInfoView
							.findViewById(R.id.year_text);
					if (trackInfoYear != null
							&& trackInfoYear.length() > 0) {
						if (tempView != null) {
							tempView.setVisibility(View.VISIBLE);
						}
						if (yearRule != null) {
							yearRule.setVisibility(View.VISIBLE);
						}
						if (textView != null) {
							textView.setText(trackInfoYear);
							textView.setVisibility(View.VISIBLE);
						}
					} else {
						if (tempView != null) {
							tempView.setVisibility(View.GONE);
						}
						if (yearRule != null) {
							yearRule.setVisibility(View.GONE);
						}
						if (textView != null) {
							textView.setVisibility(View.GONE);
						}
					}
	
					tempView = trackInfoView
							.findViewById(R.id.shoutcast_heading);
					final View shoutcastRule = trackInfoView
							.findViewById(R.id.shoutcast_line);
					textView = (TextView) trackInfoView
							.findViewById(R.id.shoutcast_text);
					if (trackInfoShoutcast != null &&
							trackInfoShoutcast.length() > 0) {
						if (tempView != null) {
							tempView.setVisibility(View.VISIBLE);
						}
						if (shoutcastRule != null) {
							shoutcastRule.setVisibility(View.VISIBLE);
						}
						if (textView != null) {
							textView.setText(trackInfoShoutcast);
							textView.setVisibility(View.VISIBLE);
						}
					} else {
						if (tempView != null) {
							tempView.setVisibility(View.GONE);
						}
						if (shoutcastRule != null) {
							shoutcastRule.setVisibility(View.GONE);
						}
						if (textView != null) {
							textView.setVisibility(View.GONE);
						}
					}
	
					tempView = trackInfoView.findViewById(R.id.description_heading);
					final View descriptionRule = trackInfoView
							.findViewById(R.id.description_line);
					textView = (TextView) trackInfoView
							.findViewById(R.id.description_text);
					if (trackInfoDescription != null &&
							trackInfoDescription.length() > 0) {
						if (tempView != null) {
							tempView.setVisibility(View.VISIBLE);
						}
						if (descriptionRule != null) {
							descriptionRule.setVisibility(View.VISIBLE);
						}
						if (textView != null) {
							textView.setText(trackInfoDescription);
							textView.setVisibility(View.VISIBLE);
							// The scroll runnable is posted to the view's queue, so it runs later
							// rather than during this call.
							final ScrollView scrollView =
									(ScrollView) trackInfoView.findViewById(R.id.scrollview);
							if (scrollView != null) {
								scrollView.post(new ScrollToPositionAlt(this, scrollView));
							}
						}
					} else {
						if (tempView != null) {
							tempView.setVisibility(View.GONE);
						}
						if (descriptionRule != null) {
							descriptionRule.setVisibility(View.GONE);
						}
						if (textView != null) {
							textView.setVisibility(View.GONE);
						}
					}
	    		}
	    	}
	    	break;
    	// An HTTP source starts a fetch only when its URI differs from lastInfoHtml; a repeat goes
    	// straight to postLoad with TrackInfo2.a(), which postTrackInfo treats like no data.
    	case 3:
    		AudioItem item = trackInfoItem;
    		if (item != null) {
				final boolean isHttpSource = item.e().b();
	            if (isHttpSource) {
					if (isNewTrackInfo(item.b())) {
						trackInfoItem = item;
						final TrackInfoCallback3 fetchCallback =
								new TrackInfoCallback3(this, item);
	
						final String trackUriHref = item.b();
						final MetadataFetchTask fetchTask =
								new MetadataFetchTask(fetchCallback);
						// Kept in trackInfoLoader so onDestroy can cancel it.
						trackInfoLoader = fetchTask;
						fetchTask.execute(trackUriHref);
	
					} else {
						postLoad(item, TrackInfo2.a());
					}
				} else {
					trackInfoItem = item;
					final TrackMetadataCallback metadataCallback =
							new TrackMetadataCallback(this, item);

					// Items where i() holds are opened from the app assets, prefixed with
					// playlist.d() when that is non-empty; e.g. folder "audio" and file "a.mp3"
					// open "audio/a.mp3".
					if (item.i()) {
						// Load file-based info
	    				final MetadataTask metadataTask =
	    						new MetadataTask(metadataCallback);
						trackInfoLoader = metadataTask;
						try {
							String filePath = item.b();
							String audioDir = playlist != null ? playlist.d() : null;
							if (audioDir != null && !"".equals(audioDir)) {
								filePath = audioDir + "/" + filePath;
							}
							AssetFileDescriptor afd =
									getAssets().openFd(filePath);
							metadataTask.execute(afd);
						} catch (IOException e) {
							// When the asset cannot be opened, the request is dropped and
							// ResetTrackInfoTask is posted with the item.
							e.printStackTrace();
							trackInfoLoader = null;
							trackInfoItem = null;
							if (handler != null) {
								handler.post(new ResetTrackInfoTask(this, item));
							}
						}
	            	} else {
	    				// Other non-HTTP items go to StreamLoadTask with the item's URI string.
	    				final StreamLoadTask streamTask =
	    						new StreamLoadTask(metadataCallback);
						trackInfoLoader = streamTask;
						final String trackUriHref = item.b();
						streamTask.execute(trackUriHref);
	            	}
				}
            } else {
            	// With no pending item, an error toast is posted instead.
            	if (handler != null) {
            		handler.post(new TrackInfoErrorToast(this));
            	}
            }
    		break;
    	}

    }

    @Override
    protected void onDestroy() {
		// The pending info request is cancelled and dropped, and audioService is cleared, so
		// isPlayingThisPlaylist is false from here on.
		ActivityHooks.f(this);
        super.onDestroy();
        AudioService audioService = this.audioService;

        // Cancel the track info request
		if (trackInfoLoader != null) {
			trackInfoLoader.cancel(true);
			trackInfoLoader = null;
		}
        trackInfoItem = null;
        this.audioService = null;
        refreshTimer.b();

    	// Clear references to hosted views
		if (albumArtView != null) {
    		// Drawables are released from the album art view before the reference is dropped.
    		albumArtView.setImageDrawable(null);
    		albumArtView.setBackgroundDrawable(null);
			albumArtView = null;
		}
        
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
    	// Negative indexes are ignored; with listOffset 0 every row plays the track at its own
    	// position.
    	final int listIndex = position + listOffset;
    	if (listIndex >= 0) {
    		playTrack(listIndex);
    	}

		super.onListItemClick(l, v, position, id);
	}

	// Process menu selections
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = false;
		switch (item.getItemId()) {
			// The list position is saved first, so updateListView can restore it when the expanded
			// playlist arrives.
			case R.id.refresh:
			savePlaybackPosition();
			expandPlaylist();
			isHandled = true;
			break;
		case R.id.share:
			startActivity(createShareIntent());
			isHandled = true;
			break;
		// isHandled stays false for shuffle, so ActionBarHelper.a and the superclass still get
		// these items.
		case R.id.shuffle_mode_on:
			setPlaylistMode(PlayOrder.SHUFFLE, null);
			isHandled = false;
			break;
		case R.id.shuffle_mode_off:
			setPlaylistMode(PlayOrder.SEQUENTIAL, null);
			isHandled = false;
			break;
		// Repeat items count as handled only with a playlist; without one the mode is not changed
		// and the item falls through.
		case R.id.repeat_mode_off:
			if (playlist != null) {
				setRepeatMode(RepeatMode.OFF, null);
				isHandled = true;
			}
			break;
		case R.id.repeat_mode_single:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ONE_TRACK, null);
				isHandled = true;
			}
			break;
		case R.id.repeat_mode_all:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ALL_TRACKS, null);
				isHandled = true;
			}
			break;
		case R.id.stop:
			if (audioService != null) {
				final String action = audioService.g();
				final Intent intent = new Intent(
						action,
						null,
						this,
						audioService.getClass());
				startService(intent);
			}
			isHandled = true;
			break;
		// Only shows the no-current-track toast.
		case R.id.goto_current_track:
			Toast.makeText(
				this,
				R.string.no_current_track,
				Toast.LENGTH_LONG).show();
			isHandled = true;
			break;
	    default:
	    	break;
		}
		// Checked in order: this switch, then ActionBarHelper.a, then the superclass.
		return (isHandled || ActionBarHelper.a(this, item) ||
				super.onOptionsItemSelected(item));
	}
	
	
	@Override
	protected void onPause() {
		ActivityHooks.d(this);
		super.onPause();

		// Save to the local register so that we return to the same place after
		// an orientation change, or the initial post-start activation
		savePlaybackPosition();

		isRetainingConfig = false;
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Save the playlist
		if (playlistExpandable && !Audio108816_PlaylistManager.isSavingOrExpanding(this)) {
			// Runs only for expandable playlists, and only when
			// the manager is neither saving nor expanding.
			savePlaylist();
		}

		// The cache sync task is cancelled before the cache service is unbound.
		if (infoFetchTask != null) {
			infoFetchTask.cancel(true);
			infoFetchTask = null;
		}

		// Stop listening to service notifications
		if (isServiceBound || bindRequested) {
			// Also runs when only a bind was requested, so a bind still pending from onStart or
			// playTrack is released.
			unbindService(serviceConnection);
			isServiceBound = false;
			bindRequested = false;
		}
		if (audioServiceReceiver != null) {
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
		if (ringtoneReceiver != null) {
			unregisterReceiver(ringtoneReceiver);
			ringtoneReceiver = null;
		}
		if (playlistManagerReceiver != null) {
			unregisterReceiver(playlistManagerReceiver);
			playlistManagerReceiver = null;
		}
		if (cacheReceiver != null) {
			unregisterReceiver(cacheReceiver);
			cacheReceiver = null;
		}
		// Unbound unconditionally, matching the unconditional bind in onStart.
		unbindService(secondaryConnection);
		serviceBound = false;
		cacheService = null;

		// Clear references to heavy-hitters
		trackTitleView = null;
		// The setters look these views up again when the fields are null.
		seekBar = null;

		hideRefreshSpinner();

		ActivityHooks.c(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies the saved or restored list state once.
		if (listState != null) {
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}

		ActivityHooks.e(this);
	}

	/**
	 * Binds to AudioService and AudioCacheService and registers the four receivers. Each step is
	 * guarded, so an activity already bound or registered is left as is.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Initialize system resources
		ActivityHooks.b(this);
		ActionBarHelper.a(getSupportActionBar(), themeIndex);

		// Cache the streaming mode
		streamMode = PodcastPreferences.a(this);

		// Bind to the audio service to obtain status updates
		if (!isServiceBound && !bindRequested) {
			// Set before bindService, so a second onStart before the connection callback does not
			// bind again.
			bindRequested = true;

			final Intent intent = new Intent(
					"com.mivorio.dev530702.app559216.audio.action.START",
					null,
					this,
					AudioService.class);
			// PLAYER_TYPE 0 matches the default the receiver uses when it reads that extra.
			intent.putExtra(
					"com.mivorio.dev530702.app559216.extra.PLAYER_TYPE",
					0);
			bindService(
					intent,
					serviceConnection,
					BIND_AUTO_CREATE);
		}

		// Watch for service updates
		if (audioServiceReceiver == null) {
			IntentFilter intentFilter =
					new IntentFilter(
						"com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED");
			intentFilter.addAction(
					"com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED");
			intentFilter.addAction(
					"com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED");
			intentFilter.addAction(
					"com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED");
			intentFilter.addAction(
					"com.mivorio.dev530702.app559216.broadcast.ERROR");
			// CATEGORY_DEFAULT is added to each filter; a broadcast with no categories still
			// matches, since only the intent's own categories must be present in the filter.
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

			audioServiceReceiver = new Audio108816$AudioServiceReceiver(this);
			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, intentFilter);
			}
		}

		// Watch for ringtone set notifications
		if (ringtoneReceiver == null) {
			final IntentFilter setRingtoneFilter =
					new IntentFilter("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET");
			setRingtoneFilter.addAction("com.mivorio.dev530702.app559216.SetRingtoneService.ERROR");
			setRingtoneFilter.addCategory(Intent.CATEGORY_DEFAULT);
			ringtoneReceiver = new Audio108816$SetRingtoneReceiver(this);
			if (ringtoneReceiver != null) {
				registerReceiver(ringtoneReceiver, setRingtoneFilter);
			}
		}

		// Watch for playlist manager requests
		if (playlistManagerReceiver == null) {
			final IntentFilter playlistManagerFilter;
			playlistManagerFilter =
				new IntentFilter(
						"com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.PLAYLIST_LOADED");
			playlistManagerFilter.addAction(
					"com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			playlistManagerFilter.addAction(
					"com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.PLAYLIST_SAVED");
			playlistManagerFilter.addAction(
					"com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			playlistManagerFilter.addAction(
					"com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.broadcast.ERROR");
			playlistManagerFilter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistManagerReceiver = new Audio108816$PlaylistManagerReceiver(
					this);
			if (playlistManagerReceiver != null) {
				registerReceiver(playlistManagerReceiver, playlistManagerFilter);
			}
		}

		// The cache service keeps the rows' cache states; its changes start a cache sync.
		bindService(new Intent(this, AudioCacheService.class), secondaryConnection, 1);
		// The cache service is bound just before with flag 1, BIND_AUTO_CREATE. The receiver gets
		// the activity through its field, so the field is set before registerReceiver lets
		// broadcasts arrive.
		if (cacheReceiver == null) {
			final IntentFilter cacheFilter = new IntentFilter("com.mivorio.dev530702.app559216.AudioCache.broadcast.STATUS_CHANGE");
			cacheFilter.addAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.DELETED");
			cacheFilter.addCategory(Intent.CATEGORY_DEFAULT);
			cacheReceiver = new Audio108816$AudioCacheServiceReceiver();
			cacheReceiver.activity = this;
			registerReceiver(cacheReceiver, cacheFilter);
		}

		// Update the UI with current values
		updatePlaybackUi();
	}

	// Reconciles the cache states of the rows with the two services, then redraws the list.
	void startCacheSync() {
		// Only one sync runs at a time: the previous task is cancelled and replaced before the new
		// one starts.
		if (infoFetchTask != null) {
			infoFetchTask.cancel(true);
		}
		// The adapter gets the current cacheService, possibly null, and redraws at once; the sync
		// task then runs with a reference to this activity.
		final PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
		if (adapter != null) {
			adapter.cacheService = cacheService;
			adapter.notifyDataSetChanged();
		}
		final CacheSyncTaskAlt syncTask = new CacheSyncTaskAlt();
		syncTask.activity = this;
		infoFetchTask = syncTask;
		syncTask.execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only for expandable playlists: a stored EXPANDED status runs the expansion again, SAVED
		// reloads with maxAge 86,400,000 ms, and any other status leaves the playlist as it is.
		if (playlistExpandable) {
			ActivityHooks.c();
			final PlaylistStatus playlistStatus =
					Audio108816_PlaylistManager.getStoredStatus(this);
			if (playlistStatus == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (playlistStatus == PlaylistStatus.SAVED) {
				requestPlaylistLoad(24L * 3600L * 1000L);
			}
		}
	}

	/**
	 * Saves the list position, the track info state and the playlist state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Save the base activity state
		super.onSaveInstanceState(outState);

		// Save the list position
		listState = getListView().onSaveInstanceState();
		// listState is also kept in the field, so onResume restores it even when
		// onRestoreInstanceState is not called.
		outState.putParcelable("listState", listState);

		// Save track info state
		if (trackInfoItem != null) {
			outState.putParcelable("GettingTrackInfo", trackInfoItem);
		}
		outState.putString("LastBad7Html", lastInfoHtml);
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		// The dialog's scroll offset is saved only while the info view is showing.
		if (showingTrackInfo && trackInfoView != null) {
			View tempView = trackInfoView.findViewById(R.id.scrollview);
			if (tempView != null) {
				trackInfoScrollY = tempView.getScrollY();
				outState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}

		outState.putString("TrackInfoTitle", trackInfoTitle);
		outState.putString("TrackInfoAlbum", trackInfoAlbum);
		outState.putString("TrackInfoArtist", trackInfoArtist);
		outState.putString("TrackInfoYear", trackInfoYear);
		outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
		outState.putString("TrackInfoDescription", trackInfoDescription);
		outState.putBoolean("StartProgressWhenActionReady", showRefreshProgress);
		outState.putBoolean("NeedRefreshAction", needRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		outState.putString("StatusText", statusText);
	}

	/**
	 * Restores the list position.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restore the list's previous position
		listState = savedInstanceState.getParcelable("listState");

	}

	@Override
	public void onBackPressed() {
		ActivityHooks.g(this);
		super.onBackPressed();
	}

    @Override
    protected void onUserLeaveHint() {
    }

	@Override
	public Object onRetainNonConfigurationInstance() {

		isRetainingConfig = true;
		return super.onRetainNonConfigurationInstance();
	}

	// Handle UI button clicks
	@Override
	public void onClick(View v) {
		if (v != null) {
			final int viewId = v.getId();
			// Play hands this screen's playlist to the service and sends the e() action with
			// playlist.j() as TRACK_INDEX, or 0 without a playlist.
			if (viewId == R.id.play) {
				if (audioService != null) {
					audioService.a(playlist);
					audioService.b();
	            	final String action = audioService.e();
					final Intent intent = new Intent(
							action,
							null,
							this,
							audioService.getClass());
					final int trackIdx;
					trackIdx = playlist != null ? playlist.j() : 0;
					intent.putExtra(
							"com.mivorio.dev530702.app559216.extra.TRACK_INDEX",
							trackIdx);
					intent.putExtra(
							"com.mivorio.dev530702.app559216.extra.PLAYER_TYPE",
							0);
					startService(intent);
				}
			} else if (viewId == R.id.pause) {
				if (audioService != null) {
					final String action = audioService.f();
					final Intent intent = new Intent(
							action,
							null,
							this,
							audioService.getClass());
					startService(intent);
				}
			} else if (viewId == R.id.stop) {
				if (audioService != null) {
					final String action = audioService.g();
					final Intent intent = new Intent(
							action,
							null,
							this,
							audioService.getClass());
					startService(intent);
				}
			} else if (viewId == R.id.prev) {
				// Prev and next go through the service only while it holds this playlist;
				// otherwise the local playlist steps through l() or a(AdvanceMode.MANUAL) and the
				// rows redraw, without starting playback.
				if (isPlayingThisPlaylist()) {
					startService(new Intent(
							audioService.i(),
							null,
							this,
							audioService.getClass()));
				} else if (playlist != null) {
					playlist.l();
            		final BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
            		if (listAdapter != null) {
            			listAdapter.notifyDataSetChanged();
            		}
				} else {
					Toast.makeText(
						this,
						R.string.error_no_playlist,
						Toast.LENGTH_LONG).show();
				}
			} else if (viewId == R.id.next) {
				if (isPlayingThisPlaylist()) {
					startService(new Intent(
							audioService.h(),
							null,
							this,
							audioService.getClass()));
				} else {
						if(playlist != null) {
							playlist.a(AdvanceMode.MANUAL);
		            		final BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
		            		if (listAdapter != null) {
		            			listAdapter.notifyDataSetChanged();
		            		}
						} else {
							Toast.makeText(
								this,
								R.string.error_no_playlist,
								Toast.LENGTH_LONG).show();
						}
				}
			} else if (viewId == R.id.indicator_shuffle_box) {
				// Toggles between SEQUENTIAL and SHUFFLE and shows a toast naming the new state.
				if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
					setPlaylistMode(
							PlayOrder.SHUFFLE,
							getString(R.string.audio_shuffle_is_on));
				} else {
					setPlaylistMode(
							PlayOrder.SEQUENTIAL,
							getString(R.string.audio_shuffle_is_off));
				}
			} else if (viewId == R.id.indicator_repeat_box) {
				// Cycles OFF to ONE_TRACK to ALL_TRACKS to OFF; e.g. a tap while ONE_TRACK is
				// stored selects ALL_TRACKS.
				final RepeatMode repeatMode = getRepeatMode();
				switch (repeatMode) {
				case OFF:
					setRepeatMode(
							RepeatMode.ONE_TRACK,
							getString(R.string.repeating_current_song));
					break;
				case ONE_TRACK:
					setRepeatMode(
							RepeatMode.ALL_TRACKS,
							getString(R.string.repeating_all_songs));
					break;
				case ALL_TRACKS:
					setRepeatMode(
							RepeatMode.OFF,
							getString(R.string.repeat_is_off));
					break;
				default:
					break;
				}
			}
		}
	}

	private void showToast(String string) {
		if (string != null && string.length() > 0) {
			// One Toast is created lazily and reused for every message; null or empty strings show
			// nothing.
			if (toast == null) {
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(string);
				toast.show();
			}
		}
	}

	private String getSoundTypeName(int type) {
		String soundName;
		switch (type) {
		case RingtoneManager.TYPE_RINGTONE:
			soundName = getString(R.string.ringtone);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			soundName = getString(R.string.notification_sound);
			break;
		case RingtoneManager.TYPE_ALARM:
			soundName = getString(R.string.alarm_sound);
			break;
		default:
			// Only the three RingtoneManager types are accepted; any other value throws.
			throw new IllegalArgumentException("Invalid type: " + type);
		}
		return soundName;
	}
	private boolean phoneRadioPresent() {
		boolean hasTelephony;
		final TelephonyManager tm =
				(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Without a TelephonyManager a phone radio is assumed; otherwise any phone type but
		// PHONE_TYPE_NONE counts.
		if (tm == null) {
			hasTelephony = true;
		} else {
			hasTelephony = tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
		}

		return hasTelephony;
	}
	private void setTotalTime(String time) {
		// Like the other setters, the view is looked up on first use, and nothing happens when the
		// layout has no such view.
		if (totalTimeView == null) {
			totalTimeView = (TextView) findViewById(R.id.time_total);
		}
		if (totalTimeView != null) {
			totalTimeView.setText(time);
		}
	}

	final void setCurrentTime(String time) {
		if (currentTimeView == null) {
			currentTimeView = (TextView) findViewById(R.id.time_current);
		}
		if (currentTimeView != null) {
			currentTimeView.setText(time);
		}
	}

	final void setTrackTitle(String trackTitle) {
    	// statusText is updated even without a title view, so saved state and receiver comparisons
    	// see the latest text.
    	statusText = trackTitle;
		if (trackTitleView == null) {
			trackTitleView = (TextView) findViewById(R.id.track_title);
		}

		if (trackTitleView != null) {
			trackTitleView.setText(trackTitle);
		}
	}

    /**
     * True only with a bound service, a playlist here, and playlist.b() accepting the service's
     * t(); the receivers and buttons use it to decide whether service state applies to this
     * screen.
     */
    final boolean isPlayingThisPlaylist() {
        return audioService != null &&
        		playlist != null &&
        		playlist.b(audioService.t());
    }

	/**
	 * The name stored under REPEAT_MODE in the shared AudioActivity preferences wins, OFF when
	 * nothing is stored; a stored name that is no RepeatMode constant makes valueOf throw.
	 */
	final RepeatMode getRepeatMode() {
		final SharedPreferences sharedPrefs =
				getSharedPreferences(
						"com.mivorio.dev530702.app559216." +
							"AudioActivity",
							Context.MODE_PRIVATE);
		RepeatMode repeatMode = null;
		if (sharedPrefs != null) {
			repeatMode = RepeatMode.valueOf(
					sharedPrefs.getString(
							"REPEAT_MODE",
							RepeatMode.OFF.name()));
		}

		// Compatibility mode
		if (repeatMode == null) {
			// Fallback order: the playlist's g(), then the service's I(), then OFF.
			if (playlist != null) {
				repeatMode = playlist.g();
			} else if (audioService != null) {
				repeatMode = audioService.I();
			} else {
				repeatMode = RepeatMode.OFF;
			}
		}
		return repeatMode;
	}

	/**
	 * Same scheme as getRepeatMode, with key PLAYLIST_MODE and default SEQUENTIAL, falling back to
	 * the playlist's e() or the service's H().
	 */
	final PlayOrder getPlaylistMode() {
		final SharedPreferences sharedPrefs =
				getSharedPreferences(
						"com.mivorio.dev530702.app559216." +
							"AudioActivity",
							Context.MODE_PRIVATE);
		PlayOrder displayMode = null;
		if (sharedPrefs != null) {
			displayMode = PlayOrder.valueOf(
				sharedPrefs.getString(
						"PLAYLIST_MODE",
						PlayOrder.SEQUENTIAL.name()));
		}
		if (displayMode == null) {
			if (playlist != null) {
				displayMode = playlist.e();
			} else if (audioService != null) {
				displayMode = audioService.H();
			} else {
				displayMode = PlayOrder.SEQUENTIAL;
			}
		}
		return displayMode;
	}

	final void updateShuffleIcon(PlayOrder displayMode) {
		final ImageView shuffleIcon = (ImageView) findViewById(R.id.indicator_shuffle);
		if (shuffleIcon != null) {
			// Any mode other than SHUFFLE shows the off icon.
			switch (displayMode) {
			case SEQUENTIAL:
				shuffleIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;
			case SHUFFLE:
				shuffleIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_on));
				break;
			default:
				shuffleIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;
			}
		}
	}

	final void updateRepeatIcon(RepeatMode repeatMode) {
		final ImageView repeatIcon = (ImageView) findViewById(R.id.indicator_repeat);
		if (repeatIcon != null) {
			// Anything outside the three known modes shows the off icon.
			switch (repeatMode) {
			case OFF:
				repeatIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;
			case ONE_TRACK:
				repeatIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_one));
				break;
			case ALL_TRACKS:
				repeatIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_all));
				break;
			default:
				repeatIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;
			}
		}

	}

	private void savePlaybackPosition() {
		// Stores the first visible row and its pixel offset under listIndex and listTop for
		// updateListView's setSelectionFromTop; e.g. row 5 scrolled 12 px up stores 5 and -12.
		final int firstVisiblePosition =
				getListView().getFirstVisiblePosition();
		final View listChild = getListView().getChildAt(0);

		final int topOffset =
				listChild == null ? 0 : listChild.getTop();

		final SharedPreferences preferences = getPreferences(
				Context.MODE_PRIVATE);
		if (preferences != null) {
			final SharedPreferences.Editor sharedPrefsEditor =
					preferences.edit();
			if (sharedPrefsEditor != null) {
				sharedPrefsEditor.putInt("listIndex", firstVisiblePosition);
				sharedPrefsEditor.putInt("listTop", topOffset);
				// Player state and current track are stored only with a playlist; h() must return
				// a state here, since name() is called on it.
				if (playlist != null) {
					final PlayerState playerState = playlist.h();
					sharedPrefsEditor.putString(
							"playerState",
							playerState.name());
					sharedPrefsEditor.putInt(
							"currentTrack",
							playlist.j());
				}
				// commit writes synchronously, so the values are stored before onPause returns.
				sharedPrefsEditor.commit();
			}
		}
	}

	/** Asks the playlist manager to load the saved playlist. */
	private void requestPlaylistLoad(long maxAge) {
		// maxAge is in milliseconds; PlaylistManagerReceiver handles the manager's answer.
		final Intent intent = new Intent(
				"com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.action.LOAD",
				null,
				this,
				Audio108816_PlaylistManager.class);
		intent.putExtra(
				"com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME",
				"Audio108816_playlist.json");
		intent.putExtra(
				"com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS",
				maxAge);
		startService(intent);
	}

	final void expandPlaylist() {

		// Try to expand the playlist
		final Intent intent = new Intent(
				"com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.action.EXPAND",
				null,
				this.getApplicationContext(),
				Audio108816_PlaylistManager.class);
		// A bare playlist with name, load mode, stored modes and class name is registered with the
		// manager before the EXPAND intent, which carries the four array resource ids.
		final Playlist
				newPlaylist = new PlaylistExpander(this)
						.b("Audio108816/playlist_559216_530702_108816")
						.a(PlaylistLoadMode.AUTOMATIC)
						.a(getPlaylistMode())
						.a(getRepeatMode())
						.a(getClass().getName())
						.e();
        // When the builder returns null, no request is sent, a toast is shown and the list redraws
        // from the current playlist; the spinner is not started.
        if (newPlaylist != null) {
        	Audio108816_PlaylistManager.setCurrentPlaylist(newPlaylist);

    		intent.putExtra(
    				"com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID",
    				R.array.Audio108816_track_files);
    		intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID",
    				R.array.Audio108816_track_titles);
    		intent.putExtra(
    				"com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
    				R.array.Audio108816_track_descriptions);
    		intent.putExtra(
    				"com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID",
    				R.array.Audio108816_track_types);

    		intent.putExtra(
    				"com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME",
    				"Audio108816_playlist.json");
    		intent.putExtra(
    				"com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
    				true);
    		startService(intent);

			// Without the refresh menu item yet, this only records the request, and
			// onCreateOptionsMenu starts the spinner later.
			showRefreshSpinner();
        } else {
            Toast.makeText(
                    this,
                    R.string.unable_to_expand_playlist,
                    Toast.LENGTH_LONG).show();
            updateListView(getListView());
        }
	}

	final void savePlaylist() {
		final Intent svcIntent =
				new Intent("com.mivorio.dev530702.app559216.Audio108816.PlaylistManager.action.SAVE",
						null,
						this,
						Audio108816_PlaylistManager.class);

		svcIntent.putExtra(
				"com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME",
				"Audio108816_playlist.json");
		// The playlist is registered with the manager before the SAVE intent is sent, so it is in
		// place when the service starts.
		Audio108816_PlaylistManager.setCurrentPlaylist(playlist);
		startService(svcIntent);
	}

	final void updatePlaybackUi() {

		// The seek bar is looked up again on every call; with none in the layout nothing else is
		// updated.
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		if (seekBar != null) {
			// When the service does not hold this playlist, the bar is disabled and the times are
			// left as they are.
			if (audioService != null && isPlayingThisPlaylist()) {
				seekBar.setEnabled(true);
				// Only when E() holds are the max, progress and both times taken from the service;
				// -1 from A() or G() shows 0:00.
				if (audioService.E()) {
					seekBar.setMax(audioService.G());
					if (trackTitleView == null) {
						// To get the trackTitleView reference
						setTrackTitle(audioService.x());
					}
					final int filePosition = audioService.A();
					if (filePosition != -1) {
						seekBar.setProgress(filePosition);
						setCurrentTime(TimeFormatter.a(filePosition));
					} else {
						seekBar.setProgress(0);
						setCurrentTime("0:00");
					}
					final int fileDuration = audioService.G();
					if (fileDuration != -1) {
						setTotalTime(TimeFormatter.a(fileDuration));
					} else {
						setTotalTime("0:00");
					}
					// While B() holds, positionUpdater is posted once to run after 1000 ms.
					if (audioService.B()) {
						seekBar.postDelayed(positionUpdater, 1000L);
					}
				} else {
					seekBar.setProgress(0);
				}
				// A new seek listener is attached on every call, replacing the previous one.
				seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

				updatePlayPauseVisibility(audioService.B());
			} else {
				seekBar.setEnabled(false);
			}
		}

	}

	private boolean isNewTrackInfo(String trackInfoUrl) {
		// A null URL counts as not new; with lastInfoHtml "x", URL "x" gives false and "y" gives
		// true.
		boolean differentOld =
				(trackInfoUrl != null) && !trackInfoUrl.equals(lastInfoHtml);
		return differentOld;
	}

	/** Whether the cache service holds a downloaded file for the given URI. */
	boolean isCachedFile(String uri) {
		AudioCacheService cache = cacheService;
		// Needs a bound cache service and a non-empty URI; the path comes from cache.e(uri) and
		// the file must exist.
		return cache != null && uri != null && uri.length() > 0
				&& new File(cache.e(uri)).exists();
	}

	void postLoad(AudioItem item, TrackInfo2 trackInfo) {
		// The pending request is cleared before TrackLoadTask is posted, so a later
		// onPrepareDialog(3) finds no pending item.
		trackInfoLoader = null;
		trackInfoItem = null;
		if (handler != null) {
			handler.post(new TrackLoadTask(this, item, trackInfo));
		}
	}

	/**
	 * Fills the track info texts from the item and the stream's status.
	 */
	void postTrackInfo(AudioItem item,
			TrackInfo2 trackInfo) {
		// TrackInfo2.a() is treated like null: the title is only the item's c() and the stream
		// text is empty.
		if (trackInfo != null && trackInfo != TrackInfo2.a()) {
			final String lineTerminator = System.getProperty("line.separator");
			// A non-empty h() follows after a blank line; e.g. c() "Radio" and h() "News" give
			// "Radio", an empty line, then "News".
			if (trackInfo.h().length() > 0) {
				trackInfoTitle =
						item.c() + lineTerminator +
						lineTerminator +
						trackInfo.h();
			} else {
				trackInfoTitle = item.c();
			}
			// Five lines: online or offline from c() being non-zero, current listeners from b()
			// and f(), then peak from d(), maximum from e() and bitrate from g().
			trackInfoShoutcast =
					(trackInfo.c() != 0 ? getString(R.string.metadata_status_online) :
						getString(R.string.metadata_status_offline)) +
					lineTerminator +
	        getString(
	        		R.string.metadata_current_listeners,
	        		trackInfo.b(),
	        		trackInfo.f()) +
	        lineTerminator +
	        getString(
	        		R.string.metadata_peak_listeners,
	        		trackInfo.d()) +
	        lineTerminator +
	        getString(
	        		R.string.metadata_max_listeners,
	        		trackInfo.e()) +
	        lineTerminator +
	        getString(
	        		R.string.metadata_bitrate,
	        		trackInfo.g());
		} else {
			trackInfoTitle = item.c();
			trackInfoShoutcast = "";
		}
		// Artist, album and year are always blanked, so onPrepareDialog hides those sections; the
		// description comes from the item's d().
		trackInfoArtist = "";
		trackInfoAlbum = "";
		trackInfoYear = "";
		trackInfoDescription = item.d();
	}

	/**
	 * Hands the given playlist to the audio service, keeping the service's
	 * current track and player state.
	 */
	final void syncServicePlaylist(Playlist newPlaylist) {
		// Does nothing without a bound service or a new playlist.
		if (audioService != null && newPlaylist != null) {
			final Playlist svcPlaylist = audioService.t();
			// With no playlist in the service, the new one is handed over without taking any index
			// or state from it.
			if (svcPlaylist != null) {
				Playlist.n();
				// Returns without handing anything over when neither svcPlaylist.a(playlist) nor
				// svcPlaylist.b(newPlaylist) holds.
				if (!svcPlaylist.a((Object) playlist)) {
					if (!svcPlaylist.b(newPlaylist)) {
						return;
					}
					// The service playlist's j() is kept when it is not -1 and its item matches
					// z() per AudioItem.a; otherwise z() is looked up in newPlaylist.
					int trackIndex = svcPlaylist.j();

					// Try to match the track index by item, then by filename
					if (trackIndex == -1 ||
							!AudioItem.a(
									svcPlaylist.b(trackIndex),
									audioService.z())) {
						final AudioItem nowPlayingItem = audioService.z();
						if (nowPlayingItem != null) {
							trackIndex = newPlaylist.a(nowPlayingItem);
							if (trackIndex == -1) {
								trackIndex = newPlaylist.a(nowPlayingItem.b());
							}
						} else {
							trackIndex = -1;
						}
					}
					// When newPlaylist.e(trackIndex) is false, c() is not called and newPlaylist
					// keeps its own selection.
					if (newPlaylist.e(trackIndex)) {
						newPlaylist.c(trackIndex);
					}
				}
				// The service's u() is copied into newPlaylist even when the index step was
				// skipped.
				newPlaylist.a(audioService.u());
			}
			audioService.a(newPlaylist);
			audioService.b();
		}
	}

	final void playTrack(int trackIndex) {
		if (playlist != null) {
			playlist.c(trackIndex);
		}
		// The item is read from the adapter at the playlist index; with no item there or no
		// service, nothing is sent, though the playlist's c() has already run.
		final AudioItem audioItem = (AudioItem) getListAdapter().getItem(
				trackIndex);

		if (audioItem != null) {
			if (audioService != null) {
				audioService.a(playlist);
				audioService.b();
				audioService.c(false);

				// The e() action with TRACK_INDEX starts the track; if the service is not yet
				// bound, the same intent is reused for bindService.
				final Intent intent = new Intent(
						audioService.e(),
						null,
						this,
						audioService.getClass());
				intent.putExtra(
						"com.mivorio.dev530702.app559216.extra.TRACK_INDEX", trackIndex);

				startService(intent);
				// Dropped so the next setTrackTitle looks the view up again.
				trackTitleView = null;
				// Bind the service if not already, otherwise
				// force an update of the trackname, etc.
				if (!isServiceBound) {
					bindRequested = true;
					bindService(
							intent,
							serviceConnection,
							BIND_AUTO_CREATE);
				} else {
					updatePlaybackUi();
				}
			}
		}
	}

	private final void setAsSound(int trackIndex, int ringtoneType) {
		// Needs mounted external storage, a playlist and an item that e() accepts at the index;
		// each failure shows its own toast.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (playlist != null) {
				final AudioItem audioItem = playlist.e(trackIndex)
						? playlist.b(trackIndex) : null;
				if (audioItem != null) {
					// Items where e().b() holds are refused with the unable_to_set_live_stream
					// text naming the sound type.
					if (!audioItem.e().b()) {
						final boolean isPhone = phoneRadioPresent();
						// Without a phone radio only notification and alarm sounds are set;
						// TYPE_RINGTONE on such a device shows the unable_to_set_ringtone_on_wifi
						// toast.
						if (isPhone || (ringtoneType != RingtoneManager.TYPE_RINGTONE)) {
							// The item, the playlist's d() folder and the type are passed to
							// SetRingtoneService.
							final Intent intent = new Intent(this, SetRingtoneService.class);

							intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_ITEM", audioItem);
							intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_FOLDER", playlist.d());
							intent.putExtra(
									"com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_TYPE", ringtoneType);

							// Start the service
							startService(intent);
						} else {
							Toast.makeText(
									this,
									R.string.unable_to_set_ringtone_on_wifi,
									Toast.LENGTH_LONG).show();
						}
					} else {
						final String errorText =
								getString(R.string.unable_to_set_live_stream,
										getSoundTypeName(ringtoneType));
						Toast.makeText(
								this,
								errorText,
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							this,
							R.string.error_could_not_get_selected_item,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(
						this,
						R.string.error_no_playlist,
						Toast.LENGTH_LONG).show();
			}
		} else {
			final String errorText =
					getString(R.string.unable_to_set_no_external_storage,
					getSoundTypeName(ringtoneType));
			Toast.makeText(
					this,
					errorText,
					Toast.LENGTH_LONG).show();
		}
	}
	
	/** Create a sharing intent for the current playing song */
	private Intent createShareIntent() {
		Intent shareIntent;
		// Build the text to share
		String nowPlayingText = "";
		// Without a service, or when E() is false, the text comes from the local playlist's i()
		// item, and only when j() is not -1.
		if (audioService == null || !audioService.E()) {
			if (playlist != null && playlist.j() != -1) {
				final AudioItem nowPlayingItem = playlist.i();
				nowPlayingText = getNowPlayingText(nowPlayingItem);
			}
		} else {
			// Otherwise the service's x() text is used unless it is empty or the no-track string,
			// and for an item where j() holds its b() is appended after a space.
			final String trackText = audioService.x();
			if (trackText != null &&
					trackText.length() > 0 &&
					!trackText.equals(getString(R.string.no_track))) {
				nowPlayingText = getString(R.string.listening_to,
						trackText);
			}
			final AudioItem nowPlayingItem = audioService.z();
			if (nowPlayingItem != null) {
				if (nowPlayingItem.j()) {
					if (nowPlayingText.length() > 0) {
						nowPlayingText = nowPlayingText + " ";
					}
					nowPlayingText = nowPlayingText + nowPlayingItem.b();
				}
			}
		}
		// Empty text falls back to listening_to with ActionBarHelper.a(this, themeIndex).
		if (nowPlayingText.length() == 0) {
            nowPlayingText = getString(R.string.listening_to,
            		ActionBarHelper.a(this, themeIndex));
        }

		shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, nowPlayingText);
		return shareIntent;
	}

	/**
	 * Builds the "listening to" text for a playlist item.
	 *
	 * @param nowPlayingItem
	 *            The item to get text from.
	 */
	private String getNowPlayingText(AudioItem nowPlayingItem) {
		String description = "";
		// With an empty c(), b() is used alone; otherwise c() is followed by the non-empty title,
		// album and artist in brackets, e.g. "Song", title "T", no album, artist "A" gives "Song
		// (T, A)".
		if (nowPlayingItem != null) {
			description = nowPlayingItem.c();
			if (description == null ||
					description.length() == 0) {
				final String altText = nowPlayingItem.b();
				if (altText != null && altText.length() > 0) {
					description = altText;
				} else {
					description = "";
				}

			} else {
				final String title = nowPlayingItem.f();
				final String album = nowPlayingItem.g();
				final String artist = nowPlayingItem.h();
				final boolean hasTitle = title != null && title.length() > 0;
				final boolean hasAlbum = album != null && album.length() > 0;
				final boolean hasArtist = artist != null && artist.length() > 0;
				if (hasTitle || hasAlbum || hasArtist) {
					description = description + " (";
					if (hasTitle) {
						description = description + title;
						if (hasAlbum) {
							description = description + ", " + album;
						}
						if (hasArtist) {
							description = description + ", " + artist;
						}
					} else if (hasAlbum) {
						description = description + album;
						if (hasArtist) {
							description = description + ", " + artist;
						}
					} else if (hasArtist) {
						description = description + artist;
					}
					description = description + ")";
				}
                // Only in the branch that had a c() text is b() appended after a space for items
                // where j() holds.
                if (nowPlayingItem.j())
                {
                    if (description.length() > 0) {
                        description = description + " ";
                    }
                    description = description + nowPlayingItem.b();
                }
			}
		}
        // Always wrapped in listening_to, so even a null item yields that text with an empty
        // description.
        final String nowPlayingText = getString(R.string.listening_to, description);
        return nowPlayingText;
	}

	/** Shows pause while this playlist is playing, play otherwise */
	final void updatePlayPauseVisibility(boolean isPlaying) {
		final boolean visiblePlay;
		// Play is hidden and pause shown only when isPlaying is true and the service holds this
		// playlist; isPlaying true for another playlist still shows play.
		visiblePlay = isPlaying && isPlayingThisPlaylist();
		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null) {
			if (visiblePlay) {
				// Hide because we're playing
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			if (visiblePlay) {
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				// Hide because we're paused/stopped
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setRepeatMode(RepeatMode repeatMode, String statusText) {
		// The mode goes to the service, the local playlist, the icon and then the preferences; a
		// null statusText, as from the options menu, shows no toast.
		if (audioService != null) {
			audioService.a(repeatMode);
		}
		if (playlist != null) {
			playlist.a(repeatMode);
		}

		// Update the UI with the setting
		updateRepeatIcon(repeatMode);

		// Store the preference
		final SharedPreferences preferences = getSharedPreferences(
				"com.mivorio.dev530702.app559216." +
					"AudioActivity",
					MODE_PRIVATE);
		if (preferences != null) {
			final SharedPreferences.Editor sharedPrefsEditor =
					preferences.edit();
				if (sharedPrefsEditor != null) {
					sharedPrefsEditor.putString(
							"REPEAT_MODE",
							repeatMode.name());
					sharedPrefsEditor.commit();
				}
		}
		if (statusText != null && statusText.length() > 0) {
			showToast(statusText);
		}

	}

	private void setPlaylistMode(PlayOrder playMode, String statusText) {
		if (playlist != null) {
			playlist.a(playMode);
			// SHUFFLE also calls m() on the local playlist after setting the mode.
			if (playMode == PlayOrder.SHUFFLE) {
				playlist.m();
			}
		}
		final Playlist svcPlaylist =
				audioService != null ? audioService.t()
						: null;
		// Notify the service
		if (svcPlaylist != null) {
			svcPlaylist.a(playMode);
			// m() on the service's playlist is skipped when svcPlaylist.c(playlist) holds.
			if (playMode == PlayOrder.SHUFFLE) {

				// Shuffle if the lists differ
				if (playlist == null ||
						!svcPlaylist.c(playlist)) {
					svcPlaylist.m();
				}
			}
		}

		// Update the UI with the setting
		updateShuffleIcon(playMode);

		// Save the preference
		final SharedPreferences preferences = getSharedPreferences(
				"com.mivorio.dev530702.app559216." +
					"AudioActivity",
					MODE_PRIVATE);
		if (preferences != null) {
			final SharedPreferences.Editor sharedPrefsEditor =
					preferences.edit();
			if (sharedPrefsEditor != null) {
				sharedPrefsEditor.putString(
						"PLAYLIST_MODE",
						playMode.name());
				sharedPrefsEditor.commit();
			}
		}
		if (statusText != null && statusText.length() > 0) {
			showToast(statusText);
		}
	}


	/** Show refresh action */
	private void showRefreshSpinner() {
		// Without the menu item yet, showRefreshProgress defers the spinner to
		// onCreateOptionsMenu; with it the spinner starts now and the flag is cleared.
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			showRefreshProgress = false;
		} else {
			showRefreshProgress = true;
		}
	}


	final void hideRefreshSpinner() {
		final MenuItem refreshMenuItem = this.refreshMenuItem;
			// Remove the indeterminate progress view
			if (refreshMenuItem != null) {
				refreshMenuItem.setActionView(null);
			}
			// Clears the deferred flag too, so a spinner requested before the menu existed is not
			// shown later.
			showRefreshProgress = false;
	}

	final void updateListView(ListView listView) {
		int listIndex = 0;
		int listTop = 0;
		if (listView != null) {
			// The first call creates the adapter with the current playlist and cacheService; later
			// calls only pass it the playlist through a().
			if (getListAdapter() == null) {
				final PlaylistAdapter listAdapter = new PlaylistAdapter(
						this,
						playlist,
						R.layout.audio_list_row_audio108816,
						cacheService);
				setListAdapter(listAdapter);
			} else {
				final PlaylistAdapter listAdapter =
						(PlaylistAdapter) getListAdapter();
				if (listAdapter != null) {
					listAdapter.a(playlist);
				}
			}
			// Restore position and update the playpause button
			final SharedPreferences preferences = getPreferences(
					Context.MODE_PRIVATE);
			// Restores the position written by savePlaybackPosition; with nothing stored the list
			// goes to row 0 at offset 0.
			if (preferences != null) {
				listIndex = preferences.getInt("listIndex", 0);
				listTop = preferences.getInt("listTop", 0);
				getListView().setSelectionFromTop(listIndex, listTop);
			}
			// needsListRefresh is used up only once both a playlist and a service exist; track 0
			// starts when D() holds, or when C() holds and the service holds another playlist.
			if (needsListRefresh) {
				if (playlist != null && audioService != null) {
					final boolean isCurrent =
							playlist.b(audioService.t());
					if (audioService.D() ||
							audioService.C() && !isCurrent) {
						playTrack(0);
					}
					needsListRefresh = false;
				}
			}
		}

	}

	// The static members below are what the helper classes call by their slot names.

	static boolean access$4800() {
		return startEnabled;
	}

	/** The helpers call this when the service or the position changes; nothing here depends on it. */
	static void access$4000() {
	}

	/** Dialog 2 is filled from the trackInfo fields in onPrepareDialog, so nothing to prepare. */
	static void access$4600(Audio108816 activity) {
	}

	// The service was paused when this screen connected: as the receiver does for Paused.
	static void access$6800(Audio108816 activity) {
		activity.updatePlayPauseVisibility(false);
		if (activity.refreshTimer != null) {
			activity.refreshTimer.a();
		}
	}

	// A list refresh was requested before the service connected: the list view runs it now.
	static void access$7600(Audio108816 activity) {
		activity.updateListView(activity.getListView());
	}

	/**
	 * Drops a pending list refresh without running it.
	 */
	static void access$7700(Audio108816 activity) {
		activity.needsListRefresh = false;
	}

	/**
	 * Shows pause only when the service reports Playing and holds this playlist; any other state
	 * shows play.
	 */
	static void access$7100(Audio108816 activity) {
		activity.updatePlayPauseVisibility(activity.audioService != null && activity.audioService.u() == PlayerState.Playing);
	}
}

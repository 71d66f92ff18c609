/*
 * Shows a playlist of audio tracks with player controls and drives playback through a bound
 * AudioService, while a bound AudioCacheService keeps downloaded copies. The list is built
 * straight from resource arrays, or, when Playlist.isExpandable says so, comes from
 * Audio108787_PlaylistManager. That service loads, expands and saves it in the background and
 * answers through broadcasts. onStart binds both services and registers four receivers; onStop
 * saves the list if needed, undoes those steps and drops the cache service. Play order and repeat
 * mode are kept in the AudioActivity shared preferences and copied into the activity's and the
 * service's playlists. Track details are fetched when the loading dialog is prepared, and the
 * track-info dialog shows them.
 */
package com.mivorio.dev530702.app559216;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class Audio108787 extends SherlockListActivity implements View.OnClickListener
{
  /**
   * Only read by currentSelection, which returns 1 while it is true; nothing shown here changes
   * it.
   */
  private static boolean sEnabled = true;

  /**
   * Consulted once in onCreate to decide whether the action bar shows the home-as-up arrow.
   */
  private static HomeAsUpHelper sThemeSelector = new HomeAsUpHelper();

  /**
   * File the playlist manager loads from, expands into and saves to; loadPlaylist, expandPlaylist
   * and savePlaylist all pass it.
   */
  private static final String PLAYLIST_FILENAME = "Audio108787_playlist.json";
  
  /**
   * Identifier given to every playlist this activity builds, whether from resources in onCreate or
   * for an expansion.
   */
  private static final String PLAYLIST_ID = "Audio108787/playlist_559216_530702_108787";
  
  /**
   * Dialog ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog.
   */
  private static final int DIALOG_ABOUT = 0;
  private static final int DIALOG_TRACK_INFO = 2;
  private static final int DIALOG_LOADING_TRACK_INFO = 3;
  
  /**
   * Used as context-menu group ids, while each item id carries the list position.
   * onCreateContextMenu adds only the track-info, ringtone, notification, alarm and share groups.
   */
  private static final int CONTEXT_MENU_SET_RINGTONE = 1;
  private static final int CONTEXT_MENU_SET_NOTIFICATION = 2;
  private static final int CONTEXT_MENU_SET_ALARM = 3;
  private static final int CONTEXT_MENU_SHARE = 4;
  private static final int CONTEXT_MENU_TRACK_INFO = 6;
  private static final int CONTEXT_MENU_DOWNLOAD = 12;
  private static final int CONTEXT_MENU_DOWNLOAD_AND_LISTEN = 11;
  private static final int CONTEXT_MENU_DELETE = 19;
  private static final int CONTEXT_MENU_PLAY = 14;
  private static final int CONTEXT_MENU_RESTART = 15;
  private static final int CONTEXT_MENU_PAUSE = 16;
  private static final int CONTEXT_MENU_STOP = 17;
  private static final int CONTEXT_MENU_START_FROM_BEGINNING = 18;
  private static final int CONTEXT_MENU_STOP_DOWNLOAD = 13;
  
  /**
   * -1 means the theme has not been looked up yet; onCreate fills it once and the action bar and
   * share fallback use it.
   */
  int themeId = -1;
  
  /**
   * The playlist shown in the list. It can differ from the service's playlist, and
   * isPlaylistActive compares the two.
   */
  Playlist playlist;

  private PlaybackMode playerType = PlaybackMode.STREAM;
  
  private Audio108787$PlaylistManagerReceiver playlistManagerReceiver;
  /**
   * The cache refresh task started by startCacheSync. A new sync cancels the previous one, and
   * onStop cancels and clears it.
   */
  private CacheRefreshTask9 playlistTask;
  /**
   * Set true in onRetainNonConfigurationInstance and back to false in onPause.
   */
  private boolean retainingInstance;
  
  private ImageButton playButton;
  private ImageButton pauseButton;
  
  private ImageView backgroundView;
  private View trackInfoView;

  /**
   * One toast is reused, so a new message replaces the one on screen instead of queueing behind
   * it.
   */
  private Toast toast = null;
  
  /**
   * Saved across recreation. When true, onCreate loads the playlist with a maximum age of 0 and
   * onPrepareDialog fills the track-info dialog.
   */
  boolean showingTrackInfo;

  CacheStore trackInfoLoader;
  /**
   * -1 until onCreate reads the display's rotation.
   */
  private int displayRotation = -1;
  /**
   * Carries the list's scroll state from onRestoreInstanceState to onResume, which applies it once
   * and clears it.
   */
  private Parcelable listState;

  private TextView trackTitleView;
  TextView currentTimeView;
  private TextView totalTimeView;
  /**
   * Last text given to setTrackTitle, kept even when no title view exists. The receiver compares
   * it with the no-track string, and it is saved across recreation.
   */
  String statusText;
  
  /**
   * Looked up again on every refreshPlaybackUi and set to null in onStop.
   */
  SeekBar seekBar;
  /**
   * Code here checks it for null before using it; onDestroy sets it to null.
   */
  AudioService audioService;
  boolean serviceReady;
  /**
   * Added to adapter positions to get playlist indices in the click and context-menu handlers;
   * with 0 the two are equal.
   */
  private int listOffset;
  /**
   * serviceBound and bindPending together keep bindService from being called twice. bindPending is
   * set before each bind and cleared only in onStop, when the binding is released.
   */
  boolean serviceBound = false;
  private boolean bindPending = false;

  /**
   * These flags gate both adding a context-menu entry and acting on its selection.
   */
  private boolean showRingtoneAction = true;
  private boolean showNotificationAction = true;
  private boolean showAlarmAction = true;
  private boolean showShareMenu = true;
  
  /**
   * Filled by setTrackInfo, shown by onPrepareDialog for the track-info dialog, and saved and
   * restored with the instance state.
   */
  String trackInfoTitle;
  String trackInfoAlbum;
  String trackInfoArtist;
  String trackInfoYear;
  String trackInfoShoutcast;
  String trackInfoDescription;
  int trackInfoScrollY;
  /**
   * When true, the next bindList with a playlist and a service present may start track 0 and then
   * clears the flag. onCreate and restoreScrollState set it false.
   */
  boolean needsSyncOnLoad;
  /**
   * The running metadata task. showMetadata forgets it, and onDestroy cancels it.
   */
  TrackInfoTask trackInfoTask;
  
  // HTML document whose metadata request last failed; it is not requested again.
  volatile String lastBadHtml;
  /**
   * The item whose details are loading. It is saved as a parcelable, and its presence after
   * recreation makes onCreate force a playlist reload.
   */
  AudioItem pendingTrackInfoItem;
  
  /**
   * Set when the progress action was asked for before the refresh menu item existed;
   * onCreateOptionsMenu shows it once the item is found.
   */
  private boolean progressPending;
  /**
   * When false, onCreateOptionsMenu removes the refresh item, so refreshing and progress only
   * appear for expandable playlists.
   */
  private boolean needRefreshAction;
  private MenuItem refreshMenuItem;
  
  private boolean playlistExpandable;
  
  /**
   * Set through cacheServiceConnection; onStop sets it back to null, so isCachedFile and the
   * context-menu actions fall back to intents.
   */
  AudioCacheService audioCacheService;

  boolean pendingRestore = false;
  private boolean showShareButton = true;
  
  /**
   * Bound to the thread that created the activity; showMetadata and onPrepareDialog post dialog
   * results through it.
   */
  private final Handler handler = new Handler();
  
  private ServiceConnection serviceConnection = new PlaybackServiceConnection7(this);
  PeriodicRunner periodicRunner = new PeriodicRunner(new ToggleVisibilityRunnable3(this));
  private ServiceConnection cacheServiceConnection = new CacheServiceConnection20(this);
  private Audio108787$AudioServiceReceiver audioServiceReceiver;
  private Audio108787$SetRingtoneReceiver setRingtoneReceiver;
  private Audio108787$AudioCacheServiceReceiver cacheReceiver;
  
  /**
   * refreshPlaybackUi posts it on the seek bar with a 1000 ms delay while the service is playing.
   */
  Runnable progressUpdater = new ProgressUpdateRunnable13(this);
  
  /**
   * Builds the share text for one item. Example: title Intro, no artist, album Live, year 1999
   * gives "Intro (Live, 1999)", and a remote item adds a space and its uri. With no title the uri
   * alone is used, and with neither, "". The result is passed into the listening_to template.
   */
  private String buildListeningText(AudioItem item)
  {
    String listening = "";
    
    if(item != null)
    {
      String title = item.getTitle();
      
      if(title != null && title.length() > 0)
      {
        String artist = item.getArtist();
        String album = item.getAlbum();
        String year = item.getYear();
        
        boolean haveArtist = (artist != null && artist.length() > 0);
        boolean haveAlbum = (album != null && album.length() > 0);
        boolean haveYear = (year != null && year.length() > 0);
        
        if(haveArtist || haveAlbum || haveYear)
        {
          title += " (";
          
          if(haveArtist)
          {
            title += artist;
            
            if(haveAlbum)
              title += (", " + album);
            
            if(haveYear)
              title += (", " + year);
          }
          
          else if(haveAlbum)
          {
            title += album;
            
            if(haveYear)
              title += (", " + year);
          }
          
          else if(haveYear)
          {
            title += year;
          }
          
          title += ")";
        }
        
        // For remote items the uri follows the details, so whoever receives the share can reach
        // the stream.
        if(item.isRemote())
        {
          if(title.length() > 0)
            title += " ";
          
          title += item.getUri();
        }
      }
      
      else
      {
        String text = item.getUri();
        
        if(text != null && text.length() > 0)
          title = item.getUri();
        else
          title = "";
      }
      
      listening = title;
    }
    
    // A null item leaves listening as "" and the template is still formatted with it.
    String text = getString(R.string.listening_to, listening);
    return text;
  }
  
  /**
   * Checks that external storage is mounted, that position is a valid index, that the track is not
   * a live stream, and, for ringtones only, that the device has a phone. If all pass, it starts
   * SetRingtoneService with the item, the playlist folder and the type. Each failure shows a toast
   * instead.
   */
  private void startSetRingtone(int position, int type)
  {
    boolean isReady = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    
    if(isReady)
    {
      if (playlist != null)
      {
        AudioItem track = null;
        
        // An invalid index leaves track null and leads to the could-not-get-item toast.
        if (playlist.isValidIndex(position))
          track = playlist.getItem(position);
        
        if (track != null)
        {
          if (track.getSpec().isLiveStream())
          {
            // ringtoneTypeName throws for any type other than ringtone, notification or alarm; the
            // callers here pass only those three.
            String text = getString(R.string.unable_to_set_live_stream, ringtoneTypeName(type));
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
          }
          
          else if (!hasTelephony() && (type == RingtoneManager.TYPE_RINGTONE))
            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
  
          else
          {
            Intent intent = new Intent(this, SetRingtoneService.class);
            intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_ITEM", track);
            intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
            intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_TYPE", type);
            
            startService(intent);
          }
        }
        
        else
        {
          Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
        }
      }
  
      else
      {
        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
      }
    }
    
    else
    {
      String text = getString(R.string.unable_to_set_no_external_storage, ringtoneTypeName(type));
      Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Asks the playlist manager to load PLAYLIST_FILENAME with timeToLive in the MAX_AGE_MILLISECS
   * extra. PlaylistManagerReceiver receives PLAYLIST_LOADED, or PLAYLIST_NOT_LOADED, which
   * triggers expandPlaylist.
   */
  private void loadPlaylist(long timeToLive)
  {
    Intent intent = new Intent("com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.action.LOAD", null, this, Audio108787_PlaylistManager.class);
    intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
    intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", timeToLive);
    startService(intent);
  }

  /**
   * Creates the adapter the first time and later only swaps its playlist. It then restores the
   * scroll position that saveListPosition stored. Does nothing when lv is null.
   */
  void bindList(ListView lv)
  {
    if (lv != null)
    {
      if (getListAdapter() == null)
        setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio108787, audioCacheService));
      else
      {
        PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
        if (adapter != null)
          adapter.setPlaylist(playlist);
      }

      // getPreferences is the activity's private file, apart from the AudioActivity preferences
      // that hold the play modes.
      SharedPreferences sp = getPreferences(0);
      if (sp != null)
      {
        int index = sp.getInt("listIndex", 0);
        int offset = sp.getInt("listTop", 0);

        getListView().setSelectionFromTop(index, offset);
      }

      if (needsSyncOnLoad && playlist != null && audioService != null)
      {
        boolean isSamePlaylist = playlist.isSamePlaylist(audioService.getPlaylist());
        
        // Example: the service is paused on another playlist, so isSamePlaylist is false and track
        // 0 of this playlist starts. If it is paused on this one, nothing starts and the pause is
        // kept.
        if (audioService.isStopped() || (audioService.isPaused() && !isSamePlaylist))
          playTrack(0);
        
        needsSyncOnLoad = false;
      }
    }
  }

  /**
   * Fills the track-info fields that the dialog shows. Example with stream info: the title becomes
   * item title, two line separators, then the stream's song title. Status 0 shows as offline and
   * any other value as online. Artist, album and year are reset to "" on every call so values from
   * an earlier track never carry over. item must not be null; TrackInfo2.empty() is recognised by
   * identity, not by content.
   */
  void setTrackInfo(AudioItem item, TrackInfo2 info)
  {
    if(info != null && info != TrackInfo2.empty())
    {
      // Two separators put a blank line between the item title and the stream's song title.
      String newline = System.getProperty("line.separator");
      
      if(info.getSongTitle().length() > 0)
        trackInfoTitle = item.getTitle() + newline + newline + info.getSongTitle();
      else
        trackInfoTitle = item.getTitle();
      
      trackInfoShoutcast = new StringBuilder()
          .append(info.getStatus() != 0 ? getString(R.string.metadata_status_online) : getString(R.string.metadata_status_offline))
          .append(newline)
          .append(getString(R.string.metadata_current_listeners, info.getCurrentListeners(), info.getUniqueListeners()))
          .append(newline)
          .append(getString(R.string.metadata_peak_listeners, info.getPeakListeners()))
          .append(newline)
          .append(getString(R.string.metadata_max_listeners, info.getMaxListeners()))
          .append(newline)
          .append(getString(R.string.metadata_bitrate, info.getBitrate()))
          .toString();
    }
    
    else
    {
      trackInfoTitle = item.getTitle();
      trackInfoShoutcast = "";
    }
    
    trackInfoArtist = "";
    trackInfoAlbum = "";
    trackInfoYear = "";
    trackInfoDescription = item.getDescription();
  }

  boolean isCachedFile(String uri)
  {
    // False whenever the cache service is unbound, including after onStop, even if the file is on
    // disk.
    return audioCacheService != null && uri != null && uri.length() > 0 && new File(audioCacheService.getCachedPath(uri)).exists();
  }

  boolean differsFromLastHtml(String html)
  {
    // A null html gives false, so onPrepareDialog never starts a fetch for a live stream without a
    // uri.
    boolean differs = (html != null) && !html.equals(lastBadHtml);
    return differs;
  }
  
  /**
   * Makes position current in the activity's playlist and hands that playlist to the service. It
   * then starts the service's play action with TRACK_INDEX and binds if no binding exists. The
   * item is read from the list adapter, so the adapter must already be set.
   */
  void playTrack(int position)
  {
    if (playlist != null)
      playlist.setCurrentIndex(position);

    AudioItem mf = (AudioItem) getListAdapter().getItem(position);

    if (mf != null && audioService != null)
    { 
      audioService.setPlaylist(playlist);
      audioService.updatePlaylist();
      audioService.setResumePosition(false);
      
      Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
      intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", position);
      startService(intent);
      
      // Clearing it makes refreshPlaybackUi's trackTitleView == null check true, so the next
      // refresh takes the title from the service.
      trackTitleView = null;
      
      if(!serviceBound)
      {
        // Set before bindService so that onStart, which checks both flags, does not bind a second
        // time while this bind is pending.
        bindPending = true;
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
      }
      
      else
      {
        refreshPlaybackUi();
      }
    }
  }

  // Hands the loaded playlist to the service, keeping the service's current track where possible.
  void syncServicePlaylist(Playlist newPlaylist)
  {
    if(audioService != null && newPlaylist != null)
    {
      Playlist servicePlaylist = audioService.getPlaylist();
      
      if(servicePlaylist != null)
      {
        Playlist.getCurrent();
        
        // When the service holds a playlist other than the activity's current object, the new list
        // is accepted only if it is the same playlist, and the playing track is carried over.
        if(!servicePlaylist.isIdentical(playlist))
        {
          // The service keeps its own different playlist, and newPlaylist is not handed over at
          // all.
          if(!servicePlaylist.isSamePlaylist(newPlaylist))
            return;
          
          int index = servicePlaylist.getCurrentIndex();
          
          // Example: the service's index is 3, but item 3 is not its current item. The current
          // item is then looked up in newPlaylist, first as an item and then by uri, and a miss
          // gives -1.
          if(index == -1 || !AudioItem.isSame(servicePlaylist.getItem(index), audioService.getCurrentItem()))
          {
            AudioItem current = audioService.getCurrentItem();
            
            if(current != null)
            {
              index = newPlaylist.indexOfItem(current);
              
              if(index == -1)
                index = newPlaylist.indexOfUri(current.getUri());
            }
            
            else
              index = -1;
          }
          
          // -1 or an out-of-range index fails isValidIndex, so newPlaylist keeps its own current
          // index.
          if(newPlaylist.isValidIndex(index))
            newPlaylist.setCurrentIndex(index);
        }
        
        // Runs whenever the service had a playlist, whether identical or merely the same one.
        newPlaylist.setPlayerState(audioService.getState());
      }
      
      audioService.setPlaylist(newPlaylist);
      audioService.updatePlaylist();
    }
  }

  /**
   * Clears the task and pending item first, so onDestroy cannot cancel a finished task and
   * onSaveInstanceState saves no stale item. It then posts the result to the UI thread;
   * onPrepareDialog also calls it with TrackInfo2.empty().
   */
  void showMetadata(AudioItem item, TrackInfo2 info)
  {
    trackInfoTask = null;
    pendingTrackInfoItem = null;
    
    if(handler != null)
    {
      handler.post(new PlayTrackRunnable7(this, item, info));
    }
  }
  
  final void expandPlaylist()
  {
    // Builds a playlist with the current modes and makes it the manager's current playlist. It
    // then asks the manager to expand it from the four resource arrays and save the result. The
    // progress action runs until PLAYLIST_EXPANDED or an ERROR_EXPANDING status hides it.
    Intent intent = new Intent("com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio108787_PlaylistManager.class);
    Playlist playlist = new PlaylistExpander(this).setId(PLAYLIST_ID).setLoadMode(PlaylistLoadMode.AUTOMATIC).setPlayOrder(getPlaylistMode()).setRepeatMode(getRepeatMode()).setOwnerClass(getClass().getName()).build();
    
    if(playlist != null)
    {
      // PlaylistManagerReceiver reads the finished list back with getCurrentPlaylist after the
      // expansion.
      Audio108787_PlaylistManager.setCurrentPlaylist(playlist);

      intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", R.array.Audio108787_track_files);
      intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio108787_track_titles);
      intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio108787_track_descriptions);
      intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio108787_track_types);
      intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
      intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
      
      startService(intent);
      
      showProgressAction();
    }
    
    else
    {
      // Without an expandable playlist, the list is rebound with whatever playlist the activity
      // already has.
      Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
      bindList(getListView());
    }
  }
  
  private void updateShuffleIndicator(PlayOrder order)
  {
    ImageView iv = (ImageView)findViewById(R.id.indicator_shuffle);
    
    if(iv != null)
    {
      switch(order)
      {
      case SEQUENTIAL:
        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
        break;
        
      case SHUFFLE:
        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
        break;

      default:
        // Any order other than SHUFFLE shows the off icon.
        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
      }
    }
  }
  
  final PlayOrder getPlaylistMode()
  {
    PlayOrder order = null;
    
    // Reads PLAYLIST_MODE, defaulting to SEQUENTIAL. valueOf either returns a constant or throws
    // on an unknown stored name, so the fallback chain below runs only when sp is null.
    SharedPreferences sp = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 0);
    
    if(sp != null)
      order = PlayOrder.valueOf(sp.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
    
    if(order == null)
    {
      if(playlist != null)
        order = playlist.getPlayOrder();
      else if(audioService != null)
        order = audioService.getPlayOrder();
      else
        order = PlayOrder.SEQUENTIAL;
    }
    
    return order;
  }

  /**
   * Applies order to the activity's playlist and to the service's playlist, reshuffling both for
   * SHUFFLE. It then updates the icon, stores the choice in preferences and shows message if it is
   * not empty.
   */
  private void setPlaylistMode(PlayOrder order, String message)
  {
    boolean isDifferentPlaylist = false;
    
    if(playlist != null)
    {
      playlist.setPlayOrder(order);
      
      if(order == PlayOrder.SHUFFLE)
        playlist.shuffle();
    }
    
    // True whenever the service is bound, whether or not it is playing.
    boolean isPlaying = audioService != null;
    Playlist servicePlaylist = isPlaying ? audioService.getPlaylist() : null;
    
    if(servicePlaylist != null)
    {
      servicePlaylist.setPlayOrder(order);
      
      if(order == PlayOrder.SHUFFLE)
      {
        // After the activity's playlist was reshuffled above, the service's list is shuffled only
        // when hasSameOrder reports a different order. With no activity playlist it is always
        // shuffled.
        isDifferentPlaylist = (playlist != null) ? (!servicePlaylist.hasSameOrder(playlist)) : true;
        
        if(isDifferentPlaylist)
          servicePlaylist.shuffle();
      }
    }
    
    updateShuffleIndicator(order);
    
    SharedPreferences sp = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 0);
    
    if(sp != null)
    {
      SharedPreferences.Editor editor = sp.edit();
      
      if(editor != null)
      {
        editor.putString("PLAYLIST_MODE", order.name());
        // commit writes to disk on the calling thread before returning.
        editor.commit();
      }
    }
    
    if(message != null && message.length() > 0)
      showToast(message);
  }
  
  private void updateRepeatIndicator(RepeatMode mode)
  {
    ImageView iv = (ImageView)findViewById(R.id.indicator_repeat);
    
    if(iv != null)
    {
      switch(mode)
      {
      case OFF:
        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
        break;
        
      case ONE_TRACK:
        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
        break;
        
      case ALL_TRACKS:
        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
        break;

      default:
        // Any mode not in the switch shows the repeat-off icon.
        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
      }
    }
  }

  void updateModeIndicators()
  {
    updateShuffleIndicator(getPlaylistMode());
    updateRepeatIndicator(getRepeatMode());
  }
  
  final RepeatMode getRepeatMode()
  {
    RepeatMode value = null;

    SharedPreferences sp = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 0);

    // Reads REPEAT_MODE, defaulting to OFF. As with the play order, the fallback below runs only
    // when sp is null.
    if (sp != null)
      value = RepeatMode.valueOf(sp.getString("REPEAT_MODE", RepeatMode.OFF.name()));

    if (value == null)
    {
      if(playlist != null)
        value = playlist.getRepeatMode();
      
      else if(audioService != null)
        value = audioService.getRepeatMode();
      
      else
        value = RepeatMode.OFF;
    }

    return value;
  }
  
  /**
   * Unlike setPlaylistMode, the mode goes to the service itself, not to the service's playlist.
   * The indicator and preferences are updated even when neither the service nor a playlist exists.
   */
  private void setRepeatMode(RepeatMode mode, String message)
  {
    if(audioService != null)
      audioService.setRepeatMode(mode);
    
    if(playlist != null)
      playlist.setRepeatMode(mode);

    updateRepeatIndicator(mode);
    
    SharedPreferences sp = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 0);

    if (sp != null)
    {
      SharedPreferences.Editor editor = sp.edit();

      if (editor != null)
      {
        editor.putString("REPEAT_MODE", mode.name());
        editor.commit();
      }
    }

    if(message != null && message.length() > 0)
      showToast(message);
  }
  
  final void setTrackTitle(String title)
  {
    // Stored before the view lookup, so the saved state and the receivers' no-track checks see the
    // text even when the title view is absent.
    this.statusText = title;
    
    if(trackTitleView == null)
      trackTitleView = (TextView)findViewById(R.id.track_title);
    
    if(trackTitleView != null)
    {
      trackTitleView.setText(title);
    }
  }

  private void setTotalTime(String time)
  {
    if(totalTimeView == null)
      totalTimeView = (TextView)findViewById(R.id.time_total);
    
    if(totalTimeView != null)
      totalTimeView.setText(time);
  }

  final void setCurrentTime(String time)
  {
    if(currentTimeView == null)
      currentTimeView = (TextView)findViewById(R.id.time_current);
    
    if(currentTimeView != null)
      currentTimeView.setText(time);
  }

  final boolean isPlaylistActive()
  {
    // False while the service is unbound, while there is no playlist, or while the service plays a
    // different playlist; most control updates depend on this.
    boolean active = (audioService != null) && playlist != null && playlist.isSamePlaylist(audioService.getPlaylist());
    return active;
  }
  
  private void showToast(String message)
  {
    if(message != null && message.length() > 0)
    {
      // The toast is made once with empty text and then only has its text replaced.
      if(toast == null)
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
      
      if(toast != null)
      {
        toast.setText(message);
        toast.show();
      }
    }
  }

  void updatePlayPauseButtons(boolean isPlaying)
  {
    // Example: the service reports playing, but for another playlist, so isPlaying becomes false
    // and this screen shows the play button.
    isPlaying = isPlaying && isPlaylistActive();
    
    if(playButton == null)
      playButton = (ImageButton)findViewById(R.id.play);
    
    if(playButton != null)
    {
      if(isPlaying)
        playButton.setVisibility(View.GONE);
      else
        playButton.setVisibility(View.VISIBLE);
    }
    
    if(pauseButton == null)
      pauseButton = (ImageButton)findViewById(R.id.pause);
    
    if(pauseButton != null)
    {
      if(isPlaying)
        pauseButton.setVisibility(View.VISIBLE);
      else
        pauseButton.setVisibility(View.GONE);
    }
  }

  void stopTimeBlink()
  {
    // Does nothing until currentTimeView has been looked up. Making the view visible means a
    // stopped blink never leaves the time hidden.
    if(periodicRunner != null && currentTimeView != null)
    {
      periodicRunner.stop();
      currentTimeView.setVisibility(View.VISIBLE);
    }
  }

  void startTimeBlink()
  {
    if(periodicRunner != null)
      periodicRunner.start();
  }

  void resetSeekBar()
  {
    if(seekBar == null)
      seekBar = (SeekBar)findViewById(R.id.seekbar);
    
    if(seekBar != null)
      seekBar.setProgress(0);
    
    setCurrentTime("0:00");
  }

  private boolean hasTelephony()
  {
    // Defaults to true, so a device without a TelephonyManager is treated as having a phone.
    boolean result = true;
    
    TelephonyManager tel = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    
    if(tel != null)
    {
      int type = tel.getPhoneType();
      result = (type != TelephonyManager.PHONE_TYPE_NONE);
    }
    
    return result;
  }
  
  private String ringtoneTypeName(int type)
  {
    String name;
    
    switch(type)
    {
    case RingtoneManager.TYPE_RINGTONE:
      name = getString(R.string.ringtone);
      break;
    case RingtoneManager.TYPE_NOTIFICATION:
      name = getString(R.string.notification_sound);
      break;
    case RingtoneManager.TYPE_ALARM:
      name = getString(R.string.alarm_sound);
      break;

    default:
      // Callers pass only the three RingtoneManager types, so this is reached only with another
      // value.
      throw new IllegalArgumentException("Invalid type: " + type);
    }
    
    return name;
  }
  
  /**
   * Builds the text for a share. When a track is loaded, it uses the service's now-playing text
   * plus the uri for remote items. Otherwise it uses buildListeningText on the activity's current
   * item. If both give "", it falls back to the listening_to template with the action-bar title.
   */
  private Intent createShareIntent()
  {
    String shareTitle = "";
    
    boolean isActuallyPlaying = (audioService != null) && audioService.isTrackLoaded();
    
    if(isActuallyPlaying)
    {
      String title = audioService.getNowPlayingText();

      // The no-track text is skipped so the message never reads as listening to that placeholder.
      if(title != null && title.length() > 0 && !title.equals(getString(R.string.no_track)))
        shareTitle = getString(R.string.listening_to, title);
      
      AudioItem item = audioService.getCurrentItem();
      
      if(item != null)
      {
        if(item.isRemote())
        {
          if(shareTitle.length() > 0)
            shareTitle += " ";
          
          shareTitle += item.getUri();
        }
      }
    }
    
    else
    {
      if(playlist != null)
      {
        int index = playlist.getCurrentIndex();
        
        // -1 means the playlist has no current track, and the fallback title is used.
        if(index != -1)
        {
          AudioItem item = playlist.getCurrentItem();
          shareTitle = buildListeningText(item);
        }
      }
    }

    if(shareTitle.length() == 0)
    {
      String templateTitle = ActionBarHelper.getTitle(this, themeId);
      shareTitle = getString(R.string.listening_to, templateTitle);
    }
    
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, shareTitle);

    return intent;
  }
  
  final void savePlaylist()
  {
    Intent intent = new Intent("com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.action.SAVE", null, this, Audio108787_PlaylistManager.class);
    intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
    // Set before the service starts so the manager saves this activity's playlist to
    // PLAYLIST_FILENAME.
    Audio108787_PlaylistManager.setCurrentPlaylist(playlist);
    startService(intent);
  }

  private void saveListPosition()
  {
    int firstVisible = getListView().getFirstVisiblePosition();
    View v = getListView().getChildAt(0);
    // Stores the first visible row and its pixel offset from the top; bindList restores both with
    // setSelectionFromTop.
    int top = (v == null) ? 0 : v.getTop();
    
    SharedPreferences sp = getPreferences(0);
    if (sp != null)
    {
      SharedPreferences.Editor se = sp.edit();
      if (se != null)
      {
        se.putInt("listIndex", firstVisible);
        se.putInt("listTop", top);
        
        if(playlist != null)
        {
          se.putString("playerState", playlist.getPlayerState().name());
          se.putInt("currentTrack", playlist.getCurrentIndex());
        }
        
        se.commit();
      }
    }
  }
  
  final void refreshPlaybackUi()
  {
    // Looked up again on every call, because onStop clears the field.
    seekBar = (SeekBar)findViewById(R.id.seekbar);
    
    if(seekBar != null)
    {
      // With no service, or a service playing another playlist, the bar is disabled and its
      // progress left as it was.
      if((audioService == null) || !isPlaylistActive())
        seekBar.setEnabled(false);
      
      else
      {
        seekBar.setEnabled(true);
        
        if(audioService.isTrackLoaded())
        {
          seekBar.setMax(audioService.getDuration());
          
          if(trackTitleView == null)
            setTrackTitle(audioService.getNowPlayingText());
          
          int position = audioService.getPosition();
          
          // -1 from the service shows as 0:00 with an empty bar.
          if(position != -1)
          {
            seekBar.setProgress(position);
            setCurrentTime(TimeFormatter.format(position));
          }
          
          else
          {
            seekBar.setProgress(0);
            setCurrentTime("0:00");
          }
          
          int duration = audioService.getDuration();
          
          if(duration != -1)
            setTotalTime(TimeFormatter.format(duration));
          
          else
            setTotalTime("0:00");
          
          // Only a playing service schedules the next progress update, so a paused or stopped one
          // leaves the bar still.
          if(audioService.isPlaying())
            seekBar.postDelayed(progressUpdater, 1000);
        }
        
        else
          seekBar.setProgress(0);
        
        // A new listener replaces the old one on every refresh.
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener5(this));
        
        updatePlayPauseButtons(audioService.isPlaying());
      }
    }
  }
  
  private void showProgressAction()
  {
    // Without the refresh item yet, the request is remembered in progressPending and applied by
    // onCreateOptionsMenu.
    if (refreshMenuItem != null)
    {
      refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
      progressPending = false;
    }

    else
      progressPending = true;
  }
  
  final void hideProgressAction()
  {
    if (refreshMenuItem != null)
      refreshMenuItem.setActionView(null);
    
    progressPending = false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed()
  {
    ActivityHooks.onBackPressed(this);
    super.onBackPressed();
  }
  
  /**
   * Play hands the activity's playlist to the service and starts the current index, or 0 without a
   * playlist. Pause and stop send service actions. Previous and next go through the service when
   * the playlist is active, or else only move the activity's playlist cursor. The indicator boxes
   * cycle the modes.
   */
  @Override
  public void onClick(View v)
  {
    if(v != null)
    {
      int id = v.getId();
      
      if(id == R.id.play)
      {
        if(audioService != null)
        {
          audioService.setPlaylist(playlist);
          audioService.updatePlaylist();

          Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
          int trackIndex = (playlist != null) ? playlist.getCurrentIndex() : 0;
          intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", trackIndex);
          intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
          startService(intent);
        }
      }
      else if(id == R.id.pause)
      {
        if(audioService != null)
          startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
      }
      else if(id == R.id.stop)
      {
        if(audioService != null)
          startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
      }
      
      else if(id == R.id.prev)
      {
        boolean started = false;
        
        if(isPlaylistActive())
        {
          if(audioService != null)
          {
            started = true;
            startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));
          }
        }
        
        // Example: the service plays another playlist, so prev only moves this list's current
        // index and redraws; nothing starts playing.
        if(!started)
        {
          if(playlist != null)
          {
            playlist.previous();
            BaseAdapter adapter = (BaseAdapter)getListAdapter();
            if(adapter != null)
              adapter.notifyDataSetChanged();
          }
          else
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
        }
      }
      
      else if(id == R.id.next)
      {
        boolean started = false;
        
        if(isPlaylistActive())
        {
          if(audioService != null)
          {
            started = true;
            startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
          }
        }
        
        if(!started)
        {
          if(playlist != null)
          {
            playlist.next(AdvanceMode.MANUAL);
            
            BaseAdapter adapter = (BaseAdapter)getListAdapter();
            if(adapter != null)
              adapter.notifyDataSetChanged();
          }
          else
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
        }
      }
      
      else if(id == R.id.indicator_shuffle_box)
      {
        PlayOrder newOrder = null;
        String message = null;
        
        PlayOrder order = getPlaylistMode();
        
        if(order == PlayOrder.SEQUENTIAL)
        {
          newOrder = PlayOrder.SHUFFLE;
          message = getString(R.string.audio_shuffle_is_on);
        }
        
        else
        {
          newOrder = PlayOrder.SEQUENTIAL;
          message = getString(R.string.audio_shuffle_is_off);
        }
        
        setPlaylistMode(newOrder, message);
      }
      
      else if(id == R.id.indicator_repeat_box)
      {
        RepeatMode newMode = null;
        String message = null;
        
        RepeatMode current = getRepeatMode();
        
        // The repeat box cycles OFF, then ONE_TRACK, then ALL_TRACKS, then OFF; any other mode
        // leaves newMode null and nothing changes.
        switch(current)
        {
        case OFF:
          newMode = RepeatMode.ONE_TRACK;
          message = getString(R.string.repeating_current_song);
          break;
        case ONE_TRACK:
          newMode = RepeatMode.ALL_TRACKS;
          message = getString(R.string.repeating_all_songs);
          break;
        case ALL_TRACKS:
          newMode = RepeatMode.OFF;
          message = getString(R.string.repeat_is_off);
          break;
        }
        
        if(newMode != null)
          setRepeatMode(newMode, message);
      }
    }
  }
  
  @Override
  public boolean onContextItemSelected(android.view.MenuItem item)
  {
    // The item id holds the adapter position and the group id the action. Adding listOffset gives
    // the playlist index that every case uses.
    boolean isProcessed = false;
    
    int index = item.getItemId();
    
    if(index != -1)
    {
      index += listOffset;
      
      switch(item.getGroupId())
      {
      case CONTEXT_MENU_SET_RINGTONE:
        if(showRingtoneAction)
          startSetRingtone(index, RingtoneManager.TYPE_RINGTONE);
        break;
        
      case CONTEXT_MENU_SET_NOTIFICATION:
        if(showNotificationAction)
          startSetRingtone(index, RingtoneManager.TYPE_NOTIFICATION);
        break;
        
      case CONTEXT_MENU_SET_ALARM:
        if(showAlarmAction)
          startSetRingtone(index, RingtoneManager.TYPE_ALARM);
        break;

      case CONTEXT_MENU_SHARE:
        if(showShareMenu)
        {
          Intent intent = null;
          
          if(playlist != null)
          {
            AudioItem track = playlist.getItem(index);
            
            if(track != null)
            {
              String shareTitle = buildListeningText(track);
              
              if(shareTitle.length() == 0)
                shareTitle = getString(R.string.listening_to, ActionBarHelper.getTitle(this, themeId));
              
              intent = new Intent(Intent.ACTION_SEND);
              intent.setType("text/plain");
              intent.putExtra(Intent.EXTRA_TEXT, shareTitle);
            }
            
            else
              Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
          }
          
          else
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
          
          if(intent != null)
            startActivity(intent);
        }
        break;

      case CONTEXT_MENU_PAUSE:
        if(audioService != null && playlist != null)
        {
          // Pause, stop and restart-at-zero act only when the chosen row is the current track of
          // the playlist the service is playing.
          if(playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(index))
          {
            audioService.updatePlaylist();
            audioService.setResumePosition(false);

            startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
          }
        }
        break;
        
      case CONTEXT_MENU_STOP:
        if(audioService != null && playlist != null)
        {
          if(playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(index))
          {
            audioService.updatePlaylist();
            audioService.setResumePosition(false);

            startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
          }
        }
        break;
        
      case CONTEXT_MENU_START_FROM_BEGINNING:
        if(audioService != null && playlist != null)
        {
          boolean restarting = false;
          
          if(playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(index))
          {
            audioService.updatePlaylist();
            audioService.setResumePosition(false);
            audioService.seekTo(0);

            // Resets the cached resume position as well, so playback from the cache also starts at
            // 0.
            if (audioCacheService != null)
              audioCacheService.setPosition(playlist.getKey(index), 0);
            
            restarting = true;
          }

          else if(audioCacheService != null)
          {
            // For a track that is not playing, only the stored position is reset; without a cache
            // service nothing happens and the list is not redrawn.
            audioCacheService.setPosition(playlist.getKey(index), 0);
            restarting = true;
          }
          
          if(restarting)
          {
            BaseAdapter adapter = (BaseAdapter)getListAdapter();
            if(adapter != null)
              adapter.notifyDataSetChanged();
          }
        }
        break;
        
      case CONTEXT_MENU_RESTART:
        playTrack(index);
        break;
        
      case CONTEXT_MENU_PLAY:
        playTrack(index);
        break;
        
      case CONTEXT_MENU_TRACK_INFO:
        if(playlist != null)
        {
          AudioItem mf = playlist.getItem(index);
          
          if(mf != null)
          {
            mf.getSpec().isLiveStream();
            // onPrepareDialog for the loading dialog reads this field to decide which fetch to
            // start.
            pendingTrackInfoItem = mf;
            showDialog(DIALOG_LOADING_TRACK_INFO);
          }
        }
        break;
        
      case CONTEXT_MENU_DELETE:
        if(playlist != null)
        {
          AudioItem track = playlist.getItem(index);
          
          if(track != null)
          {
            // Uses the bound cache service when available, and otherwise sends an intent that
            // starts the cache service.
            if(audioCacheService != null)
              audioCacheService.deleteCached(track.getUri());
            
            else
            {
              Intent intent = new Intent("com.mivorio.dev530702.app559216.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
              intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", track.getUri());
              startService(intent);
            }
          }
        }
        break;
        
      case CONTEXT_MENU_STOP_DOWNLOAD:
        if(playlist != null && audioCacheService != null)
        {
          AudioItem track = playlist.getItem(index);
          
          if(track != null)
            audioCacheService.stopDownload(track.getUri());
        }
        break;
        
      case CONTEXT_MENU_DOWNLOAD_AND_LISTEN:
        if(playlist != null)
        {
          AudioItem track = playlist.getItem(index);
          
          // Only cacheable tracks that are not live streams are downloaded; the last argument
          // matches the AUTOPLAY extra of the intent path.
          if(track != null && track.isCacheable() && !track.getSpec().isLiveStream())
          {
            if(audioCacheService != null)
              audioCacheService.download(track.getUri(), false, true);
            
            else
            {
              Intent intent = new Intent("com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
              intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", track.getUri());
              intent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", true);
              startService(intent);
            }
          }
        }
        break;
        
      case CONTEXT_MENU_DOWNLOAD:
        if(playlist != null)
        {
          AudioItem track = playlist.getItem(index);
          
          if(track != null && track.isCacheable() && !track.getSpec().isLiveStream())
          {
            if(audioCacheService != null)
              audioCacheService.download(track.getUri(), false, false);
            
            else
            {
              Intent intent = new Intent("com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
              intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", track.getUri());
              intent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", false);
              startService(intent);
            }
          }
        }
        break;
        
      default:
        return super.onContextItemSelected(item);
      }
      
      // Reached by every handled group, even when its flag or checks blocked the action, so the
      // selection counts as consumed.
      isProcessed = true;
    }
    
    return isProcessed ? true : super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.audio_list);
    
    ViewStub stub = (ViewStub)findViewById(R.id.music_controls);
    
    // Inflates the player controls into the stub; if inflation gives nothing, the stub is hidden
    // and the lookups below find no buttons.
    if(stub != null)
    {
      stub.setLayoutResource(R.layout.music_controls);
      stub.setInflatedId(View.NO_ID);
      View inflated = stub.inflate();
      
      if(inflated == null)
        stub.setVisibility(View.GONE);
      
      else
      {
        TextView playLabel = (TextView)inflated.findViewById(R.id.track_title);
        
        if(playLabel != null)
        {
          try
          {
            // A parse failure leaves the title's default color.
            int color = ColorParser.parse("#bebebe");
            playLabel.setTextColor(color);
          }
          catch(IllegalArgumentException e)
          {
          }
        }
      }
    }
    
    if(playButton == null)
      playButton = (ImageButton)findViewById(R.id.play);
    
    if(playButton != null)
      playButton.setOnClickListener(this);
    
    if(pauseButton == null)
      pauseButton = (ImageButton)findViewById(R.id.pause);
    
    if(pauseButton != null)
      pauseButton.setOnClickListener(this);
    
    ImageButton prev = (ImageButton)findViewById(R.id.prev);
    if(prev != null)
      prev.setOnClickListener(this);
    
    ImageButton next = (ImageButton)findViewById(R.id.next);
    if(next != null)
      next.setOnClickListener(this);
    
    View indicatorShuffleBox = findViewById(R.id.indicator_shuffle_box);
    
    if(indicatorShuffleBox != null)
      indicatorShuffleBox.setOnClickListener(this);
    
    View indicatorRepeatBox = findViewById(R.id.indicator_repeat_box);
    
    if(indicatorRepeatBox != null)
      indicatorRepeatBox.setOnClickListener(this);
    
    if(themeId == -1)
    {
      themeId = ActionBarHelper.getThemeId((Context) this);
    }
    
    ActionBar bar = getSupportActionBar();
    
    if (bar != null)
    {
      boolean useHomeAsUp = sThemeSelector.shouldUseHomeAsUp(this, "classic");
      ActionBarHelper.setupActionBar(bar, false, useHomeAsUp);
      ActionBarHelper.applyTheme(this, bar, themeId);
    }

    ListView lv = getListView();
    registerForContextMenu(lv);
    
    View frostingView = findViewById(R.id.background_frosting);
    if(frostingView != null)
      frostingView.setBackgroundColor(0x7F333333);
    
    boolean forceReload = false;
    
    // Restores what onSaveInstanceState wrote under the same keys. A saved pending item sets
    // forceReload, which makes the playlist load below use a maximum age of 0.
    if(savedInstanceState != null)
    {
      showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
      lastBadHtml = savedInstanceState.getString("LastBad7Html");
      
      String s = "got mLastBad7Html: " + lastBadHtml;
      
      pendingTrackInfoItem = savedInstanceState.getParcelable("GettingTrackInfo");
      
      if(pendingTrackInfoItem != null)
        forceReload = true;
      
      trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
      trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
      trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
      trackInfoYear = savedInstanceState.getString("TrackInfoYear");
      trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
      trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
      trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
      statusText = savedInstanceState.getString("StatusText");
      
      if(statusText != null)
        setTrackTitle(statusText);
      
      progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
      
      needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
      playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
    }
    
    needsSyncOnLoad = false;
    
    // While the manager is still busy, no new request is sent; its broadcasts will deliver the
    // playlist. Expandability is computed only on a fresh start, since a restored state carries
    // it.
    if (Audio108787_PlaylistManager.isLoadingOrExpanding(this))
    {
      if(savedInstanceState == null)
      {
        playlistExpandable = Playlist.isExpandable(this, R.array.Audio108787_track_types, R.array.Audio108787_track_files);
        needRefreshAction = playlistExpandable;
      }
      
      if (Audio108787_PlaylistManager.isExpanding(this))
        showProgressAction();
    }

    else
    {
      playlistExpandable = Playlist.isExpandable(this, R.array.Audio108787_track_types, R.array.Audio108787_track_files);
      
      if (playlistExpandable)
      {
        needRefreshAction = true;
        // A maximum age of 0 is used when track info was showing or loading; otherwise 86400000
        // ms, that is 24 hours.
        loadPlaylist((showingTrackInfo || forceReload) ? 0 : 86400000L);
      }

      else
      {
        playlist = new PlaylistExpander(this).setId(PLAYLIST_ID)
                                             .setResources(this, R.array.Audio108787_track_files, R.array.Audio108787_track_titles, R.array.Audio108787_track_descriptions,
                                                R.array.Audio108787_track_types)
                                             .setLoadMode(PlaylistLoadMode.AUTOMATIC)
                                             .setPlayOrder(getPlaylistMode())
                                             .setRepeatMode(getRepeatMode())
                                             .setOwnerClass(getClass().getName())
                                             .build();
        // needsSyncOnLoad was just set false, so this first bind never starts a track.
        bindList(lv);
        updateModeIndicators();
      }
    }

    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    
    LinearLayout rootView = (LinearLayout)findViewById(R.id.contentLayout);
    ActivityHooks.onActivityCreated(this, rootView);
    
    StatusBarHelper.apply(this);
    
    WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    
    if(display != null)
    {
      displayRotation = display.getRotation();
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);
    
    // The menu items carry the raw position, and onContextItemSelected adds listOffset again;
    // header and entries appear only for a valid playlist index.
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
    
    int index = info.position;
    index += listOffset;
    
    if(playlist != null && playlist.isValidIndex(index))
    {
      AudioItem mf = playlist.getItem(index);
      
      if(mf != null)
      {
        menu.setHeaderTitle(mf.getTitle());
        menu.add(CONTEXT_MENU_TRACK_INFO, info.position, 0, R.string.audio_context_menu_track_info);
      }

      else
        menu.setHeaderTitle(R.string.audio_context_menu_title);

      // The ringtone entry also needs a phone, matching the check startSetRingtone makes.
      if(showRingtoneAction && hasTelephony())
        menu.add(CONTEXT_MENU_SET_RINGTONE, info.position, 0, R.string.audio_context_menu_ringtone);
        
      if(showNotificationAction)
        menu.add(CONTEXT_MENU_SET_NOTIFICATION, info.position, 0, R.string.audio_context_menu_notification_sound);
      
      if(showAlarmAction)
        menu.add(CONTEXT_MENU_SET_ALARM, info.position, 0, R.string.audio_context_menu_alarm_sound);
      
      if(showShareMenu)
        menu.add(CONTEXT_MENU_SHARE, info.position, 0, R.string.audio_context_menu_share);
    }
  }
  
  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog = null;
    
    switch(id)
    {
    case DIALOG_ABOUT:
      dialog = AboutDialogFactory.createAboutDialog(this);
      break;

    case DIALOG_TRACK_INFO:
      {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Kept in a field so onPrepareDialog can fill this view every time the dialog is shown.
        trackInfoView = inflater.inflate(R.layout.audio_track_info, null);
        
        dialog = new AlertDialog.Builder(this)
             .setTitle(R.string.track_info_dialog_title)
             .setView(trackInfoView)
             .setPositiveButton(android.R.string.ok, new DialogOkListener3(this))
             .setOnCancelListener(new DialogCancelListener6(this))
             .create();
      }
      break;

    case DIALOG_LOADING_TRACK_INFO:
      {
        ProgressDialog pd = new ProgressDialog(this);
        
        pd.setMessage(getString(R.string.getting_track_info));
        pd.setIndeterminate(true);
        // Cancelling the loading dialog is handled by TrackLoadCancelListener.
        pd.setOnCancelListener(new TrackLoadCancelListener(this));
        
        dialog = pd;
      }
      break;

    default:
      dialog = super.onCreateDialog(id);
    }
    
    return dialog;
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater mi = getSupportMenuInflater();
    mi.inflate(R.menu.audio_list_options_menu, menu);
    
    if(showShareButton)
    {
      MenuItem item = menu.findItem(R.id.share);
      
      if(item != null)
      {
        // The share intent is built when the menu is created, so it reflects the track playing at
        // that moment.
        ShareActionProvider provider = (ShareActionProvider)item.getActionProvider();
        
        if(provider != null)
        {
          provider.setShareHistoryFileName("share_history.xml");
          Intent intent = createShareIntent();
          provider.setShareIntent(intent);
        }
      }
    }
    
    else
      menu.removeItem(R.id.share);

    mi.inflate(R.menu.default_options_menu, menu);
    
    // The refresh item is kept only when needRefreshAction is set; a progress request that arrived
    // earlier is applied now.
    if (needRefreshAction)
    {
      refreshMenuItem = menu.findItem(R.id.refresh);
      if (progressPending)
      {
        showProgressAction();
      }
    }

    else
    {
      refreshMenuItem = null;
      menu.removeItem(R.id.refresh);
    }
    
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy()
  {
    ActivityHooks.onActivityDestroyed(this);
    
    super.onDestroy();
    
    AudioService as = audioService;
    
    // cancel(true) also interrupts a task that is running; the pending item is dropped so nothing
    // refers to the closing activity.
    if(trackInfoTask != null)
    {
      trackInfoTask.cancel(true);
      trackInfoTask = null;
    }
    
    pendingTrackInfoItem = null;
    audioService = null;
    
    // Drops the background image drawables.
    if(backgroundView != null)
    {
      backgroundView.setImageDrawable(null);
      backgroundView.setBackgroundDrawable(null);
      backgroundView = null;
    }
  }

  @Override
  protected void onListItemClick(ListView lv, View v, int position, long id)
  {
    int index = position + listOffset;

    // Negative indices are ignored, but the superclass still gets the click.
    if(index >= 0)
      playTrack(index);

    super.onListItemClick(lv, v, position, id);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled = false;
    
    switch(item.getItemId())
    {
    case R.id.stop:
      if(audioService != null)
        startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
      handled = true;
      break;
      
    case R.id.refresh:
      // Saving first lets bindList restore the scroll position once the expanded list arrives.
      saveListPosition();
      expandPlaylist();
      handled = true;
      break;

    case R.id.share:
      Intent intent = createShareIntent();
      startActivity(intent);
      handled = true;
      break;

    // The shuffle items leave handled false, so after changing the mode the item still goes to
    // ActionBarHelper and then the superclass.
    case R.id.shuffle_mode_on:
      setPlaylistMode(PlayOrder.SHUFFLE, null);
      break;
      
    case R.id.shuffle_mode_off:
      setPlaylistMode(PlayOrder.SEQUENTIAL, null);
      break;
      
    case R.id.repeat_mode_off:
      // Without a playlist the repeat items change nothing and are passed on as unhandled.
      if(playlist != null)
      {
        setRepeatMode(RepeatMode.OFF, null);
        handled = true;
      }
      break;
      
    case R.id.repeat_mode_single:
      if(playlist != null)
      {
        setRepeatMode(RepeatMode.ONE_TRACK, null);
        handled = true;
      }
      break;
      
    case R.id.repeat_mode_all:
      if(playlist != null)
      {
        setRepeatMode(RepeatMode.ALL_TRACKS, null);
        handled = true;
      }
      break;

    case R.id.goto_current_track:
      if(playlist != null)
      {
        AudioService as = audioService;
      }
      
      Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
      handled = true;
      break;
    }
    
    if(!handled)
    {
      if (ActionBarHelper.handleOptionsItem(this, item))
        handled = true;

      else
        handled = super.onOptionsItemSelected(item);
    }
    
    return handled;
  }

  @Override
  protected void onPause()
  {
    ActivityHooks.onActivityPaused(this);
    super.onPause();
    // Saved on every pause, so bindList can restore the scroll position even after the process is
    // restarted.
    saveListPosition();
    
    retainingInstance = false;
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    // Runs each time a dialog is shown. For the loading dialog that starts a new fetch each time,
    // and for the info dialog it refills the view.
    super.onPrepareDialog(id, dialog);

    switch(id)
    {
    case DIALOG_TRACK_INFO:
      if(showingTrackInfo)
      {
        if(trackInfoView != null)
        {
          TextView tv;
          
          tv = ((TextView)trackInfoView.findViewById(R.id.title_text));
          
          if(tv != null)
          {
            // An empty title falls back to the no-title text instead of leaving the field blank.
            if(trackInfoTitle != null && trackInfoTitle.length() > 0)
              tv.setText(trackInfoTitle);
            
            else
            {
              String title = getString(R.string.track_has_no_title);
              tv.setText(title);
            }
          }
          
          View heading = trackInfoView.findViewById(R.id.artist_heading);
          View line = trackInfoView.findViewById(R.id.artist_line);
          tv = (TextView)trackInfoView.findViewById(R.id.artist_text);
          
          // Each section's heading, rule and text are shown only when its text is not empty.
          // setTrackInfo sets artist, album and year to "", so those sections stay hidden after it
          // runs.
          if((trackInfoArtist != null) && (trackInfoArtist.length() > 0))
          {
            if(heading != null)
              heading.setVisibility(View.VISIBLE);
            
            if(line != null)
              line.setVisibility(View.VISIBLE);

            if(tv != null)
            {
              tv.setText(trackInfoArtist);
              tv.setVisibility(View.VISIBLE);
            }
          }
          
          else
          {
            if(heading != null)
              heading.setVisibility(View.GONE);
            
            if(line != null)
              line.setVisibility(View.GONE);

            if(tv != null)
              tv.setVisibility(View.GONE);
          }

          heading = trackInfoView.findViewById(R.id.album_heading);
          line = trackInfoView.findViewById(R.id.album_line);
          tv = (TextView)trackInfoView.findViewById(R.id.album_text);
          
          if((trackInfoAlbum != null) && (trackInfoAlbum.length() > 0))
          {
            if(heading != null)
              heading.setVisibility(View.VISIBLE);
            
            if(line != null)
              line.setVisibility(View.VISIBLE);

            if(tv != null)
            {
              tv.setText(trackInfoAlbum);
              tv.setVisibility(View.VISIBLE);
            }
          }
          
          else
          {
            if(heading != null)
              heading.setVisibility(View.GONE);
            
            if(line != null)
              line.setVisibility(View.GONE);

            if(tv != null)
              tv.setVisibility(View.GONE);
          }

          heading = trackInfoView.findViewById(R.id.year_heading);
          line = trackInfoView.findViewById(R.id.year_line);
          tv = (TextView)trackInfoView.findViewById(R.id.year_text);
          
          if((trackInfoYear != null) && (trackInfoYear.length() > 0))
          {
            if(heading != null)
              heading.setVisibility(View.VISIBLE);
            
            if(line != null)
              line.setVisibility(View.VISIBLE);

            if(tv != null)
            {
              tv.setText(trackInfoYear);
              tv.setVisibility(View.VISIBLE);
            }
          }
          
          else
          {
            if(heading != null)
              heading.setVisibility(View.GONE);
            
            if(line != null)
              line.setVisibility(View.GONE);

            if(tv != null)
              tv.setVisibility(View.GONE);
          }

          heading = trackInfoView.findViewById(R.id.shoutcast_heading);
          line = trackInfoView.findViewById(R.id.shoutcast_line);
          tv = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
          
          if((trackInfoShoutcast != null) && (trackInfoShoutcast.length() > 0))
          {
            if(heading != null)
              heading.setVisibility(View.VISIBLE);
            
            if(line != null)
              line.setVisibility(View.VISIBLE);

            if(tv != null)
            {
              tv.setText(trackInfoShoutcast);
              tv.setVisibility(View.VISIBLE);
            }
          }
          
          else
          {
            if(heading != null)
              heading.setVisibility(View.GONE);
            
            if(line != null)
              line.setVisibility(View.GONE);

            if(tv != null)
              tv.setVisibility(View.GONE);
          }
          
          heading = trackInfoView.findViewById(R.id.description_heading);
          line = trackInfoView.findViewById(R.id.description_line);
          tv = (TextView)trackInfoView.findViewById(R.id.description_text);
          
          if((trackInfoDescription != null) && (trackInfoDescription.length() > 0))
          {
            if(heading != null)
              heading.setVisibility(View.VISIBLE);
            
            if(line != null)
              line.setVisibility(View.VISIBLE);

            if(tv != null)
            {
              tv.setText(trackInfoDescription);
              tv.setVisibility(View.VISIBLE);
              
              final ScrollView sv = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
              
              if(sv != null)
                sv.post(new ScrollToPositionRunnable8(this, sv));
            }
          }
          
          else
          {
            if(heading != null)
              heading.setVisibility(View.GONE);
            
            if(line != null)
              line.setVisibility(View.GONE);

            if(tv != null)
              tv.setVisibility(View.GONE);
          }
        }
      }
      break;

    case DIALOG_LOADING_TRACK_INFO:
      AudioItem item = pendingTrackInfoItem;
      
      if(item != null)
      {
        if(item.getSpec().isLiveStream())
        {
          // A live stream whose uri is the last failed one, or has no uri, skips the fetch and
          // shows empty info straight away.
          if(differsFromLastHtml(item.getUri()))
          {
            pendingTrackInfoItem = item;
            TrackErrorListener3 fetchListener = new TrackErrorListener3(this, item);
            MetadataFetchTask task = new MetadataFetchTask(fetchListener);
            trackInfoTask = task;
            task.execute(item.getUri());
          }
          
          else
          {
            TrackInfo2 ti = TrackInfo2.empty();
            showMetadata(item, ti);
          }
        }
        
        else
        {
          pendingTrackInfoItem = item;
          LoadTrackInfoListener listener = new LoadTrackInfoListener(this, item);
          
          if(item.isAsset())
          {
            MetadataTask task = new MetadataTask(listener);
            trackInfoTask = task;
            
            try
            {
              String filename = item.getUri();
              String prefix = (playlist != null) ? playlist.getFolder() : null;
              
              // Example: folder audio and uri intro.mp3 give the asset path audio/intro.mp3; an
              // empty or null folder leaves the uri as it is.
              if(prefix != null && !"".equals(prefix))
                filename = prefix + "/" + filename;
              
              AssetFileDescriptor fd = getAssets().openFd(filename);
              task.execute(fd);
            }
            
            catch(IOException e)
            {
              // When the asset cannot be opened, the task is dropped and ShowTrackInfoRunnable3 is
              // posted for the item.
              e.printStackTrace();
              
              trackInfoTask = null;
              pendingTrackInfoItem = null;
              
              if(handler != null)
              {
                handler.post(new ShowTrackInfoRunnable3(this, item));
              }
            }
          }
          
          else
          {
            // Items that are not assets are read from their uri by a StreamLoadTask with the same
            // listener.
            StreamLoadTask task = new StreamLoadTask(listener);
            trackInfoTask = task;
            task.execute(item.getUri());
          }
        }
      }
      
      else
      {
        if(handler != null)
        {
          // With no pending item, for example after recreation without one, an error runnable is
          // posted instead.
          handler.post(new TrackInfoErrorRunnable11(this));
        }
      }
      
      break;
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    MenuItem shuffleMenu = menu.findItem(R.id.shuffle_mode);
    
    if(shuffleMenu != null)
    {
      SubMenu shuffleSubmenu = shuffleMenu.getSubMenu();
      
      if(shuffleSubmenu != null)
      {
        PlayOrder order = getPlaylistMode();
        // Exactly one shuffle item is checked: off for SEQUENTIAL and on for every other order.
        int menuId = (order == PlayOrder.SEQUENTIAL) ? R.id.shuffle_mode_off : R.id.shuffle_mode_on;
        MenuItem mi = shuffleSubmenu.findItem(menuId);
        
        if(mi != null)
        {
          mi.setChecked(true);
        }
      }
    }
    
    MenuItem repeatMenu = menu.findItem(R.id.repeat_mode);
    
    if(repeatMenu != null)
    {
      SubMenu repeatSubmenu = repeatMenu.getSubMenu();
      
      if(repeatSubmenu != null)
      {
        RepeatMode order = getRepeatMode();
        int menuId;
        
        switch(order)
        {
        case OFF:
          menuId = R.id.repeat_mode_off;
          break;
          
        case ONE_TRACK:
          menuId = R.id.repeat_mode_single;
          break;
          
        case ALL_TRACKS:
          menuId = R.id.repeat_mode_all;
          break;

        // Any repeat mode not in the switch checks the off item.
        default:
          menuId = R.id.repeat_mode_off;
        }
        
        MenuItem mi = repeatSubmenu.findItem(menuId);
        
        if(mi != null)
        {
          mi.setChecked(true);
        }
      }
    }
    
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    
    // Only an expandable playlist rereads the manager's status. EXPANDED starts another expansion,
    // SAVED reloads with a 24-hour maximum age, and other statuses do nothing.
    if(playlistExpandable)
    {
      ActivityHooks.onActivityRestarted();

      PlaylistStatus status = Audio108787_PlaylistManager.readStatus(this);
      
      if (status == PlaylistStatus.EXPANDED)
        expandPlaylist();
      
      else if (status == PlaylistStatus.SAVED)
        loadPlaylist(86400000L);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    listState = savedInstanceState.getParcelable("listState");
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    
    if(listState != null)
    {
      // Applied in onResume, after the list exists, and cleared so it is used only once.
      getListView().onRestoreInstanceState(listState);
      listState = null;
    }
    
    ActivityHooks.onActivityResumed(this);
  }
  
  @Override
  public Object onRetainNonConfigurationInstance()
  {
    retainingInstance = true;
    return super.onRetainNonConfigurationInstance();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    // Stored in the field as well as the bundle.
    listState = getListView().onSaveInstanceState();
    outState.putParcelable("listState", listState);

    if(pendingTrackInfoItem != null)
      outState.putParcelable("GettingTrackInfo", pendingTrackInfoItem);

    outState.putString("LastBad7Html", lastBadHtml);
    
    outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
    
    // The dialog's scroll offset is captured only while it is showing; otherwise the value from
    // the last capture or restore is saved.
    if(showingTrackInfo && (trackInfoView != null))
    {
      View scrollView = trackInfoView.findViewById(R.id.scrollview);
      
      if(scrollView != null)
      {
        trackInfoScrollY = scrollView.getScrollY();
        outState.putInt("TrackInfoScrollY", trackInfoScrollY);
      }
    }
    
    outState.putString("TrackInfoTitle", trackInfoTitle);
    outState.putString("TrackInfoAlbum", trackInfoAlbum);
    outState.putString("TrackInfoArtist", trackInfoArtist);
    outState.putString("TrackInfoYear", trackInfoYear);
    outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
    outState.putString("TrackInfoDescription", trackInfoDescription);
    outState.putBoolean("StartProgressWhenActionReady", progressPending);
    outState.putBoolean("NeedRefreshAction", needRefreshAction);
    outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
    outState.putString("StatusText", statusText);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    ActivityHooks.onActivityStarted(this);
    
    ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);
    
    // Read fresh on every start.
    playerType = PodcastPreferences.getPlaybackMode(this);
    
    // Binds only when there is neither a binding nor one in flight. Setting bindPending first
    // keeps a second onStart before the connection from binding again.
    if(!serviceBound && !bindPending)
    {
      bindPending =  true;
      
      Intent intent = new Intent("com.mivorio.dev530702.app559216.audio.action.START", null, this, AudioService.class);
      intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
      bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // Each receiver is registered only if its field is null; onStop unregisters it and clears the
    // field, so every start registers exactly once.
    if(audioServiceReceiver == null)
    {
      IntentFilter filter = new IntentFilter("com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED");
      filter.addAction("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED");
      filter.addAction("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED");
      filter.addAction("com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED");
      filter.addAction("com.mivorio.dev530702.app559216.broadcast.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      
      audioServiceReceiver = new Audio108787$AudioServiceReceiver(this);
      
      if(audioServiceReceiver != null)
      {
        registerReceiver(audioServiceReceiver, filter);
      }
    }
    
    if(setRingtoneReceiver == null)
    {
      IntentFilter filter = new IntentFilter("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET");
      filter.addAction("com.mivorio.dev530702.app559216.SetRingtoneService.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      
      setRingtoneReceiver = new Audio108787$SetRingtoneReceiver(this);
      
      if(setRingtoneReceiver != null)
      {
        registerReceiver(setRingtoneReceiver, filter);
      }
    }
    
    if(playlistManagerReceiver == null)
    {
      IntentFilter filter = new IntentFilter("com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.broadcast.PLAYLIST_LOADED");
      filter.addAction("com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
      filter.addAction("com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.broadcast.PLAYLIST_SAVED");
      filter.addAction("com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
      filter.addAction("com.mivorio.dev530702.app559216.Audio108787.PlaylistManager.broadcast.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);

      playlistManagerReceiver = new Audio108787$PlaylistManagerReceiver(this);
      
      if(playlistManagerReceiver != null)
      {
        registerReceiver(playlistManagerReceiver, filter);
      }
    }
    
    // The cache service keeps the rows' cache states; its changes start a cache sync.
    bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);
    if(cacheReceiver == null)
    {
      IntentFilter filter = new IntentFilter("com.mivorio.dev530702.app559216.AudioCache.broadcast.STATUS_CHANGE");
      filter.addAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.DELETED");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      cacheReceiver = new Audio108787$AudioCacheServiceReceiver();
      cacheReceiver.activity = this;
      registerReceiver(cacheReceiver, filter);
    }
    
    // While the audio service has not connected yet, this disables the seek bar.
    refreshPlaybackUi();
  }

  // Reconciles the cache states of the rows with the two services, then redraws the list.
  void startCacheSync()
  {
    // Cancelling first means that only the newest sync can finish.
    if(playlistTask != null)
      playlistTask.cancel(true);
    
    PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
    if (adapter != null) {
      // Gives the adapter the current cache service, which is null after onStop.
      adapter.cacheService = audioCacheService;
      adapter.notifyDataSetChanged();
    }
    
    playlistTask = new CacheRefreshTask9();
    playlistTask.owner = this;
    playlistTask.execute();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    
    // If playlist expandable, write out the current list.
    if(playlistExpandable && !Audio108787_PlaylistManager.isSavingOrExpanding(this))
      savePlaylist();
   
    if(playlistTask != null)
    {
      playlistTask.cancel(true);
      playlistTask = null;
    }
    
    // Unbinds a completed or still pending binding. The flags are reset so the next onStart binds
    // again.
    if(serviceBound || bindPending)
    {
      // Unbinds a pending bind too, since the connection was already passed to bindService.
      unbindService(serviceConnection);
      serviceBound = false;
      bindPending = false;
    }

    if(audioServiceReceiver != null)
    {
      unregisterReceiver(audioServiceReceiver);
      audioServiceReceiver = null;
    }
    
    if(setRingtoneReceiver != null)
    {
      unregisterReceiver(setRingtoneReceiver);
      setRingtoneReceiver = null;
    }
    
    if(playlistManagerReceiver != null)
    {
      unregisterReceiver(playlistManagerReceiver);
      playlistManagerReceiver = null;
    }
    
    if(cacheReceiver != null)
    {
      unregisterReceiver(cacheReceiver);
      cacheReceiver = null;
    }
    // Unbound on every stop, and audioCacheService is cleared so later code uses the intent
    // fallbacks.
    unbindService(cacheServiceConnection);
    serviceReady = false;
    audioCacheService = null;
    
    // Clearing these makes the next start look the views up again.
    trackTitleView = null;
    seekBar = null;
    stopTimeBlink();
    
    hideProgressAction();
    ActivityHooks.onActivityStopped(this);
  }

  // The static members below are what the helper classes call by their slot names.

  static int currentSelection()
  {
    // Returns 1 while sEnabled is true.
    return sEnabled ? 1 : 0;
  }

  /** The helpers call this when the service or the position changes; nothing here depends on it. */
  static void syncPlaybackState()
  {
  }

  /** Dialog 2 is filled from the trackInfo fields in onPrepareDialog, so nothing to prepare. */
  static void refreshInfoDialog(Audio108787 activity)
  {
  }

  // The service was paused when this screen connected: as the receiver does for Paused.
  static void resumeFromPause(Audio108787 activity)
  {
    activity.updatePlayPauseButtons(false);
    activity.startTimeBlink();
  }

  // A sync was requested before the service connected: binding the list runs it now.
  static void restorePlaylistState(Audio108787 activity)
  {
    activity.bindList(activity.getListView());
  }

  static void restoreScrollState(Audio108787 activity)
  {
    // Clears the flag so the next bindList does not start track 0.
    activity.needsSyncOnLoad = false;
  }

  static void finishServiceConnect(Audio108787 activity)
  {
    // The pause button appears only when the service is Playing and, through
    // updatePlayPauseButtons, only if it is playing this activity's playlist.
    activity.updatePlayPauseButtons(activity.audioService != null && activity.audioService.getState() == PlayerState.Playing);
  }

  @Override
  protected void onUserLeaveHint()
  {
    AudioService as = audioService;
  }
}

/*
 * Keeps the app's process-wide state and shared helpers in static members. These are JSON key
 * names, server URL templates, user and device fields loaded from the "Setting" preferences, and
 * flags that screens set and read to coordinate with each other. setInformation fills most user,
 * device and song-option fields at start-up; code that reads them earlier sees the field defaults.
 * The helpers write track rows through DatabaseHelper and send Volley requests built by
 * CreateRequestClass, acting on the reply codes. Others map item-type ids to names and drawable
 * names, and start activities, services or fragment transactions. Shared lists such as
 * favRcodeArray and offlineRcodeArray are filled by callbacks or background reads and consulted by
 * the UI helpers.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.model.TabsMetaData;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.refferral.FreeOfflineFeatureFragment;
import com.sydetix.vodafone_ghana.tabs.AllAlbumFragment;
import com.sydetix.vodafone_ghana.userguide.UserGuideActivity;
import com.sydetix.vodafone_ghana.userguide.UserPrefrences;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.PrefsManager;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Config1{

	/**
	 * Key names used to read server JSON and to name local table columns. Several constants share
	 * one string: AlbumSong_MainTag, Search_MainTag and TAG_AlbumRating all read the "tracks" key,
	 * and Banner_MainTag, Download_MainTag and TAG_Root all read "root".
	 */
	public static final String AlbumSong_MainTag = "tracks";
	public static final String Album_MainTag = "album";
	public static final String Albums_MainTag = "albums";
	public static final String Artist_MainTag = "artist";
	public static final String Banner_MainTag = "root";
	public static final String Download_CodeTag = "code";
	public static final String Download_DescriptionTag = "Description";
	public static final String Download_MainTag = "root";
	public static final String Gener_MainTag = "genre";
	public static final String MSISDN_MainTag = "userdata";
	public static final String MainView_ApiUrlTag = "cat_api_url";
	public static final String MainView_CatIdTag = "cat_id";
	public static final String MainView_CatNameTag = "cat_name";
	public static final String MainView_EventTypeTag = "event_type";
	public static final String MainView_MainTag = "VerticalCat";
	public static final String MainView_SubCatTag = "sub_category";
	public static final int NOTIFICATION_ID = 100;
	public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
	/**
	 * These handlers start as null and this class never assigns them, so any caller that posts to
	 * them must check for null first.
	 */
	public static Handler PLAY_PAUSE_HANDLER;
	public static Handler PROGRESSBAR_HANDLER;
	public static Handler SONG_CHANGE_HANDLER;
	public static final String PUSH_NOTIFICATION = "pushNotification";
	public static final String REGISTRATION_COMPLETE = "registrationComplete";
	public static final String Search_MainTag = "tracks";
	public static final String Subscription_ApiUrlTag = "subscription_api_url";
	public static final String Subscription_CostTag = "cost";
	public static final String Subscription_EventTypeTag = "event_type";
	public static final String Subscription_IdTag = "subscription_id";
	public static final String Subscription_MainTag = "SubscriptionPlans";
	public static final String Subscription_TextTag = "subscription_text";
	public static final String Subscription_UnsubsApiUrlTag = "unsubscription_api_url";
	public static final String TAG_Album = "albumtitle";
	public static final String TAG_AlbumArtist = "artist";
	public static final String TAG_AlbumId = "albumid";
	public static final String TAG_AlbumRating = "tracks";
	public static final String TAG_AlbumTitle = "albumtitle";
	public static final String TAG_Artist = "artist";
	public static final String TAG_ArtistId = "artistid";
	public static final String TAG_ArtistName = "artist";
	public static final String TAG_Banner_Click_Url = "clickurl";
	public static final String TAG_Banner_Image_Url = "imgurl";
	public static final String TAG_Duration = "duration";
	public static final String TAG_FileSize = "filesize";
	public static final String TAG_Genre = "genre";
	public static final String TAG_GenreId = "genreid";
	public static final String TAG_ImagePath = "image";
	public static final String TAG_ImagePath_Database = "image";
	public static final String TAG_MSISDN = "msisdn";
	public static final String TAG_Passsword = "password";
	public static final String TAG_PasswordType = "passwordtype";
	public static final String TAG_Root = "root";
	/**
	 * Tracks are identified by the "rcode" key; insertData reads it through this constant to
	 * delete the earlier Player row for the same track.
	 */
	public static final String TAG_SongID = "rcode";
	public static final String TAG_SongName = "title";
	public static final String TAG_Status = "status";
	public static final String TAG_Status_Database = "status";
	public static final String TAG_Streaming = "stream";
	/**
	 * Column that insertDataIntoPayedSongs fills with the stream counter. The stored key is
	 * spelled "steamCounter", so code that reads the column should use this constant rather than
	 * retype the word.
	 */
	public static final String TAG_StreamingCount = "steamCounter";
	public static final String TAG_StreamingURL = "stream";
	public static final String TAG_SubCription = "subCriptionFlag";
	public static final String TAG_SubStatus = "substatus";
	public static final String TAG_Top10 = "track";
	public static final String TAG_USERID_Database = "userid";
	public static final String TAG_VIDEO = "videoId";
	public static final String TAG_Xid = "xid";
	public static final String TAG_artistId = "artistid";
	public static final String TAG_crbtID = "crbtID";
	public static final String TAG_dounloadUrl = "downloadUrl";
	public static final String TAG_downloadstatus = "downloadStatus";
	public static final String TAG_favouriteCount = "favouriteCount";
	public static final String TAG_playCount = "playCount";
	public static final String TAG_playCounter = "playCounter";
	public static final String TAG_popUpAction = "popUpAction";
	public static final String TAG_popUpMsg = "popUpMsg";
	public static final String TAG_promoCode = "promotionCode";
	public static final String TAG_secretKey = "secretKey";
	public static final String TAG_secretKeyIV = "secretKeyIV";
	public static final String TAG_shareCount = "shareCount";
	public static final String Tag_Code = "code";
	public static final String Tag_Message = "message";
	public static final String Tag_Password = "password";
	public static final String Tag_Playlist_Id = "playlistid";
	public static final String Tag_Playlist_MainTag = "playlists";
	public static final String Tag_Playlist_title = "playlist";
	public static final String Tag_Registration_MainTag = "userinfo";
	public static final String Tag_UsageInfo_available = "available";
	public static final String Tag_UsageInfo_browse = "browseusage";
	public static final String Tag_UsageInfo_download = "downloadusage";
	public static final String Tag_UsageInfo_stream = "streamusage";
	public static final String Tag_UserInfo_email = "email";
	public static final String Tag_UserInfo_gender = "gender";
	public static final String Tag_UserInfo_msisdn = "msisdn";
	public static final String Tag_UserInfo_name = "name";
	public static final String Tag_User_Id = "userid";
	public static final String Tag_download_url = "url";
	public static final String Tag_downloadallow = "downloadallow";
	public static final String Tag_operator_id = "id";
	public static final String Tag_operator_name = "operator";
	public static final String Tag_recent_date = "dt";
	public static final String Tag_recent_info = "info";
	public static final String Tag_recent_name = "name";
	public static final String Tag_recent_title = "title";
	public static final String Tag_streamallow = "streamallow";
	public static final String Tag_subject = "subject";
	public static final String Tag_transactionId = "xid";
	public static final String Tag_usagesummary_MainTag = "usagesummary";
	public static final String Tag_usagesummary_browse = "browse";
	public static final String Tag_usagesummary_date = "date";
	public static final String Tag_usagesummary_download = "download";
	public static final String Tag_usagesummary_stream = "stream";
	public static final String Tag_withAd = "withAd";
	public static final String UsageInfo_MainTag = "usageinfo";
	public static final String UserInfo_MainTag = "userinfo";
	/**
	 * File-name suffixes for the stream variants; the plain constants end in .m4a and the _http
	 * ones in .mp3.
	 */
	public static final String kbps16 = "112_0.m4a";
	public static final String kbps16_http = "078_0.mp3";
	public static final String kbps32 = "064_0.m4a";
	public static final String kbps32_http = "056_0.mp3";
	public static final String kbps64 = "063_0.m4a";
	public static final String kbps64_http = "057_0.mp3";
	public static SearchView mSearchView;
	public static String[] songOptionsSequencewithoutArtist;

	/**
	 * Name of the SharedPreferences file that setInformation, successfulCharging, updateDeviceId,
	 * updatePlayCounter and others read and write. Renaming it would make every previously saved
	 * setting unreachable.
	 */
	public static final String PREFS_NAME = "Setting";	//Setting for Preference Use
	public static String[] seq_arr_for_songOption_feature;
	public static String[] seq_arr_for_fav_songOption_feature;  
	public static String[] seq_arr_for_fav_songOption_featurestatic;
	public static float ppi;
	public static String CONTENT[], CONTENT_TYPE_ID[], DISCOVER_CONTENT[];
	public static int CONTENT_LENGTH, DISCOVER_CONTENT_LENGTH;
	public static int ICONS[], DISCOVER_ICONS[];
	public static String trialPopupTitle = "30 days Free Trial";
	public static String trialPopupdesc = "Thank you for registering on the Soundloop app. \n Congratulations! We have activated your 30 days free trial";
	public static int img_width = 200;
	public static int img_height = 200;
	public static String artistOnBoardUrl = "-";
	public static final String FBAPP_ID = "YOUR_FACEBOOK_APP_ID";
	public static boolean uploadMusicWebViewIn = false;
	public static String otpPosition = "";
	/**
	 * When true, the next successful updatePlayCounter reply skips the decrement and resets this
	 * flag, so it suppresses exactly one decrement.
	 */
	public static boolean count_minus = false;
	public static boolean bannerAdEnabled = false;
	/**
	 * updatePlayCounter re-reads both from the saved settings after each decrement, falling back
	 * to their current values when nothing is stored.
	 */
	public static String popUpAction = "0",popUpMsg = "";
	public static int playCounter = 0;
	public static boolean ispromotionalScreen = false;
	public static boolean ispromotional = false;
	public static String otpLength = "0";
	public static boolean promotionalPageEnabled = false;
	public static String cli="";
	public static boolean isChangeCountry = false;
	public static boolean crbtAvailable = false;
	public static boolean isDataCacheEnabled = false;
	public static int streamCount=0, streamCountlike =0;
	/**
	 * playAudioAd plays an ad only while this is -1.
	 */
	public static int popup = -1;
	static boolean isDownloadingFile = false;
	public static int session=0;
	/**
	 * Format template whose single %s is replaced with a video id to build a thumbnail address.
	 */
	public static String youtuble_url = "http://img.youtube.com/vi/%s/hqdefault.jpg";
	public static String msisdnHeaderUrl = "http://msisdn.example";
	
	/**
	 * Set by showNetworkAlert just before its dialog is shown. MovetoOffline later starts the
	 * offline screen from it and casts it to Activity, so it must hold an Activity by then.
	 */
	public static Context networkContext;
	/**
	 * openSongOption resets this to -1 whenever it finds no network.
	 */
	public static int gotoArtist_indexid = -1;
	/**
	 * Labels for long-press menus; the general list has three entries, and the track and radio
	 * lists have two each.
	 */
	public static String[] longpress_tilesitem = { "Play", "Add to Queue", "Share" };
	public static String[] longpress_tilesitem_track = { "Play", "Add to Queue" };
	public static String[] longpress_tilesitem_radio = { "Play", "Share" };
	public static boolean isBannerNotification = false;
	public static boolean isFilter = false;
	public static boolean isRadio = false;
	public static boolean isNormalPlayPress = false;
	public static String radioName = "Radio";
	public static boolean playerbottomlayoutQueue = false;
	public static boolean viewpagerview = false;
	/**
	 * Comma-separated option ids. setInformation replaces this default with the saved
	 * "songOptionsSequence" (default "1,4,5,6,7"), and the split methods below trim it in place
	 * before turning it into arrays.
	 */
	public static String songOptionsSequence = "1,4,6,8";
	public static String songOptionsSequencestatic = "1,6,4,8";
	/**
	 * Eight option icons, looked up by position.
	 */
	public static int icon_array[] = { R.drawable.download,
			R.drawable.ic_share_whatsapp_list, R.drawable.ic_save_to_device,
			R.drawable.ic_fav_list, R.drawable.ic_share_list,
			R.drawable.ic_crbt_list, R.drawable.ic_video, R.drawable.go_to_artist_hover };
	
	public static boolean showLanguageChangePopup = false;
	public static boolean showLanguageChangePopup_local = true;
	public static boolean showStickyIcon = false;
	public static String shareAppPackage = "";
	public static int likeSongPopup = 0,offlineDownloadPopup = 0;
	/**
	 * Computed once when the class loads, from the package of BaseFragmentActivity.
	 */
	public static String AppPagkName = BaseFragmentActivity.class.getPackage().getName().toString();
	/**
	 * Package names of apps shown as fixed share targets. getStickeyArray keeps each name at most
	 * once.
	 */
	static ArrayList<String> strickyArray = new ArrayList<String>();
	
	
	public static boolean willQulatiPopupShow = false;
	public static  int counterOf5Min  = 0;
	/**
	 * playAudioAd counts tracks in adCount and plays an ad once adCount reaches audioAdFirstTime.
	 * After an ad, audioAdFirstTime becomes AudioAdFrequency and adCount restarts at 0. A value of
	 * -1 or lower in audioAdFirstTime stops ads entirely.
	 */
	public static int adCount = 0,audioAdFirstTime = 0;
	public static boolean isAudioAdPlaying = false;
	public static boolean isAppClose = false;
	public static int SONG_NUMBER = 0;
	/**
	 * CheckOfflineSongs stops playback only when this is non-null.
	 */
	public static MediaPlayer mediaPlayer=null;
	public static boolean SONG_PAUSED = true;
	
	// Flurry key
	public static String flurryKey = "YOUR_FLURRY_API_KEY";


	public static boolean isSongDelete = false;
    public static boolean isOfflineSongDelete = false;
    public static boolean isPlayerSongDelete = false;
    public static boolean isFavRefreshData = false;
    public static boolean isOfflineRefreshData = false;
    public static boolean isApprater = false;
    //player add all flag
    public static boolean isAddAll = false;
    //player replace all flag
    public static boolean isReplaceAll = false;
    public static boolean isOngoingDownload = false;
    public static boolean isRestart = false;
    public static boolean isHomeFavAddAll = false;
    public static boolean isHomeFavReplaceAll = false;
    public static boolean isHomeOfflineAddAll = false;
    public static boolean isHomeOfflineReplaceAll = false;
    public static boolean isDelete = false;
    public static boolean iskeyBoadOpen = false;
    public static String offline_status_msg = "";
    public static int offline_total_credits = 0;
    public static int offline_available_credits = 0;
    public static int offline_used_credits = 0;
    public static String invite_frnd_msg1 = "";
    public static String invite_frnd_msg2 = "";
    public static String TAG_TOTALCREDITS = "totalCredits";
    public static String TAG_AVAILABLECREDITS = "availableCredits";
    public static String TAG_USEDCREDITS = "usedCredits";
    public static String TAG_INVITE_FRND_MSG1 = "message1";
    public static String TAG_INVITE_FRND_MSG2 = "message2";
    public static boolean is_offline_status_update = false;
    public static boolean is_nonetwork_offline = false;
    public static String offlne_rcode = "";
    public static boolean isDownloadCancelled = false;
    public static boolean isCurrentOfflineSongPlay = false;
    public static boolean isLastOfflineSongPlay = false;
    /**
     * getTabData appends to this list without clearing it, so a second call adds every saved tab
     * again.
     */
    public static ArrayList<JSONObject> tabsArrayList = new ArrayList<JSONObject>();
    public static HashMap<Integer, TabsMetaData> tabHash = new HashMap<Integer, TabsMetaData>();
    public static HashMap<String , ArrayList<JSONObject>> tabResultData = new HashMap<String , ArrayList<JSONObject>>();
    public static boolean isTabCreated = false;
    public static ArrayList<JSONObject> tabsf2 = new ArrayList<JSONObject>();
    /**
     * Starts empty; this class never adds to it.
     */
    public static ArrayList<JSONObject> downloadQueue = new ArrayList<JSONObject>();
    /**
     * clearFlags resets most of these flags together. isAds, isPushPROMO_CODE,
     * isNotificationTrackPlay and isDiscoverBundle are not among them and keep their values.
     */
    public static boolean isPushPlayer = false;
    public static boolean isPushDedication = false;
    public static boolean isPushPlaylist = false;
    public static boolean isPushArtist = false;
    public static boolean isPushAllPlaylist = false;
    public static boolean isPushPlaylistPlayAll = false;
    public static boolean isPushHomeTabIndex = false;
    public static boolean isAds = false;
    public static boolean isPush = false;
    public static boolean	istour	 = false;
    public static boolean isPushSubscription = false;
    public static boolean isPushFav = false;
    public static boolean isPushOffline = false;
    public static boolean isPushTrackPlay = false;
    public static boolean isNotificationTrackPlay = false;
    public static boolean isDiscoverBundle = false;
    public static boolean isPushDiscover = false;
    public static boolean isPushAboutApp = false;
    public static boolean isPushAllTrackList = false;
    public static boolean isPushPROMO_CODE = false;
    public static boolean isPushArtistSingle = false;
	public static boolean isPushArtisVideo = false;
	public static boolean isPushReferral = false;
	public static boolean isPushRadioPlay = false;
	public static boolean isPushSearch = false;
	public static boolean isSongShare = false;

	public static boolean isPlayerNotificationClick  = false;
    public static boolean isNotificationPlayer = false;

    public static String notificationCoverImagePath = "";
	public static boolean isBitmap = false;
	public static boolean isPlayerStarted = false;
	public static boolean isPlayerQEmpty = false;
	public static String last_Played_ArtistName = "",last_song_played_url = "",last_played_rcode = "",last_played_song = "";
	public static long song_duration = 0;
	public static long last_played_song_duration = 0;
	/**
	 * Prepended to analytics category names with its spaces kept: ayc_prifix + "Browsing" gives "
	 * Android Browsing".
	 */
	public static String ayc_prifix =   " Android " ;

	public static boolean isAbr = false;
	 public static boolean isAppFinish = false;
	public static boolean isAppNull = false;
	public static boolean isRedirect = true;
	public static String artistName = "";
	public static String albumName = "";
	public static String songName = "Soundloop";
	public static String songId = "0";
	public static String RefferedValue = "NA";
	/**
	 * setInformation sets 1 when userId is "0" and 2 otherwise.
	 */
	public static int userType = 1;

	/**
	 * Types "3" and "4" count as subscribed in isUserSubscribe, playAudioAd and
	 * GetOfflineDownloadStatus. setCustomeDimensionValue labels only "3" as premium.
	 */
	public static String subscriptionUserType = "1";

	public static int time5Min = 300;
	static  Boolean isReload = false;
	/**
	 * setInformation overwrites both from settings. The stored DialingCode defaults to "+254"
	 * there, not to the "0" shown here, and createValidNumber builds full numbers from it.
	 */
	public static String MobileLength = "9";
	public static String DialingCode = "0";
	public static String AppVersion = "";
	public static String NewAppVersion = "";
	public static String updateMsg = "";
	public static String languageCode = "en";
	public static int updatePopupFrequency = 0;
	public static String updateRequired = "1";
	public static String updateRequiredMessage = "";
	public static String myVersion = "";
	public static String myDeviceId = "";
	public static String myDeviceModel = "";
	public static String RId = "";
	public static String TheameColor="#e60000";


	/**
	 * Number of tracks between audio ads. playAudioAd copies it into audioAdFirstTime after each
	 * ad it plays.
	 */
	public static int AudioAdFrequency = 3;
	public static Boolean isBackground = false;
	public static Boolean isback = false;
	public static Boolean isHome = true;
	public static Boolean isSearch = false;
	public static Boolean isSongback = false;
	public static Boolean isPlayerOpen = false;
	public static Boolean isOffline = false;
	public static Boolean isOfflineInApp = false;
	public static Boolean isNotification = false;
	public static String subscriptionUrl = "",subLinkOpenAction = "";
	public static Boolean IsSubscriptionAvailable = false;
	public static Boolean IsDownloadAvailable = false;
	public static Boolean IsWhatsAppAvailable = false;
	/**
	 * When a flag is set and userId is "0", the matching helper (openShareOption, openCRBT,
	 * openVideo) opens LoginActivity_New instead of the feature.
	 */
	public static Boolean isAllLoginRequired  = false, isShareLoginRequired = false, isCrbtLoginRequired  = false, isPlayLoginRequired = false, isVideoLoginRequired = false;
	public static String OCID = ""; 
	public static String splashVersion = "";
	public static String OS_NAME = "";
	public static int id = 0;
	public static int ArtistMoreActivity = 0;
	public static int playlist = 0;
	public static int songvalue = 0;
	public static int GenerAlbumArtistActivity = 0;
	public static int AlbamActivity = 0;
	public static int ViewDetailActivity = 0;
	public static int Setting = 0;
	public static int ArtistActivity = 0;
	public static Boolean isBack = false;
	public static Boolean accountFlag = false;
	public static Boolean settingFlag = false;
	public static int pwdLength = 6;
	public static Boolean isFBLogin = false;
	public static Boolean isGPlusLogin = false;
	public static String number = "";
	public static String promoCode = "0";
	/**
	 * "0" means no signed-in user. favAction, offlineDownLoad and the login-gated helpers send
	 * such users to LoginActivity_New, and setInformation derives userType from it.
	 */
	public static String userId = "0";
	public static String subscription = "0";
	public static String permanentPassword = "";
	public static String emaiId = "";
	public static String userName = "";
	public static String userGender = "1";
	public static String userImage = "1";
	/**
	 * setInformation maps the saved Quality index 0-3 to "auto", "low", "medium" or "high"; any
	 * other index leaves this empty. GetFavRecord sends it as "quality".
	 */
	public static String quality = "auto";
	public static String countryCode = "TZ";
	public static String userdevid = "";
	/**
	 * getImageSize replaces this with a size code from screen density, and GetFavRecord sends it
	 * as "size".
	 */
	public static String size = "m";
	public static int pos = -1;
	public static int selectedPos = -1;
	public static int currentTab = 1;
	public static String StreamAllow = "0";
	public static String DownloadAllow = "0";
	public static String Threshold = "3200000";
	public static Boolean isUpdate = false;
	public static Boolean isPlaylistPress = false;
	public static Boolean isShowingUpdateBanner=false;
	public static int width = 140;
	public static int height = 140;
	public static int circle_width = 80;
	public static int circle_height = 80;
	public static int width_banner = 320;
	public static int height__banner = 160;
	public static int width_carousel = 140;
	public static int height__carousel = 140;
	public static int width_twocolumn = 140;
	public static int height_twocolumn = 140;
	public static int search_width = 140;
	public static int search_height = 140;
	public static int single_width = 140;
	public static int single_height = 140;
	public static int width_twovideocolumn = 180;
	public static int height_twovideocolumn = 180;
	public static String DounloadUrl = "";
	public static Boolean isOpenSong = false;
	/**
	 * Local record of the user's favourite rcodes. GetFavRecord replaces it after a code-0 reply,
	 * and setFav adds or removes one rcode per server answer. favAction reads it to choose between
	 * adding and removing.
	 */
	public static ArrayList<String> favRcodeArray = new ArrayList<String>();
	/**
	 * Rcodes of tracks saved offline. GetOfflineRecordFromDatabase replaces the whole list from
	 * the Offline_new table on a background thread. offlineDownLoad checks it for duplicates, and
	 * GetOfflineDownloadStatus sends its size as "limit".
	 */
	public static ArrayList<String> offlineRcodeArray = new ArrayList<String>();
	public static ArrayList<JSONObject> audioAdArray = new ArrayList<JSONObject>();
	public static String Audio_Ad_url = "",Audio_Ad_version = "";
	public static boolean isAudioAdNewVersion = false;
	public static String Custome_Dimension_Value = "Lite User";
	static ArrayList<JSONObject> searchResult;

	// .--------------------------------------------. //
	// | All These line of code are for Server Urls | //
	// '--------------------------------------------' //
	public static String Play_Link = "https://play.google.com/store/apps/details?";
	public static String FreeOffline_msg = "Hey! Install Soundloop App & use my promo code : %s and get free offline song download. Click here:";
	public static String Share_Message = "Hey! I am listening to this cool track %s on Soundloop, i am sure you would love it too. Click to listen.";
    public static String Share_Link  = "http://share.example/track/parameter";
	public static String reffral_link   = "http://share.example/v/";
	public static String Share_Message_LongPress = "Hey! I am listening to %s %s on Soundloop, i am sure you would love it too. Click to listen.";
	/**
	 * Needs four %s arguments, the last going into utm_campaign.
	 */
	public static String Share_Link_LongPress   = "http://share.example/app-share/%s/%s/%s?utm_source=APP_A&utm_medium=SHR_LP&utm_campaign=%s";
	/**
	 * Needs eleven %s arguments, in this order: ocid, udevid, os, osv, model, devid, devpin,
	 * userid, appv, usertype, lang.
	 */
	public static String upLoadServerUrL = "http://api.example:8080/music/api?ocid=%s&src=1&udevid=%s&os=%s&osv=%s&model=%s&devid=%s&devpin=%s&evt=8&userid=%s&appv=%s&usertype=%s&lang=%s";
	public static String geoiptestURL = "http://media.example/mob/geoiptest.php";
	/**
	 * The RTSP template takes a host and a second value; the ABR template below takes only the
	 * host.
	 */
	public static String RTSP_Song_URL = "rtsp://%s/aodstream/_definst_/%s:";
	public static String ABR_Song_URL = "http://%s/aodstream/_definst_/smil:";
	public static String Song_http_URL = "http://s3-eu-west-1.amazonaws.com/svacontent/Content/";
	public static String Audio_Ad_Url = "http://api.media.example:8080/AdServer/getAudioAd";
	public static String Banner_Ad_Url = "http://api.media.example:8080/AdServer/getBannerAd?";
	/**
	 * setInformation replaces this default with the result of Network.CheckNetworkType, and
	 * GetFavRecord sends it as "network".
	 */
	public static String NetworkType = "wifi";

	public static String Api_Url = "http://api.example:8080/music/api";
	/**
	 * Returns the field's current value, so any reassignment of Api_Url is reflected here.
	 */
	public static String GetUrl() {
		return Api_Url;


    }


	// .--------------------------------------------. //
	// | All These line of code are for InstertData | //
	// '--------------------------------------------' //
	public static boolean insertDataintoRecentTable(Context conxt,
			JSONObject hashMap,String tableName) {
		// Copies five keys from the JSON object into one row of tableName and returns what
		// insertData reports. If a key is missing, getString throws before the insert, so nothing
		// is written and false is returned. Every other exception also ends in false.
		boolean isInserted = false;
		try {
			DatabaseHelper dh = new DatabaseHelper(conxt);
			dh.openDataBaseForWrite();

			ContentValues contentValues = new ContentValues();
			String tag[] = { "itemTypeId", "resourceId", "resourceTitle",
					"resourceDescription", "resourceImageUrl" };
			// Every key in the tag list must be present in the object, otherwise the loop stops at
			// the first missing one.
			for (int i = 0; i < tag.length; i++) {

				contentValues.put(tag[i], hashMap.getString(tag[i]));

			}
			isInserted = dh.insertData(tableName, contentValues);
			dh.close();

		} catch (JSONException ex) {
			ex.printStackTrace();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return isInserted;
	}

	/**
	 * Writes the same five columns as insertDataintoRecentTable, but from separate strings, so no
	 * key can be missing; a null argument is stored as SQL NULL. Returns insertData's result, or
	 * false if anything throws.
	 */
	public static boolean insertDataintoRecentTableByvalues(Context conxt,String tableName,
			String itemTypeId, String resourceId, String resourceTitle,
			String resourceDescription, String resourceImageUrl) {
		boolean isInserted = false;
		try {
			DatabaseHelper dh = new DatabaseHelper(conxt);
			dh.openDataBaseForWrite();

			ContentValues contentValues = new ContentValues();
			contentValues.put("itemTypeId", itemTypeId);
			contentValues.put("resourceId", resourceId);
			contentValues.put("resourceTitle", resourceTitle);
			contentValues.put("resourceDescription", resourceDescription);
			contentValues.put("resourceImageUrl", resourceImageUrl);
			isInserted =  dh.insertData(tableName, contentValues);
			dh.close();

		} catch (NullPointerException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isInserted;
	}

	/**
	 * Logs one playback of an offline track into Offline_Stats. file_size and played_with_ad come
	 * from the track's saved row in Offline_new, looked up by rcode. User, OCID, OS, device and
	 * app version come from the static fields, so they hold defaults unless setInformation has
	 * already run.
	 */
	public static void insertOfflineStatsData(Context ctx, String rcode,  String played_duration,  String duration) {
		DatabaseHelper dh = new DatabaseHelper(ctx);
		dh.openDataBaseForWrite();
		HashMap<String, String> hashMap;
		hashMap = dh.getOfflineSongInformation(rcode, "Offline_new");
		Calendar calobj = Calendar.getInstance();
		// The pattern is ISO-style local time with a numeric zone offset. An English locale keeps
		// it independent of the device language.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",Locale.ENGLISH);
		System.out.println("formatted string: " + df.format(calobj.getTime()));
		String date = df.format(calobj.getTime());
		ContentValues contentValues = new ContentValues();
		contentValues.put("date", date);
		contentValues.put("rcode", rcode );
		contentValues.put("file_size", hashMap.get("filesize"));
		contentValues.put("play_duration", played_duration);
		contentValues.put("duration", duration);
		contentValues.put("user_id", Config1.userId);
		contentValues.put("ocid", Config1.OCID);
		contentValues.put("os_name", Config1.OS_NAME);
		contentValues.put("device_id", Config1.myDeviceId);
		contentValues.put("played_with_ad", hashMap.get("withAd"));
		contentValues.put("app_version", Config1.AppVersion);

		dh.insertData("Offline_Stats", contentValues);
		dh.close();

	}

	/**
	 * Writes a track into tableName and sets its status column. Before that, it deletes any Player
	 * row with the same rcode, so Player holds at most one row per track; the delete targets
	 * Player whatever tableName is. If the JSON lacks a key, copying stops there, but the row is
	 * still inserted with the columns copied so far plus status. If rcode itself is missing,
	 * nothing is deleted.
	 */
	public static void insertData(Context conxt, JSONObject hashMap,
			String tableName, String status) {
		DatabaseHelper dh = new DatabaseHelper(conxt);
		dh.openDataBaseForWrite();
		ContentValues contentValues = new ContentValues();
		try {
			// quotes are doubled so the rcode stays inside the SQL literal
			dh.exucuteQuery("Delete from Player where rcode='"
					+ hashMap.getString(Config1.TAG_SongID).replace("'", "''") + "'");
			String tag[] = { "title", "image", "albumtitle", "artist",
					"duration", "rcode", "stream", "filesize", "videoId", "playCount", "favouriteCount", "shareCount"};


			for (int i = 0; i < tag.length; i++) {

				contentValues.put(tag[i], hashMap.getString(tag[i]));
				if(tag[i].equals("image")){
					contentValues.put(tag[i], hashMap.getString(Config1.TAG_ImagePath));

				}



			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		contentValues.put(Config1.TAG_Status_Database, status);

		dh.insertData(tableName, contentValues);

		dh.close();

	}
	/**
	 * Same copy as insertData, but from a string map. The earlier row is deleted from
	 * played_songs, and the new row goes to tableName with status and the stream counter. A
	 * missing map key stores null instead of failing. A missing rcode makes String.valueOf return
	 * "null", so the delete matches rows whose rcode is the text null.
	 */
	public static void insertDataIntoPayedSongs(Context conxt, HashMap<String, String> hashMap, String tableName, String status, String streamCounter) {
		DatabaseHelper dh = new DatabaseHelper(conxt);
		dh.openDataBaseForWrite();
		ContentValues contentValues = new ContentValues();
		try {
			// quotes are doubled so the rcode stays inside the SQL literal
			dh.exucuteQuery("Delete from played_songs where rcode='" + String.valueOf(hashMap.get("rcode")).replace("'", "''") + "'");
			String tag[] = {"title", "image", "albumtitle", "artist",
					"duration", "rcode", "stream", "filesize", "videoId", "playCount", "favouriteCount", "shareCount"};


			for (int i = 0; i < tag.length; i++) {

				contentValues.put(tag[i], hashMap.get(tag[i]));
				if (tag[i].equals("image")) {
					contentValues.put(tag[i], hashMap.get(Config1.TAG_ImagePath));

				}


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		contentValues.put(Config1.TAG_Status_Database, status);
		contentValues.put(Config1.TAG_StreamingCount, streamCounter);
		dh.insertData(tableName, contentValues);

		dh.close();

	}
/**
 * Unlike insertData, it deletes nothing first. It also copies subCriptionFlag and artistid, then
 * stores the current userId and the given withAd. A missing JSON key ends the copy there, but the
 * row is still written.
 */
public static void insertDataOffline(Context conxt, JSONObject hashMap,
			String tableName, String status, String withAd) {
		DatabaseHelper dh = new DatabaseHelper(conxt);
		dh.openDataBaseForWrite();
		ContentValues contentValues = new ContentValues();
		try {
			String tag[] = { "title", "image", "albumtitle", "artist",
					"duration", "rcode", "stream", "filesize", "videoId", "subCriptionFlag", "playCount", "favouriteCount", "shareCount","artistid"};


			for (int i = 0; i < tag.length; i++) {

				contentValues.put(tag[i], hashMap.getString(tag[i]));
				if(tag[i].equals("image")){
					contentValues.put(tag[i], hashMap.getString(Config1.TAG_ImagePath));

				}



			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		contentValues.put(Config1.TAG_Status_Database, status);
		contentValues.put(Config1.TAG_USERID_Database, userId);
		contentValues.put("withAd", withAd);

		dh.insertData(tableName, contentValues);

		dh.close();

	}

	/**
	 * Opens the database for reading, counts the rows of the Player table and closes it again.
	 */
	public static int getPlayerCount(Context conxt) {
		DatabaseHelper dh = new DatabaseHelper(conxt);
		dh.openDataBaseForRead();
		int count = dh.getCountfetchOfTable("Player");
		dh.close();
		return count;
	}

	// Mark: GetRequestData

	public static void GetOfflineDownloadStatus(final Context ctx,
			final String contentId, final JSONObject songsInfo, Handler handler, final String adapter,final FragmentTransaction ft) {
		// Asks the server (request "58") whether the track may be saved offline, and shows a
		// progress dialog that both callbacks dismiss. On code 0 it passes the song JSON, download
		// URL, withAd value and a subscription flag to OfflineDownlaodService. Codes 211-220 open
		// a message screen (212) or SubscriptionActivity (the rest); any other code shows the
		// server's message. Every non-zero code, parse error or request failure clears
		// isOngoingDownload and broadcasts for the given adapter, so the calling list can reset
		// its download state.
		ProgressDialogClass.showProgressDialog(ctx,ctx.getString(R.string.Loading));

		Map<String, String> map = CreateRequestClass.CreateMapRequest("58");

		map.put("trackid", contentId);
		// Sends whatever size the list has at that moment; if GetOfflineDownloadStatus runs before
		// the background load finishes, that can still be 0.
		map.put("limit", ""+offlineRcodeArray.size());

		final AlertBoxUtil alertBox = new AlertBoxUtil();

		VolleyRequest.RequestJsonToServer(ctx, map, "GetOfflineDownloadStatus", new VolleyCallback() {

			@Override
			public void onSuccess(JSONObject result) {
				ProgressDialogClass.dismissProgressDialog();
				String songurl;
				try {

					int code = result.getInt("code");
					if (code == 0) {
						Toast.makeText(ctx,ctx.getString(R.string.saving_offline),Toast.LENGTH_SHORT).show();

						songurl = result.getString("url");
						String withAdStr = result.getString("withAd");
						// Users of subscription type "3" or "4" get flag "1"; everyone else gets
						// "0".
						String subCriptionFlag = "0";
						if(subscriptionUserType.equals("3") || subscriptionUserType.equals("4"))
							subCriptionFlag = "1";
						else{
							subCriptionFlag = "0";
						}

						Intent i = new Intent(ctx, OfflineDownlaodService.class);
						i.putExtra("SongData", songsInfo.toString());
						i.putExtra("adapter", adapter);
						i.putExtra("Url", songurl);
						i.putExtra("WithAd", withAdStr);
						i.putExtra("subCriptionFlag", subCriptionFlag);
						ctx.startService(i);

					} else if ((code >= 211 && code <= 220)) {
						if(code == 212){
							Intent communeIntent;
							communeIntent = new Intent(
									ctx,
									serviceDialog.class);
							communeIntent.putExtra(
									"Msg",
									result.getString("message"));
							// NEW_TASK lets this start even when ctx is not an Activity.
							communeIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ctx.startActivity(communeIntent);
						} else {
							// These three adapters also apply the fade transition, which casts ctx
							// to Activity. The other adapters open SubscriptionActivity with no
							// transition.
							if (adapter.equals("fullplayer") || adapter.equals("player")|| adapter.equals("recomendlist") ) {
								Intent i = new Intent(ctx, SubscriptionActivity.class);
								i.putExtra("download_option", "premium");
								i.putExtra("UserId", userId);
								ctx.startActivity(i);
								Config1.pushActivityTrasaction((Activity)ctx);
							} else if (ft != null) {

								Intent i = new Intent(ctx, SubscriptionActivity.class);
								i.putExtra("download_option", "premium");
								i.putExtra("UserId", userId);
								ctx.startActivity(i);
							} else {
								Intent i = new Intent(ctx, SubscriptionActivity.class);
								i.putExtra("download_option", "premium");
								i.putExtra("UserId", userId);
								ctx.startActivity(i);
							}
						}

					} else {
						Intent communeIntent;
						communeIntent = new Intent(
								ctx,
								serviceDialog.class);
						communeIntent.putExtra("Msg",
								result.getString("message"));
						ctx.startActivity(communeIntent);
					}
					// Only non-zero codes clear isOngoingDownload here; after a code-0 reply it
					// stays true once this callback ends.
					if (code != 0) {
						isOngoingDownload = false;
						sendBrodcast(adapter, ctx);
					}

				} catch (JSONException e) {

					// A reply without the expected keys is handled like a failure: a generic
					// message, then the same reset and broadcast.
					alertBox.confirmationAlert(
							ctx, "",
							ctx.getResources()
									.getString(R.string.unknownMsg),
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									alertBox.release();
								}
							});
					isOngoingDownload = false;
					sendBrodcast(adapter, ctx);
				}
			}

			@Override
			public void onFailure(VolleyError ex) {
				ProgressDialogClass.dismissProgressDialog();
				showJsonError(ctx, ex, false);
				isOngoingDownload = false;
				sendBrodcast(adapter, ctx);
			}
		});

	}

	/**
	 * Maps an adapter name, case-insensitively, to a broadcast action. For example "songlist"
	 * gives the OFFLINE_BROADCAST action and "fullplayer" the OFFLINE_Full_PLAYER_BROADCAST one.
	 * An unrecognised name still sends an intent, just with no action set, and a null name throws
	 * NullPointerException.
	 */
	public static void sendBrodcast(String adapter, Context ctx) {
		Intent intent = new Intent();
		if(adapter.equalsIgnoreCase("songlist")) {
			intent.setAction("com.vodafone.OFFLINE_BROADCAST");
		} else if(adapter.equalsIgnoreCase("player")){
			intent.setAction("com.vodafone.OFFLINE_PLAYER_BROADCAST");
		} else if(adapter.equalsIgnoreCase("fav")){
			intent.setAction("com.vodafone.OFFLINE_FAV_BROADCAST");
		} else if(adapter.equalsIgnoreCase("favHome")){
			intent.setAction("com.vodafone.OFFLINE_FAVHOME_BROADCAST");
		} else if(adapter.equalsIgnoreCase("recomendlist")){
			intent.setAction("com.vodafone.OFFLINE_RECOMMEND_BROADCAST");
		} else if(adapter.equalsIgnoreCase("fullplayer")) {
			intent.setAction("com.vodafone.OFFLINE_Full_PLAYER_BROADCAST");
		}
		ctx.sendBroadcast(intent);
	}

	/**
	 * Reads itemTypeId from element i and returns a drawable name: 1 gives ic_album, 2 id_artist,
	 * 3 ic_playlist and 4 ic_genre. Id 5, unknown ids and a missing key all return the default
	 * ic_genre. An index outside the list throws IndexOutOfBoundsException, which is not caught
	 * here.
	 */
	public static String getTtypeName( ArrayList<JSONObject> songArraylist, int i) {
		String result =  "ic_genre";
		try {
			String itemTypeId = songArraylist.get(i).getString("itemTypeId");

			String itemType = "";
			if (itemTypeId.equalsIgnoreCase("1")) {
				itemType = "album";
			} else if (itemTypeId.equalsIgnoreCase("2")) {
				itemType = "artist";
			} else if (itemTypeId.equalsIgnoreCase("3")) {
				itemType = "playlist";
			} else if (itemTypeId.equalsIgnoreCase("4")) {
				itemType = "genre";
			} else if (itemTypeId.equalsIgnoreCase("5")) {
				itemType = "banner";
			}

			if (itemType.equalsIgnoreCase("playlist")) {
				result = "ic_playlist";
			} else if (itemType.equalsIgnoreCase("artist")) {
				result = "id_artist";
			} else if (itemType.equalsIgnoreCase("album")) {
				result = "ic_album";
			} else if (itemType.equalsIgnoreCase("genre")) {
				result= "ic_genre";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Passes six known type names through unchanged and maps anything else to "genre"; for example
	 * "track" gives "genre". Matching is case-sensitive.
	 */
	public static String getMenuItemType(String menuItemTypeIdStr) {
		String itemType;

		if(menuItemTypeIdStr.equals("playlist")){
			itemType = "playlist";
		} else if (menuItemTypeIdStr.equals("artist")) {
			itemType = "artist";
		} else if (menuItemTypeIdStr.equals("album")) {
			itemType = "album";
		} else if (menuItemTypeIdStr.equals("genre")) {
			itemType = "genre";
		} else if (menuItemTypeIdStr.equals("dedication")) {
			itemType = "dedication";
		} else if (menuItemTypeIdStr.equals("system")) {
			itemType = "system";
		} else{
			itemType = "genre";

		}
		return itemType;

	}

	/**
	 * Maps a type name to its base id: album 1, artist 2, playlist 3, genre 4, track 5, radio 6.
	 * Any other name, including "dedication", gives "1".
	 */
	public static String getMenuItemTypeName(String menuItemTypeIdStr) {
		String name ;

		if (menuItemTypeIdStr.equals("album")) {
			name = "1";
		} else if (menuItemTypeIdStr.equals("playlist")) {
			name = "3";
		} else if (menuItemTypeIdStr.equals("artist")) {
			name = "2";
		} else if (menuItemTypeIdStr.equals("genre")) {
			name = "4";
		} else if (menuItemTypeIdStr.equals("track")) {
			name = "5";
		} else if (menuItemTypeIdStr.equals("radio")) {
			name = "6";
		} else{
			name = "1";
		}


		return name;

	}

	/**
	 * Ids 7-12 name the same kinds as 1-6, so both map to one type, and unknown ids fall back to
	 * "album". For example "9" gives "playlist", but getMenuItemTypeName("playlist") gives back
	 * "3", not "9".
	 */
	public static String getMenuItemTypeId(String itemType) {
		String itemTypeId ;

		if(itemType.equals("1") || itemType.equals("7")) {
			itemTypeId = "album";
		} else if (itemType.equals("3") || itemType.equals("9")) {
			itemTypeId = "playlist";
		} else if (itemType.equals("2") || itemType.equals("8")) {
			itemTypeId = "artist";
		} else if (itemType.equals("4") || itemType.equals("10")) {
			itemTypeId = "genre";
		} else if (itemType.equals("5") || itemType.equals("11")) {
			itemTypeId = "track";
		} else if (itemType.equals("6") || itemType.equals("12")) {
			itemTypeId = "radio";
		} else{
			itemTypeId = "album";
		}

		return itemTypeId;
	}

	/**
	 * Produces the label that homeClickListener sends as the analytics action. Ids 1-6 get plain
	 * names, 7-12 add an "All" prefix and 13-18 have their own labels. Unknown ids give lower-case
	 * "album", unlike the capitalised labels.
	 */
	public static String getMenuItemTypeIdTracking(String itemType) {
		String itemTypeId ;

		if(itemType.equals("1")) {
			itemTypeId = "Album";
		} else if (itemType.equals("3")) {
			itemTypeId = "Playlist";
		} else if (itemType.equals("2")) {
			itemTypeId = "Artist";
		} else if (itemType.equals("4")) {
			itemTypeId = "Genre";
		} else if (itemType.equals("5")) {
			itemTypeId = "Track";
		} else if (itemType.equals("6")) {
			itemTypeId = "Radio";
		} else if (itemType.equals("7")) {
			itemTypeId = "All Album";
		} else if (itemType.equals("8")) {
			itemTypeId = "All Artist";
		} else if (itemType.equals("9")) {
			itemTypeId = "All Playlist";
		} else if (itemType.equals("10")) {
			itemTypeId = "All Genre";
		} else if (itemType.equals("11")) {
			itemTypeId = "All Track";
		} else if (itemType.equals("12")) {
			itemTypeId = "All Radio";
		} else if (itemType.equals("13")) {
			itemTypeId = "Favorite";
		} else if (itemType.equals("14")) {
			itemTypeId = "Offline";
		} else if (itemType.equals("15")) {
			itemTypeId = "Recommended";
		} else if (itemType.equals("16")) {
			itemTypeId = "Invite Friends";
		} else if (itemType.equals("17")) {
			itemTypeId = "My Messages";
		}else if (itemType.equals("18")) {
			itemTypeId = "My Account";
		} else {
			itemTypeId = "album";
		}

		return itemTypeId;
	}

	/**
	 * Returns a placeholder image name for a type name. Track and radio share no_songs, and
	 * unknown names get no_album.
	 */
	public static String getByDefaultImage( String itemType){
		String url;
		if(itemType.equals("playlist")) {
			url = "no_playlist";

		} else if (itemType.equals("artist")) {
			url = "no_artist";

		} else if (itemType.equals("album")) {
			url = "no_album";

		} else if (itemType.equals("genre")) {
			url = "no_genre";

		} else if (itemType.equals("track")) {
			url = "no_songs";

		} else if (itemType.equals("radio")) {
			url = "no_songs";

		} else{
			url = "no_album";
		}
		return url;


	}
	/**
	 * Same placeholders keyed by numeric id, with 1-6 and 7-12 paired by kind. Unknown ids get
	 * default_artwork here, not no_album.
	 */
	public static String getByDefaultImageID( String itemType){
		String url;
		if(itemType.equals("3") || itemType.equals("9")) {
			url = "no_playlist";

		} else if (itemType.equals("2") || itemType.equals("8")) {
			url = "no_artist";

		} else if (itemType.equals("1") || itemType.equals("7")) {
			url = "no_album";

		} else if (itemType.equals("4") || itemType.equals("10")) {
			url = "no_genre";

		} else if (itemType.equals("5") || itemType.equals("11")) {
			url = "no_songs";

		} else if (itemType.equals("6") || itemType.equals("12")) {
			url = "no_songs";

		} else{
			url = "default_artwork";
		}
		return url;


	}

	/**
	 * Only ids 7-12 have their own browse icons; every other id, including 1-6, gets
	 * album_browse_icon.
	 */
	public static String getByDefaultBrowserImageIcons( String itemType){
		String result;
		if(itemType.equals("7")) {
			result = "album_browse_icon";

		} else if (itemType.equals("8")) {
			result = "artists_browse_icon";

		} else if (itemType.equals("9")) {
			result = "playlists_browse_icon";

		} else if (itemType.equals("10")) {
			result = "genre_browse_icon";

		} else if (itemType.equals("11")) {
			result = "tracks_browse_icon";

		} else if (itemType.equals("12")) {
			result = "radios_browse_icon";

		}  else{
			result = "album_browse_icon";

		}
		return result;


	}

	/**
	 * Covers ids 1 to 18. Ids 1-6 and 7-12 share an icon per kind, 13-18 each have their own, and
	 * unknown ids get home_album_icon.
	 */
	public static String getByDefaultHomeImageIcons( String itemType){
		String result = "";
		if(itemType.equals("1") || itemType.equals("7")) {
			result = "home_album_icon";

		} else if (itemType.equals("2") || itemType.equals("8")) {
			result = "home_artist_icon";

		} else if (itemType.equals("3") || itemType.equals("9")) {
			result = "home_playlist_icon";

		} else if (itemType.equals("4") || itemType.equals("10")) {
			result = "home_genre_icon";

		} else if (itemType.equals("5") || itemType.equals("11")) {
			result = "home_track_icon";

		} else if (itemType.equals("6") || itemType.equals("12")) {
			result = "home_radio_icon";

		} else if (itemType.equals("13")) {
			result = "home_favourite_icon";

		}else if (itemType.equals("14")) {
			result = "home_offline_icon";

		}else if (itemType.equals("15")) {
			result = "home_recommended_icon";

		}else if (itemType.equals("16")) {
			result = "home_invitefriend_icon";

		}else if (itemType.equals("17")) {
			result = "home_message_icon";

		}else if (itemType.equals("18")) {
			result = "home_myaccount_icon";

		} else{
			result = "home_album_icon";

		}
		return result;


	}

	/**
	 * getPackageInfo throws NameNotFoundException when com.whatsapp is not installed, which skips
	 * the chooser and shows a toast instead. setPackage limits the send intent to that one
	 * package.
	 */
	public static void onClickWhatsApp(final Context ctx) {

		final PackageManager pm = ctx.getPackageManager();
		try {
			final Intent waIntent = new Intent(Intent.ACTION_SEND);
			waIntent.setType("text/plain");

			pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
			waIntent.setPackage("com.whatsapp");


			waIntent.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT HERE");
			ctx.startActivity(Intent.createChooser(waIntent, "Share with"));

		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(ctx, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();



		}
	}

	/**
	 * Starts ShareActivity with type, id and name. appType is 0 when Whatsapp is true and 3
	 * otherwise; Whatsapp is a boxed Boolean, so a null value throws while unboxing.
	 */
	public static void share(Context context, String mainTag, String rcode, String name, Boolean Whatsapp) {


		Intent shareIntent = new Intent(
				context,ShareActivity.class);
		shareIntent.putExtra("type", mainTag);
		shareIntent.putExtra("SongId", rcode);
		shareIntent.putExtra("SongName", name);
		if(Whatsapp){
			shareIntent.putExtra("appType", 0);
		}else{
			shareIntent.putExtra("appType", 3);
		}
		context.startActivity(shareIntent);


	}

	// .-----------------------------------------------. //
	// | All These line of code are for Favourite list | //
	// '-----------------------------------------------' //

	public static void setFav(final boolean isPlay, final Context ctx, final Boolean unlike, final String rcode, final View v, Handler handler, final boolean IssubscriptionFeture) {


		// Request "37" adds a favourite and "38" removes one, chosen by unlike. The list and the
		// icon change only when the server answers: code 141 adds rcode to favRcodeArray and code
		// 144 removes it. Other codes, parse errors and failures change nothing. v must be an
		// ImageView or null, because it is cast before any check.
		Map<String, String> map;
		if (!unlike) {
			map = CreateRequestClass.CreateMapRequest("37");
		} else {
			map = CreateRequestClass.CreateMapRequest("38");
		}

		map.put("trackid", rcode);

		VolleyRequest.RequestJsonToServer(ctx, map, "setFav", new VolleyCallback() {

			@Override
			public void onSuccess(JSONObject result) {
				try {

						int code = result.getInt("code");
					ImageView iv = (ImageView)v;
						// With the subscription feature, isPlay picks between the player icons and
						// the list icons. Without it, the single fav_active / fav_que pair is
						// used.
						if(IssubscriptionFeture){
							if(code==141) {
								favRcodeArray.add(rcode);
								if (isPlay) {
									if (iv != null) iv.setImageResource(R.drawable.favourite_hover);
								} else {

									if (iv != null) iv.setImageResource(R.drawable.ic_fav_list_active);
								}
							} else if(code==144){
								favRcodeArray.remove(rcode);
								if (isPlay) {
									if (iv != null) iv.setImageResource(R.drawable.favourite);
								} else {
									if (iv != null) iv.setImageResource(R.drawable.ic_fav_list);
								}
							}
						}else{
							if (!IssubscriptionFeture) {
								if(code==141) {
									favRcodeArray.add(rcode);
									if (iv != null) iv.setImageResource(R.drawable.fav_active);
								} else if(code==144){
									favRcodeArray.remove(rcode);
									if (iv != null) iv.setImageResource(R.drawable.fav_que);
								}
							}
            }
				} catch (JSONException ex) {
				}
			}

			@Override
			public void onFailure(VolleyError ex) {

			}
		});
	}

	/**
	 * Reads the offline rcodes on a new thread and replaces offlineRcodeArray with the result.
	 * Until that thread finishes, code on other threads keeps seeing the previous list.
	 */
	public static void GetOfflineRecordFromDatabase(final Context context) {
		Thread thread = new Thread() {

			public void run() {

				DatabaseHelper dh = new DatabaseHelper(context);

				dh.openDataBaseForRead();
				System.out.println("Config1.userId >>>>>>>>>>>>>>>.... " + userId);
				offlineRcodeArray = dh.fetchOfflineRcode("Offline_new");
				dh.close();

			}
		};
		thread.start();
	}

	/**
	 * Request "36" loads at most 1000 favourites, starting at 0. The rcodes replace the list's
	 * content. A non-zero code or a failure leaves the list as it was.
	 */
	public static void GetFavRecord(final Context ctx) {

		Map<String, String> map;

		map = CreateRequestClass.CreateMapRequest("36");

		map.put("iformat", "jpg");
		map.put("size", size);
		map.put("network",NetworkType);
		map.put("utype", "rtsp");
		map.put("aformat", "m4a");
		map.put("quality", quality);
		map.put("start", "0");
		map.put("limit",  "1000");
		VolleyRequest.RequestJsonToServer(ctx, map, "GetFavRecord", new VolleyCallback() {

			@Override
			public void onSuccess(JSONObject result) {
				try {


					int code = result.getInt("code");
					if(code == 0){
						// A JSON error part-way through the array leaves the list with the rcodes
						// added so far.
						favRcodeArray.clear();
						JSONArray jsonArray = result.getJSONArray("tracks");
						for(int i = 0; i < jsonArray.length(); i++){
							JSONObject   spotmaintrack1 = jsonArray.getJSONObject(i);
							favRcodeArray.add(jsonArray.getJSONObject(i).getString("rcode"));
						}
					}

				} catch (JSONException ex) {
				}
			}

			@Override
			public void onFailure(VolleyError ex) {

			}
		});
	}



	/**
	 * Returns the default display's width in pixels. Above API 11 it uses getSize, which exists
	 * only from API 13, so on API 12 the NoSuchMethodError catch falls back to getWidth; API 11
	 * and below call getWidth directly.
	 */
	@SuppressLint({ "NewApi", "NewApi" })
	public static int getWidth(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width;

		if (Build.VERSION.SDK_INT > 11) {
			Point outSize = new Point();
			try {
				display.getSize(outSize);
				width = outSize.x;
			} catch (NoSuchMethodError e) {
				width = display.getWidth();
			}
		}

		else{
			width = display.getWidth();
			// deprecated


		}
		return width;

	}

	/**
	 * Loads saved settings and device facts into the static fields at start-up. The order matters:
	 * IsWhatsAppAvailable and IsDownloadAvailable are set before the song-option split methods
	 * run, because those methods filter on them. setLocale runs before the image size and network
	 * type are read. resources is assigned last.
	 */
	public static void setInformation(Context context)// Mark: setInformation
	// on App
	// initialized
	{

		SharedPreferences setting = context.getSharedPreferences(PREFS_NAME,
				0);

		IsWhatsAppAvailable = appInstalledOrNot(context,"com.whatsapp");
		myVersion=Build.VERSION.RELEASE;

		String deviceId =Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Until DeviceIdUpdate is saved, it tries the telephony device id. If that id is empty, it
		// uses ANDROID_ID and marks the update as done. If a telephony id exists, it keeps that id
		// for now and asks updateDeviceId to switch the server to ANDROID_ID; the flag is saved
		// only when the server replies with code 300. Once the flag is set, ANDROID_ID is used
		// directly.
		if (!setting.getBoolean("DeviceIdUpdate", false)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				if (telephonyManager != null) {
					deviceId = telephonyManager.getDeviceId();
				} else {
					deviceId = null;
				}
				if (deviceId == null || deviceId.length() == 0) {
					myDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					setting.edit().putBoolean("DeviceIdUpdate", true)
							.commit();
				} else {
					myDeviceId = deviceId;
					updateDeviceId(context, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
				}
			} catch (Exception e) {
				myDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				setting.edit().putBoolean("DeviceIdUpdate", true).commit();
			}
		} else {
			myDeviceId = deviceId;
		}

		myDeviceModel = Config1.getDeviceName();
		int Quality = setting.getInt("Quality", 0);
		String qualitys = "";
		// Indexes outside 0-3 match no case, so quality becomes the empty string.
		switch (Quality) {
			case 0:
				qualitys = "auto";
				break;
			case 1:
				qualitys = "low";
				break;
			case 2:
				qualitys = "medium";
				break;
			case 3:
				qualitys = "high";
				break;
		}
		quality = qualitys;

		promoCode = setting.getString("PromoCode", "");
		permanentPassword = setting.getString("Password", "");
		emaiId = setting.getString("EmailId", "");
		number = setting.getString("Number", "");
		userId = setting.getString("UserId", "0");
		userName = setting.getString("UserName", "");
		userGender = setting.getString("Gender","");
		userImage = setting.getString("UserImage","");
		isFBLogin = setting.getBoolean("isFBLogin", false);
		isGPlusLogin = setting.getBoolean("isGPlusLogin", false);
		OCID = setting.getString("OCID", "");
		Audio_Ad_url = setting.getString("Audio_Ad_url", "");
		subscriptionUserType = setting.getString("subscriptionUserType", "1");
		IsSubscriptionAvailable = setting.getBoolean("IsSubscriptionAvailable", false);
		IsDownloadAvailable = setting.getBoolean("IsDownloadAvailable", false);
		isAllLoginRequired = setting.getBoolean("isAllLoginRequired", false);
		isShareLoginRequired = setting.getBoolean("isShareLoginRequired", false);
		isCrbtLoginRequired = setting.getBoolean("isCrbtLoginRequired", false);
		isPlayLoginRequired = setting.getBoolean("isPlayLoginRequired", false);
		isVideoLoginRequired = setting.getBoolean("isVideoLoginRequired", false);
		splashVersion = setting.getString("splashVersion", "-1");
		MobileLength = setting.getString("MobileLength", "9");
		DialingCode = setting.getString("DialingCode", "+254");
        userdevid = setting.getString("userdevid", "");
        updateMsg = setting.getString("updateMsg", "");
        TheameColor = setting.getString("TheameColor", "#e60000");
		updatePopupFrequency = setting.getInt("updatePopupFrequency", 3);
		AudioAdFrequency = setting.getInt("AudioAdFrequency", 3);
		audioAdFirstTime = setting.getInt("audioAdFirstTime", 0);
		subscriptionUrl = setting.getString("subscriptionUrl", "");
		// With no saved shareUrl, Share_Link becomes the empty string.
		Share_Link  = setting.getString("shareUrl", "");
		// The split methods rewrite songOptionsSequence and songOptionsSequencestatic in place.
		// The static variant reads the already-trimmed songOptionsSequence, so this call order
		// must be kept.
		songOptionsSequence = setting.getString("songOptionsSequence",  "1,4,5,6,7");
		splitsongOptionsSequenceArray();
		splitsongOptionsSequenceArrayStatic();
		subLinkOpenAction = setting.getString("subLinkOpenAction","2");

		updateRequired = setting.getString("updateRequired", "1");
		updateRequiredMessage = setting.getString("updateRequiredMessage", "");

		languageCode = setting.getString("LanguageCode", "en");
		setLocale(context, languageCode);
		OS_NAME = "android";
		getImageSize(context);
		RId = setting.getString("RId", "");
		// Any saved user id other than "0" counts as a signed-in user.
		if (userId.equals("0")) {
			userType = 1;
		} else {
			userType = 2;
		}
		NetworkType = Network.CheckNetworkType(context,null);
		PrefsManager prefsManager = new PrefsManager(context);
		RefferedValue = prefsManager.getSavedValue("RefferedValue");
		 try {
	      AppVersion = context.getPackageManager()
	          .getPackageInfo(context.getPackageName(), 0).versionName;
	    } catch (
	        android.content.pm.PackageManager.NameNotFoundException e) {
	      e.printStackTrace();
	    }

		showStickyIcon = setting.getBoolean("showStickyIcon", false);
		showLanguageChangePopup = setting.getBoolean("showLanguageChangePopup", false);
		showLanguageChangePopup_local = setting.getBoolean("showLanguageChangePopup_local", true);
		msisdnHeaderUrl =  setting.getString("msisdnHeaderUrl", "");
		likeSongPopup = setting.getInt("likeSongPopup", 0);
		offlineDownloadPopup = setting.getInt("offlineDownloadPopup", 0);
		SharedPreferences prefs = context.getSharedPreferences(
				"UserGuide", 0);
		session = prefs.getInt("session", 0);

		resources=context.getResources();
	}
	/**
	 * Null until setInformation has run.
	 */
	public static Resources resources;


	/**
	 * Builds a readable model name. With manufacturer "acme" and model "X1" it returns "Acme-X1".
	 * When the model already starts with the manufacturer, for example "acme X1", it returns "Acme
	 * X1". The prefix test is case-sensitive.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + "-" + model;
		}
	}

	public static String getMenufecturerName(){
		return Build.MANUFACTURER;
	}


	/**
	 * Upper-cases only the first character; null or empty input gives "".
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Maps screen density, times 100 and truncated, to a size code: 75 and 100 give xs, 150 and
	 * 200 give s, 300 gives m and 400 gives l. Densities between the buckets, such as 2.625 (262),
	 * match no case and keep the previous value, which defaults to "m".
	 */
	public static void getImageSize(Context context) {
		int x = (int) (context.getResources().getDisplayMetrics().density * 100.0f);

		switch (x) {
			case 75: //ldpi
			case 100: // mdpi
				size = "xs";
				break;
			case 150: //hdpi
			case 200: //xhdpi
				size = "s";
				break;
			case 300: //xxhdpi
				size = "m";
				break;
			case 400: // xxxhdpi
				size = "l";
				break;
		}
	}

	/**
	 * JELLY_BEAN is API 16.
	 */
	public static boolean currentVersionSupportBigNotification() {
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		return sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * ICE_CREAM_SANDWICH is API 14.
	 */
	public static boolean currentVersionSupportLockScreenControls() {
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		return sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}


	/**
	 * Compares the full class name against every running service reported by ActivityManager and
	 * stops at the first match.
	 */
	public static boolean isServiceRunning(String serviceClassName,
										   Context context) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		boolean isServiceFound = false;

		for (int i = 0; i < services.size(); i++) {
			if (serviceClassName
					.equals(services.get(i).service.getClassName())) {
				isServiceFound = true;
				break;
			}
		}

		return isServiceFound;
	}

	/**
	 * Only on API 19 and above: if another package's activity is in front and the player has not
	 * started, it starts ForegroundService with the album and song names and sets isBackground.
	 * Below API 19, onPauseCustome does the same work instead, so exactly one of the two acts on a
	 * given version.
	 */
	@SuppressLint("NewApi")
	public void onStopCustome(Context context) {
		if(Build.VERSION.SDK_INT>=19){
			if (isApplicationBroughtToBackground(context)) {

				if(!isPlayerStarted){
					Intent intent = new Intent("com.sydetix.android.apis.FOREGROUND");
					intent.setClass(context, ForegroundService.class);
					intent.putExtra("AlbumName", albumName);
					intent.putExtra("SongName", songName);
					context.startService(intent);
					isBackground = true;

				}
			}
		}

	}


	// Mark: onStartCustome
	public void onStartCustome(Context context) {
		// Stops ForegroundService and clears isBackground, but only while the player has not
		// started.
		if (!isPlayerStarted) {
			context.stopService(new Intent(context,
					ForegroundService.class));

			isBackground = false;
		}
	}


	// Mark: onPauseCustome
	public void onPauseCustome(Context context) {

		// From API 19 on, onStopCustome handles going to the background, so this branch is empty.
		if (Build.VERSION.SDK_INT >= 19) {
		} else {
			if (isApplicationBroughtToBackground(context)) {
				Log.v("Pause---------------", "True");
				if (!isPlayerStarted) {
				Intent intent = new Intent(
							"com.sydetix.android.apis.FOREGROUND");
					intent.setClass(context, ForegroundService.class);
					intent.putExtra("AlbumName", albumName);
					intent.putExtra("SongName", songName);
					context.startService(intent);
					isBackground = true;
				}
			}
		}

	}

	// Mark: isApplicationBroughtToBackground
	public static boolean isApplicationBroughtToBackground(Context context) {
		// Returns true only when the top activity of the top task belongs to another package; an
		// empty task list gives false.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Dims a view to half opacity on press and restores it on release. From API 11 it sets the
	 * alpha directly; below that, a 100 ms AlphaAnimation kept after it ends gives the same look.
	 */
	@SuppressLint("NewApi") public static void changeAlpha(View view, boolean isActionUp) {

		if (!isActionUp) {

			if (Build.VERSION.SDK_INT >= 11) {
				view.setAlpha(0.5f);
			}
			else {
				final AlphaAnimation buttonClick = new AlphaAnimation(1.0F, 0.5F);
				buttonClick.setDuration(100);
				buttonClick.setFillAfter(true);
				view.startAnimation(buttonClick);
			}
		}
		else {
			if (Build.VERSION.SDK_INT >= 11) {
				view.setAlpha(1f);
			}
			else {
				final AlphaAnimation buttonClick = new AlphaAnimation(0.5F, 1.0F);
				buttonClick.setDuration(100);
				buttonClick.setFillAfter(true);
				view.startAnimation(buttonClick);
			}
		}
	}


	/**
	 * Returns 1 when the app folder under the public Downloads directory exists or was created. It
	 * returns 2 when that fails and a folder at the storage root exists or was created, and 0 when
	 * neither is possible. deviceDownload turns 1 into a public Downloads destination and 2 into
	 * the app's own external files directory.
	 */
	@SuppressLint("NewApi")
	private static int createDic(Context mContext){

		int type = 0;

		String strDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Soundloop";
		File mDirectory = new File(strDirectory);

		if (!mDirectory.exists()) {
			boolean result = mDirectory.mkdirs();

			if (result) {
				Log.i("saDASDASDASDAS", "Directory  Created");
				type = 1;

			} else {
				String strDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Soundloop";
				File mDirectory1 = new File(strDirectoryPath);
				if (!mDirectory1.exists()) {
					boolean result1 = mDirectory1.mkdirs();

					if (result1) {
						Log.i("saDASDASDASDAS", "Directory  Created");
						type = 2;
					}
				} else
					type = 2;
			}
		}else
			type = 1;

		return type;

	}

	/**
	 * Only status "241" changes anything. It marks the user as type "3" in memory and in settings,
	 * then refreshes the analytics dimension. If the isSubscriptionOpen flag was set and xId is
	 * non-null, it fires a Tapstream event named xId and clears the flag, so the event goes out
	 * once per opening.
	 */
	public static void successfulCharging(String status,String xId,Context ctx){

		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		boolean isSubscriptionOpen = settings.getBoolean("isSubscriptionOpen", false);
		if (status.equals("241")) {
			if (isSubscriptionOpen  && xId != null) {
				Event event = new Event(xId, false);
				Tapstream.getInstance().fireEvent(event);
				editor.putBoolean("isSubscriptionOpen", false);
			}
			subscriptionUserType = "3";
			editor.putString("subscriptionUserType", subscriptionUserType);
			setCustomeDimensionValue();
		}

		editor.commit();
	}
	/**
	 * Queues the file with the system DownloadManager over mobile or Wi-Fi but not while roaming,
	 * saved as name plus ".mp3". It shows a notification on completion from API 11. Returns
	 * createDic's type, so callers can tell that 0 means nothing was queued.
	 */
	public static int deviceDownload(Context ctx,String url,String name) {

		int type = createDic(ctx);

		if(type != 0) {

			DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			if(Build.VERSION.SDK_INT >= 11) {
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(false);
			request.setTitle(name);
			if(type == 1) {
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Soundloop/" + name + ".mp3");
			}else if(type == 2){
				request.setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS + "/Soundloop", name + ".mp3");
			}
			downloadManager.enqueue(request);
			Toast.makeText(ctx, ctx.getResources().getString(R.string.starting_download),Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(ctx,ctx.getString(R.string.some_error_occur),Toast.LENGTH_LONG).show();
		}
		return type;
	}

	/**
	 * Turns the status and reason columns of the cursor's current row into their constant names
	 * and shows them in a long toast near the top of the screen. The cursor must already sit on a
	 * row.
	 */
	private void checkStatus(Cursor c, Context ctx) {

		int status, reason;
		String error = "";
		status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
		reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
		String strStatus = "";
		String strReason = "";
		String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
		switch (status) {
			case DownloadManager.STATUS_FAILED:
				strStatus = "STATUS_FAILED";
				switch (reason) {
					case DownloadManager.ERROR_CANNOT_RESUME:
						strReason = "ERROR_CANNOT_RESUME";
						break;
					case DownloadManager.ERROR_DEVICE_NOT_FOUND:
						strReason = "ERROR_DEVICE_NOT_FOUND";
						break;
					case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
						strReason = "ERROR_FILE_ALREADY_EXISTS";
						break;
					case DownloadManager.ERROR_FILE_ERROR:
						strReason = "ERROR_FILE_ERROR";
						break;
					case DownloadManager.ERROR_HTTP_DATA_ERROR:
						strReason = "ERROR_HTTP_DATA_ERROR";
						break;
					case DownloadManager.ERROR_INSUFFICIENT_SPACE:
						strReason = "ERROR_INSUFFICIENT_SPACE";
						break;
					case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
						strReason = "ERROR_TOO_MANY_REDIRECTS";
						break;
					case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
						strReason = "ERROR_UNHANDLED_HTTP_CODE";
						break;
					case DownloadManager.ERROR_UNKNOWN:
						strReason = "ERROR_UNKNOWN";
						break;
				}
				break;
			case DownloadManager.STATUS_PAUSED:
				strStatus = "STATUS_PAUSED";
				switch (reason) {
					case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
						strReason = "PAUSED_QUEUED_FOR_WIFI";
						break;
					case DownloadManager.PAUSED_UNKNOWN:
						strReason = "PAUSED_UNKNOWN";
						break;
					case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
						strReason = "PAUSED_WAITING_FOR_NETWORK";
						break;
					case DownloadManager.PAUSED_WAITING_TO_RETRY:
						strReason = "PAUSED_WAITING_TO_RETRY";
						break;
				}
				break;
			case DownloadManager.STATUS_PENDING:
				strStatus = "STATUS_PENDING";
				break;
			case DownloadManager.STATUS_RUNNING:
				strStatus = "STATUS_RUNNING";
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				strStatus = "STATUS_SUCCESSFUL";
				strReason = "Filename:\n" + filename;
				break;
		}
		error = strStatus + "\n" + strReason;
		Toast toast = Toast.makeText(ctx, error, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 25, 400);
		toast.show();
	}


	/**
	 * Stores tab i as JSON text under the key "tabdata" + i in the "TabData" preferences.
	 */
	public static void saveTabData(Context ctx,JSONObject jsonObject,int i){
		String prefsName = "TabData";
		SharedPreferences settings = ctx.getSharedPreferences(prefsName, 0);
		settings.edit().putString("tabdata" + i, jsonObject.toString()).commit();
	}

	/**
	 * Reads keys tabdata0 up to tabdataN-1, where N is the number of stored entries, and appends
	 * each to tabsArrayList. Tabs must be saved without gaps. With only tabdata0 and tabdata2
	 * stored, N is 2, tabdata1 is read as "" and is skipped when it fails to parse, and tabdata2
	 * is never loaded.
	 */
	public static void getTabData(Context ctx){
		String prefsName = "TabData";
		SharedPreferences settings = ctx.getSharedPreferences(prefsName, 0);
		Map<String, ?> preferenceMap = settings.getAll();
		for (int i = 0; i < preferenceMap.size(); i++) {
			try {
				JSONObject object=new JSONObject(settings.getString("tabdata" + i, ""));
				tabsArrayList.add(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decides on each track whether an audio ad plays. Ads must be on (audioAdFirstTime above -1)
	 * with no popup (-1) and a network connection. adCount must have reached audioAdFirstTime, and
	 * the user must not be subscribed unless subscriptions are unavailable. In the foreground it
	 * opens AudioAd; otherwise AudioAdPlayer plays the ad. Example with audioAdFirstTime 0 and
	 * AudioAdFrequency 3: the first call plays, the next three raise adCount to 3, and the fifth
	 * plays.
	 */
	public static boolean playAudioAd(Context ctx,int position) {

		boolean adPlayed = false;
		if (audioAdFirstTime > -1 && popup == -1 && Network.HaveNetworkConnection(ctx)) {
			if (adCount >= audioAdFirstTime && (!IsSubscriptionAvailable ||
					(!subscriptionUserType.equals("3") && !subscriptionUserType.equals("4")))) {
				// An empty ad list or an ad already playing skips the ad, and adCount still grows
				// below.
				if(audioAdArray.size() > 0 && !isAudioAdPlaying) {
					audioAdFirstTime = AudioAdFrequency;
					adCount = 0;

					if (!isApplicationBroughtToBackground(ctx)) {
						Intent intent = new Intent(ctx, AudioAd.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("SongIndex", position);
						ctx.startActivity(intent);
						adPlayed = true;
					} else if(audioAdArray.size() > 0) {

						AudioAdPlayer.initializeMediaPlayer(position, ctx);
						adPlayed = true;
					}
				}
			}

		}
		if (!adPlayed)
			adCount++;

		return adPlayed;
	}

	/**
	 * Reports a streaming event as request "101" and ignores both the reply and any failure.
	 */
	public static void OnlineStreamingTracking(final Context ctx, final String duration, final String event_type, final String trackid, final String streamUrl) {

		Map<String, String> map = CreateRequestClass.CreateMapRequest("101");
		map.put("streamUrl", streamUrl);
		map.put("trackid",trackid);
		map.put("etype", event_type);
		map.put("duration",duration);

		VolleyRequest.RequestJsonToServer(ctx, map, "OnlineStreamingTracking", new VolleyCallback() {

			@Override
			public void onSuccess(JSONObject result) {

			}

			@Override
			public void onFailure(VolleyError ex) {


			}
		});
	}
	/**
	 * The url parameter holds a package name; the result is false exactly when getPackageInfo
	 * throws NameNotFoundException.
	 */
	private static boolean appInstalledOrNot(Context ctx,String url) {
		PackageManager pm = ctx.getPackageManager();
		boolean app_installed;
		try
		{
			pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		return app_installed ;
	}

	/**
	 * Sets the analytics user label: "Guest User" when signed out, "Premium User" only for type
	 * "3", and "Lite User" otherwise, including type "4".
	 */
	public static void setCustomeDimensionValue(){
        if(userId.equals("0")){
            Custome_Dimension_Value = "Guest User";
        }else if(subscriptionUserType.equals("3")){
            Custome_Dimension_Value = "Premium User";
        }
        else{

            Custome_Dimension_Value = "Lite User";

        }

	}

	/**
	 * Performs a blocking network read, so it must run off the main thread, where Android throws
	 * NetworkOnMainThreadException. Response lines are joined without separators. Any failure
	 * returns what was read so far, which is usually "".
	 */
	public static String getTinyUrl(String fullUrl ){
		String tinyUrl = "";
		URL obj;
		String tmp="http://tinyurl.com/api-create.php?url="+fullUrl;
		BufferedReader in = null;
		try {
			obj = new URL(tmp);
			in = new BufferedReader(new InputStreamReader(
					FirebasePerfUrlConnection.openStream(obj)));
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				tinyUrl+=inputLine;
			}

		}catch (Exception e){
		}finally{
			closeQuietly(in);
		}
		return tinyUrl;
	}

	/** Closes the stream if there is one; a failure to close is only logged. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}





	/**
	 * Sends a guest to LoginActivity_New when sharing requires login; otherwise it hands off to
	 * share.
	 */
	public static void openShareOption(Context mContext, Activity currentActivity, String mType, String rcode, String rTile, boolean isWhatsapp){
		if(isShareLoginRequired && userId.equals("0")){
			mContext.startActivity(new Intent(mContext, LoginActivity_New.class));
			Config1.pushActivityTrasaction(currentActivity);
		}else{
			Config1.share(mContext, mType, rcode, rTile, isWhatsapp);
		}
	}

	/**
	 * Decides between adding and removing from the local favRcodeArray; setFav updates that list
	 * only after the server answers. Guests get the login screen with a message, and isSongback is
	 * set. Analytics are sent only when currentActivity is non-null, but the cast is on mContext,
	 * so mContext must then be an Activity. Only the add path fires the Tapstream event.
	 */
	public static void favAction(Boolean isPlay, Context mContext, Activity currentActivity, String rcode, String rTile, ImageView iv, Handler handler, boolean IssubscriptionFeture){

		if (Network.HaveNetworkConnection(mContext)) {
			if ((userId.equals("0"))) {
				Config1.isSongback = true;
				Intent intent = new Intent(mContext, LoginActivity_New.class);
				intent.putExtra("LoginMsg", mContext.getString(R.string.FAV_SIGN_IN_MSG));
				mContext.startActivity(intent);
				if (currentActivity != null)
					Config1.pushActivityTrasaction(currentActivity);
			} else {
				if (!favRcodeArray.contains(rcode)) {
					Event event = new Event(AdjustKeys.setFav, false);
					Tapstream.getInstance().fireEvent(event);

					if(currentActivity != null)
						Config1.sendGoogleAnalyticEvent((Activity) mContext, Config1.ayc_prifix + "Browsing", "Add to Fav", rTile, -1);
					Config1.isFavRefreshData = true;
					Toast.makeText(mContext, mContext.getResources().getString(R.string.ADDING_FAV), Toast.LENGTH_SHORT).show();
					if (isPlay)
						Config1.setFav(true, mContext, false, rcode, iv, handler, IssubscriptionFeture);
					else
						Config1.setFav(false, mContext, false, rcode, iv, handler, IssubscriptionFeture);
				} else {
					if(currentActivity != null)
						Config1.sendGoogleAnalyticEvent((Activity) mContext, Config1.ayc_prifix + "Browsing", "Remove from Fav", rTile, -1);
					Config1.isFavRefreshData = true;
					Toast.makeText(mContext, mContext.getResources().getString(R.string.REMOVING_FAV), Toast.LENGTH_SHORT).show();
					Config1.setFav(isPlay, mContext, true, rcode, iv, handler, IssubscriptionFeture);
				}
			}
		} else {
			AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			alertBoxUtil.messageAlert(mContext,
					mContext.getResources().getString(R.string.network_title),
					mContext.getResources().getString(R.string.network_message));
		}

	}

	/**
	 * Both branches start activities from currentActivity, so it must be non-null whenever there
	 * is a network connection.
	 */
	public static void openCRBT(Context mContext, Activity currentActivity, String songInfoHashMap){
		if(Network.HaveNetworkConnection(mContext)) {
			if (isCrbtLoginRequired && userId.equals("0")) {
				currentActivity.startActivity(new Intent(mContext, LoginActivity_New.class));
				Config1.pushActivityTrasaction(currentActivity);
			} else {
				Intent crbtIntent = new Intent(mContext, CRBTOperatorActivity.class);
				crbtIntent.putExtra("SongData", songInfoHashMap);
				currentActivity.startActivity(crbtIntent);
			}
		}else{
			AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			alertBoxUtil.messageAlert(mContext,
					mContext.getResources().getString(R.string.network_title),
					mContext.getResources().getString(R.string.network_message));
		}

	}

	/**
	 * Guests are sent to login when video requires it; otherwise YouTubeVideoActivity opens with
	 * the id. Both paths apply the fade transition.
	 */
	public static void openVideo(Context mContext, Activity currentActivity, String videoId){
		if (isVideoLoginRequired && userId.equals("0")) {
			currentActivity.startActivity(new Intent(mContext, LoginActivity_New.class));
			Config1.pushActivityTrasaction(currentActivity);
		} else {
			Intent in = new Intent(mContext, YouTubeVideoActivity.class);
			in.putExtra("VideoId", videoId);
			currentActivity.startActivity(in);
			Config1.pushActivityTrasaction(currentActivity);
		}
	}

    /**
     * Sends an event through the app tracker with custom dimensions 1 (user type) and 2
     * (language). A price of -1 means no value; any other number, including 0, is sent as the
     * event value. The activity's Application must be AnalyticsSampleApp, or the cast throws.
     */
    public static void sendGoogleAnalyticEvent(Activity activity, String catogory,String action,String label,long price)
    {
    	 // Get tracker.
        Tracker t = ((AnalyticsSampleApp) activity.getApplication()).getTracker(
            AnalyticsSampleApp.TrackerName.APP_TRACKER);
        // Build and send an Event.
        if(price != -1)
        {
        t.send(new HitBuilders.EventBuilder()
				.setCustomDimension(analytic_userType, Custome_Dimension_Value)
				.setCustomDimension(analytic_language, languageCode)
                .setCategory(catogory)
                .setAction(action)
                .setLabel(label)
                .setValue(price)
                .build());
        }
        else
        {
        	t.send(new HitBuilders.EventBuilder()
			.setCustomDimension(analytic_userType, Custome_Dimension_Value)
			.setCustomDimension(analytic_language, languageCode)
            .setCategory(catogory)
            .setAction(action)
            .setLabel(label)
            .build());
        }
    }

    /**
     * The screen name stays set on the shared tracker, so later hits from the same tracker also
     * carry it until the next call.
     */
    public static void sendGoogleAnalyticScreenName(Activity activity ,String screenName)
    {

     	 // Get tracker.
        Tracker t = ((AnalyticsSampleApp) activity.getApplication()).getTracker(
            AnalyticsSampleApp.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName(screenName);
        // Runs on every screen hit, turning on advertising-id collection for the tracker.
        t.enableAdvertisingIdCollection(true);
			// Send an AppView by building a screen view and sending it
			t.send(new HitBuilders.AppViewBuilder()
					.setCustomDimension(analytic_userType, Custome_Dimension_Value)
					.setCustomDimension(analytic_language, languageCode)
					.build());




    }
    /**
     * Custom dimension indexes; they must match the indexes configured for the analytics property.
     */
    static final int analytic_userType = 1;
    static final int analytic_language = 2;

	/**
	 * Drops option 2 when the share target is missing and option 3 when downloads are off, then
	 * splits the result. The favourite array also drops 4. Replacement works on single digits:
	 * "1,2,3,4" with neither available becomes "1,4" and gives [1, 4]. The favourite array becomes
	 * "1," and then ["1"], because split drops trailing empty strings. songOptionsSequence itself
	 * keeps the trimmed text.
	 */
	public static void splitsongOptionsSequenceArray(){
        if (!IsWhatsAppAvailable) {
            songOptionsSequence = songOptionsSequence.replace("2,", "");
            songOptionsSequence = songOptionsSequence.replace("2", "");
        }
        if (!IsDownloadAvailable) {
            songOptionsSequence = songOptionsSequence.replace("3,", "");
            songOptionsSequence = songOptionsSequence.replace("3", "");
        }

        String[] session_arr = songOptionsSequence.split(",");

        seq_arr_for_songOption_feature = session_arr;
        seq_arr_for_fav_songOption_feature = songOptionsSequence.replace("4,","").replace("4","").split(",");
    }
	public static String[] seq_arr_for_songOption_featurestatic;
	/**
	 * Trims songOptionsSequencestatic the same way. Option 4 is removed only when the
	 * already-trimmed songOptionsSequence has no "4" anywhere, so splitsongOptionsSequenceArray
	 * must run first.
	 */
	public static void splitsongOptionsSequenceArrayStatic(){
		if (!IsWhatsAppAvailable) {
			songOptionsSequencestatic = songOptionsSequencestatic.replace("2,", "");
			songOptionsSequencestatic= songOptionsSequencestatic.replace("2", "");
		}
		if (!IsDownloadAvailable) {
			songOptionsSequencestatic = songOptionsSequencestatic.replace("3,", "");
			songOptionsSequencestatic= songOptionsSequencestatic.replace("3", "");
		}

		String[] session_arr = songOptionsSequencestatic.split(",");

		seq_arr_for_songOption_featurestatic = session_arr;
        boolean isfav = songOptionsSequence.contains("4");
        if(!isfav)
        {
            seq_arr_for_songOption_featurestatic = songOptionsSequencestatic.replace("4,","").replace("4","").split(",");
        }
	}





	/**
	 * Adds or removes the sticky share apps according to the saved settings
	 */
	public static void getStickeyArray(Context ctx)  {
		// Both settings default to true, so with nothing saved both package names are present.
		// Checking contains before add keeps each name at most once.
		SharedPreferences setting = ctx.getSharedPreferences(Config1.PREFS_NAME, 0);
		boolean whatsapp = setting.getBoolean("isWhatsApp", true);
		boolean messenger = setting.getBoolean("isMessenger", true);
		if(whatsapp){
			if(!strickyArray.contains("com.whatsapp")){
				strickyArray.add("com.whatsapp");
			}
		}else{
			strickyArray.remove("com.whatsapp");
		}

		if(messenger){
			if(!strickyArray.contains("com.facebook.orca")){
				strickyArray.add("com.facebook.orca");
			}
		}else{
			strickyArray.remove("com.facebook.orca");
		}

	}
    /**
     * Sends request "93" with only the common parameters from CreateRequestClass and ignores the
     * reply.
     */
    public static void updateLanguage(final Context ctx) {
        Map<String, String> map = CreateRequestClass.CreateMapRequest("93");

        VolleyRequest.RequestJsonToServer(ctx, map, "updateLanguage", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onFailure(VolleyError ex) {

            }
        });
    }

	/**
	 * Null, empty or one-character codes fall back to "en" and also reset languageCode. The app
	 * Resources configuration is changed in place, so views already inflated keep their old text
	 * until they are recreated.
	 */
	public static void setLocale(Context context, String langCode) {


		if(langCode==null || langCode.equals("") || langCode.length()<2)
		{

			Config1.languageCode = "en";
			langCode = Config1.languageCode;
		}


		Locale myLocale = new Locale(langCode);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);



	}
	/**
	 * Casts _context to Activity to set result code 2 for whoever started it. The code is saved
	 * under LanguageCode, so setInformation applies it on the next start.
	 */
	public static void setLocaleRestart(String lang, Context _context) {
		SharedPreferences setting = _context.getSharedPreferences(Config1.PREFS_NAME, 0);
		Config1.languageCode = lang;

		((Activity) _context).setResult(2);
		setLocale(_context,lang);
		setting.edit().putString("LanguageCode", lang).commit();
	}
	public String getClasName(){
		String x1 = getClass().getName();
		return x1.substring(x1.lastIndexOf("") + 1);
	}
	/**
	 * Prefers the SIM's two-letter country code; on phones that are not CDMA it falls back to the
	 * network's. Returns the code in upper case, or null when neither is usable or anything
	 * throws.
	 */
	public static String getUserCountry(Context ctx)
	{

		try {
			final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			final String simCountry = tm.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
				return simCountry.toUpperCase(Locale.US);
			}
			else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
					return networkCountry.toUpperCase(Locale.US);
				}
			}
		}
		catch (Exception e) {
		}
		return null;
	}

	/**
	 * Allows one download at a time, tracked by isOngoingDownload and offlne_rcode. Guests are
	 * sent to login. A track already in offlineRcodeArray gets a notice. Tapping the downloading
	 * track again cancels it by setting isDownloadCancelled and clearing the state; another track
	 * only shows an "ongoing" toast.
	 */
	public static void offlineDownLoad(Context mContext, FragmentActivity currentActivity, JSONObject songsList, String rcode){
		Handler handler = new Handler();
		if ((userId.equals("0"))) {
			Intent intent = new Intent(mContext, LoginActivity_New.class);
			intent.putExtra("LoginMsg", mContext.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
			mContext.startActivity(intent);
			Config1.pushActivityTrasaction(currentActivity);
		} else {

            if(!isOngoingDownload) {
                if (!offlineRcodeArray.contains(rcode)) {
					if (Network.HaveNetworkConnection(mContext)){
						// Set before the request so that a second tap while the server is
						// answering is already treated as an ongoing download.
						isOngoingDownload = true;
						offlne_rcode = rcode;
						Config1.GetOfflineDownloadStatus(mContext, rcode, songsList, handler, "fullplayer", currentActivity.getSupportFragmentManager().beginTransaction());
					}else{
						AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
						alertBoxUtil.messageAlert(mContext,
								mContext.getResources().getString(R.string.network_title),
								mContext.getResources().getString(R.string.network_message));
					}
                } else {
                    final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                    alertBoxUtil.confirmationAlert(mContext, "",
							mContext.getResources().getString(R.string.OFFLINE_SONG_EXIST),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                }
                            });
                }
            }else{
                if (rcode.equalsIgnoreCase(Config1.offlne_rcode)) {
                    Config1.isDownloadCancelled = true;
                    Config1.isOngoingDownload = false;
                    Config1.offlne_rcode = "";

					Toast.makeText(mContext, mContext.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.OFFLINE_ONGOING), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Starts the guide only when UserPrefrences says this screen's guide should show. context must
	 * be an Activity, because it is cast for the transition.
	 */
	public static void tour(Context context, String screenName, int count) {
		if(UserPrefrences.userGuidePrefs(context, screenName)){
			Intent intent = new Intent(context, UserGuideActivity.class);
			intent.putExtra("ScreenName", screenName);
			intent.putExtra("count", count);
			context.startActivity(intent);
			Config1.pushActivityTrasaction((Activity)context);
		}

	}

	/**
	 * Reads the platform's status_bar_height dimension in pixels; if the identifier is not found,
	 * it returns 0.
	 */
	public static int getStatusBarHeight(Context _context) {
	    int result = 0;
		int resourceId = _context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = _context.getResources().getDimensionPixelSize(resourceId);
		}
	    return result;
	}

	/**
	 * Request "106" asks the server to move the user to the new device id. Only reply code 300
	 * saves DeviceIdUpdate and switches myDeviceId. With any other outcome the old id stays in
	 * use, and setInformation tries again on the next start.
	 */
	public static void updateDeviceId(final Context ctx,final String deviceId) {
		Map<String, String> map = CreateRequestClass.CreateMapRequest("106");
		map.put("dev","mobile");
		map.put("newdevid",deviceId);
		map.put("ccode",countryCode);

		VolleyRequest.RequestJsonToServer(ctx, map, "updateDeviceId", new VolleyCallback() {

			@Override
			public void onSuccess(JSONObject result) {
				ProgressDialogClass.dismissProgressDialog();
				try {
					int status = result.getInt("code");
					if(status == 300){
						SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
						settings.edit().putBoolean("DeviceIdUpdate", true).commit();
						myDeviceId = deviceId;
					}

				} catch (JSONException e) {
				}

			}

			@Override
			public void onFailure(VolleyError ex) {
			}
		});

	}

	/**
	 * Subscription types "3" and "4" count as subscribed.
	 */
	public static boolean isUserSubscribe(){
		return subscriptionUserType.equalsIgnoreCase("3") || subscriptionUserType.equals("4");
	}

	/**
	 * Timeouts and lost connections share the network strings, while auth, server and parse errors
	 * get fixed English texts. Any other VolleyError shows an empty title and message. With
	 * isBack, pressing OK also calls onBackPressed, so ctx must then be an Activity.
	 */
	public static void showJsonError(final Context ctx, final VolleyError ex, final boolean isBack){
		final AlertBoxUtil alert = new AlertBoxUtil();
		String Title = "";
		String Msg = "";
		if   ((ex instanceof TimeoutError) || (ex instanceof NoConnectionError)) {
			Title = ctx.getResources().getString(R.string.no_network_title);
			Msg = ctx.getResources().getString(R.string.network_message);

		}
		else if (ex instanceof AuthFailureError) {
			Title = "Some Error";
			Msg = "Please try again later";
		}
		else if (ex instanceof ServerError) {
			Title = "Server Error";
			Msg = "Please try again later";
		}
		else if (ex instanceof ParseError) {
			Title = "Data Error";
			Msg = "Please try again later";
		}
		alert.confirmationAlert(ctx, Title,	Msg, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isBack){
							((Activity)ctx).onBackPressed();
						}
						alert.release();
					}
				});
	}

	 /**
	  * Applies a typeface family span and 0.75 relative size across the whole string.
	  */
	 public static SpannableString titleText(String  string) {
		 SpannableString spannableString = new SpannableString(string);
		 spannableString.setSpan(new TypefaceSpan("MyriadPro-Bold.otf"), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		 spannableString.setSpan(new RelativeSizeSpan(0.75f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		 return spannableString;
	}

	/**
	 * Only the first initialisation takes effect. If the loader is already set up, for example by
	 * IntializeImageLoaderInstance1, nothing changes. The memory cache limit of 26214400 bytes is
	 * 25 MiB, and RGB_565 uses 2 bytes per pixel.
	 */
	public static void IntializeImageLoaderInstance(Context ctx){
		if(!ImageLoader.getInstance().isInited()){

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
					.defaultDisplayImageOptions(options)
					.memoryCache(new LRULimitedMemoryCache(26214400))
					.build();
			ImageLoader.getInstance().init(config);
		}
	}
	/**
	 * Same set-up as IntializeImageLoaderInstance, but the default options cache in neither memory
	 * nor disc. Whichever of the two runs first decides the loader's behaviour for the whole
	 * process.
	 */
	public static void IntializeImageLoaderInstance1(Context ctx){
		if(!ImageLoader.getInstance().isInited()){

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisc(false)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
					.defaultDisplayImageOptions(options)
					.memoryCache(new LRULimitedMemoryCache(26214400))
					.build();
			ImageLoader.getInstance().init(config);
		}
	}

	/**
	 * overridePendingTransition affects the transition only when called right after startActivity
	 * or finish.
	 */
	public static void backActivityTrasaction(Activity activity){
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public static void pushActivityTrasaction(Activity activity){
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public static void pushActivityFragmentActivityTrasaction(FragmentActivity activity){
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Request "208". Every reply, whatever its code, lowers playCounter by one and saves it. The
	 * exception is when count_minus is set: that flag is cleared instead. Request failures leave
	 * the counter unchanged.
	 */
	public static void updatePlayCounter(final Context ctx) {
		Map<String, String> map = CreateRequestClass.CreateMapRequest("208");
		VolleyRequest.RequestJsonToServer(ctx, map, "updatePlayCounter", new VolleyCallback() {

			@Override
			public void onSuccess(JSONObject result) {

				
				if (!Config1.count_minus) {
					Config1.playCounter--;
					SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
					settings.edit().putInt("playCounter", Config1.playCounter).commit();
					Config1.popUpMsg  = settings.getString("popUpMsg", Config1.popUpMsg);
					Config1.popUpAction = settings.getString("popUpAction", Config1.popUpAction);

				}else{
					Config1.count_minus = false;
				}
				try {
					result.get("code").toString().equals("501");
				} catch (JSONException e) {

				} catch (Exception e) {
				}

			}

			@Override
			public void onFailure(VolleyError ex) {

			}
		});
	}

	/**
	 * Routes a tapped home item by item_Id. Ids 1, 3 and 4 open SongListFragment; 2 opens
	 * NewArtistPage. Ids 5 and 6 play a track or a radio and need a network. Ids 7-10 and 12 open
	 * AllAlbumFragment; 11 opens the track list. Ids 13, 14, 16 and 17 open the favourites,
	 * offline, free-offline and messages screens; 18 starts MyAccountActivity. Id 15 and unknown
	 * ids do nothing. isBackPressed chooses a replace with back stack over a plain add. item_Id
	 * must be numeric, because NumberFormatException is not caught.
	 */
	public static void homeClickListener(final Context _context, String mainTitle, JSONArray cdata, int position,String item_Id,String item_Name, boolean isBackPressed) {

		try {
			if (cdata.getJSONObject(position).has("resourceTitle")) {
				String rTile = cdata.getJSONObject(position).getString("resourceTitle");

				sendGoogleAnalyticEvent((FragmentActivity) _context,Config1.ayc_prifix + mainTitle, getMenuItemTypeIdTracking(item_Name), rTile, -1);
			}else{
				sendGoogleAnalyticEvent((FragmentActivity) _context,Config1.ayc_prifix + mainTitle, getMenuItemTypeIdTracking(item_Name), "", -1);
			}
			switch (Integer.parseInt(item_Id)) {
				case 1:
				case 3:
				case 4:

					String catId = cdata.getJSONObject(position).getString("resourceId");
					String rName = cdata.getJSONObject(position).getString("resourceImageUrl");
					final String titleName = cdata.getJSONObject(position).getString("resourceTitle");

					Bundle picBundle = new Bundle();
					picBundle.putString("ITEM_URL", rName);
					picBundle.putString("TYPE", item_Name);
					picBundle.putString("RID", catId);
					picBundle.putString("ID", "0");
					picBundle.putString("Name", titleName);
					SongListFragment songlistActivity = new SongListFragment();
					songlistActivity.setArguments(picBundle);
					if(isBackPressed){
						Config1.changeFragment(_context,songlistActivity);
					}else{
						Config1.addFragment(_context, songlistActivity, false);
					}

					break;
				case 2:
					catId = cdata.getJSONObject(position).getString("resourceId");
					final String cattitleName = cdata.getJSONObject(position).getString("resourceTitle");
					final String cattResourceImage = cdata.getJSONObject(position).getString("resourceImageUrl");


					Bundle artistBundle = new Bundle();
					artistBundle.putString("TYPE", "2");
					artistBundle.putString("RID", catId);
					artistBundle.putString("Name", cattitleName);
					artistBundle.putString("ITEM_URL", cattResourceImage);
					NewArtistPage artistPage = new NewArtistPage();
					artistPage.setArguments(artistBundle);
					if(isBackPressed){
						Config1.changeFragment(_context,artistPage,true);
					}else{
						Config1.addFragment(_context, artistPage, false);
					}
					break;
				case 5:
					if (Network.HaveNetworkConnection(_context)) {
						SongPlay songPlayManager = new SongPlay();
						songPlayManager.GetSongInfo(_context, cdata.getJSONObject(position).getString("resourceId"), false,false);
						// When isBackPressed is false, starting playback also pops the current
						// screen.
						if (!isBackPressed) {
							((Activity) _context).onBackPressed();
						}
					} else
						Config1.noNetworkConnection(_context, false);
					break;
				case 6:
					if (Network.HaveNetworkConnection(_context)) {
						SharedPreferences settings = _context.getSharedPreferences(Config1.PREFS_NAME, 0);
						JSONObject item = cdata.getJSONObject(position);
						String rcode = item.getString("resourceId");
						String itemType = item.getString("itemTypeId");
						String title = item.getString("resourceTitle");
						String image = item.getString("resourceImageUrl");
						SharedPreferences.Editor editor = settings.edit();
						String radioTitle = item.getString("resourceTitle");
						// The radio name, id and isRadio flag are saved before GetSongList runs.
						editor.putString("RadioName", radioTitle);
						editor.putString("RadioId", rcode);
						Config1.sendGoogleAnalyticEvent((Activity) _context,Config1.ayc_prifix + "Radio", "Play", rcode + " -- " +radioTitle, -1);
						editor.putBoolean("isRadio", true);
						editor.commit();
						SongPlay songPlayManager = new SongPlay();
						songPlayManager.GetSongList(_context, rcode, "radioid", "27", false,true);
						if (!isBackPressed) {
							((Activity) _context).onBackPressed();
						}
					} else
						Config1.noNetworkConnection(_context, false);
					break;
				case 7:
				case 8:
				case 9:
				case 10:
				case 12:

					picBundle = new Bundle();
					picBundle.putString("TYPE", item_Name);
					AllAlbumFragment all = new AllAlbumFragment();
					all.setArguments(picBundle);
					if(isBackPressed){
						Config1.changeFragment(_context,all);
					}else{
						Config1.addFragment(_context, all, false);
					}
					break;
				case 11:
					picBundle = new Bundle();
					picBundle.putString("ITEM_URL", "");
					picBundle.putString("TYPE", "track");
					picBundle.putString("Name", "Tracks");
					picBundle.putString("RID", "");
					picBundle.putString("ID", "0");
					songlistActivity = new SongListFragment();
					songlistActivity.setArguments(picBundle);
					if(isBackPressed){
						Config1.changeFragment(_context,songlistActivity,true);
					}else{
						Config1.addFragment(_context, songlistActivity, false);
					}
					break;
				case 13:
					FavouritActivity fav = new FavouritActivity();
					if(isBackPressed){
						Config1.changeFragment(_context,fav);
					}else{
						Config1.addFragment(_context, fav, false);
					}
					break;
				case 14:
					OfflineActivity offline = new OfflineActivity();
					if(isBackPressed){
						Config1.changeFragment(_context,offline);
					}else{
						Config1.addFragment(_context, offline, false);
					}
					break;
				case 16:
					FreeOfflineFeatureFragment freeOffLine = new FreeOfflineFeatureFragment();
					if(isBackPressed){
						Config1.changeFragment(_context,freeOffLine);
					}else{
						Config1.addFragment(_context, freeOffLine, false);
					}
					break;
				case 17:
					NotificationActivity notification = new NotificationActivity();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isNotification", false);
					notification.setArguments(bundle);
					if(isBackPressed){
						Config1.changeFragment(_context,notification);
					}else{
						Config1.addFragment(_context, notification, false);
					}
					break;
				case 18:
					_context.startActivity(new Intent(
							_context, MyAccountActivity.class));
					Config1.pushActivityTrasaction((Activity)_context);
					break;

			}
		} catch (JSONException e) {
			String err = e.getMessage();
		}
	}

	/**
	 * Replaces the content of fragmentLeft and adds it to the back stack only when isBackStack is
	 * true. Any exception, including a ClassCastException for a context that is not a
	 * FragmentActivity, is swallowed and leaves isback unchanged.
	 */
	public static void changeFragment(Context _context,Fragment fragment,Boolean isBackStack) {
		try {
			FragmentTransaction ft = ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction();
			if (isBackStack) ft.addToBackStack(null);
			ft.replace(R.id.fragmentLeft, fragment);
			ft.commit();
			isback = true;
		} catch (NullPointerException e) {
		}catch (Exception ex) {
		}
	}
	/**
	 * Always adds the replacement to the back stack.
	 */
	static void changeFragment(Context ctx,Fragment fragment) {
		try {
			FragmentTransaction ft = ((FragmentActivity) ctx).getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragmentLeft, fragment);
			ft.addToBackStack(null);
			ft.commit();
			isback = true;
		} catch (NullPointerException e) {
		}catch (Exception ex) {
		}
	}

	/**
	 * Adds the fragment on top of whatever fragmentLeft already holds, which stays in the
	 * container.
	 */
	public static void addFragment(Context ctx,Fragment fragment,boolean isBackStack) {
		try {
			FragmentTransaction ft = ((FragmentActivity) ctx).getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fragmentLeft, fragment);

			if(isBackStack)
			ft.addToBackStack(null);
			ft.commit();

			isback = true;
		} catch (NullPointerException e) {
		}catch (Exception ex) {
		}
	}
	/**
	 * Clears every UserGuide preference so the guides show again, then starts the swipe guide
	 * right away and empties played_songs. Because session is set to 1 just before the check, the
	 * guide starts on every call.
	 */
	static void prefsTourClear(Context _context) {

		SharedPreferences settings = _context.getSharedPreferences("UserGuide", 0);
		settings.edit().clear().commit();

		session = 1;
		if (session == 1) {
			tour(_context, "swipe", 1);
		}
		DatabaseHelper dh = new DatabaseHelper(_context);
		dh.openDataBaseForWrite();
		dh.deletePlayerData("played_songs");
		dh.close();

	}


	/**
	 * Resets the push and navigation flags in one step, but only when at least one of them is set.
	 */
	static void clearFlags() {
		if (isPushDedication || isPushPlaylist || isPushArtist || isPushFav || isPushTrackPlay || isPushOffline || isPushDiscover || isPushSubscription || isPushAllPlaylist
				|| isPushAllTrackList || isPushArtistSingle || isPushReferral || isPushArtisVideo || isPushAboutApp || isPushRadioPlay || isPushPlayer || isPushHomeTabIndex || isPush || isPushPlaylistPlayAll || istour || isSongShare || isPushSearch) {
			isPushDedication = false;
			isPushArtist = false;
			isPushPlaylist = false;
			isPushFav = false;
			isPushOffline = false;
			isPushTrackPlay = false;
			isPushDiscover = false;
			isPushSubscription = false;
			isPushAllPlaylist = false;
			isPushArtistSingle = false;
			isPushReferral = false;
			isPushAllTrackList = false;
			isPushAboutApp = false;
			isPushArtisVideo = false;
			isPushRadioPlay = false;
			isPushPlayer = false;
			isPushHomeTabIndex = false;
			isPush = false;
			isPushPlaylistPlayAll = false;
			istour = false;
			isSongShare = false;
			isPushSearch = false;
		}

	}
	public static void customActionbarImg(ActionBar actionBar,Context ctx){
		actionBar.setBackgroundDrawable(ContextCompat
				.getDrawable(ctx, R.drawable.header_bg));
	}


	/**
	 * Uses the device-local hour: 5-11 is morning, 12-16 noon, 17-20 evening, and 21-23 or 0-4
	 * night. setTheme must run before the activity inflates its views for the theme to apply.
	 */
	public static void customTimeforTheme(boolean isSinging, Activity ctx) {
		if (isSinging) {
			Calendar c = Calendar.getInstance();
			int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
			if (hourOfDay >= 5 && hourOfDay < 12) // Morning : >=5 & <12
			{
				ctx.setTheme(R.style.Theme_Morning);

			} else if (hourOfDay >= 12 && hourOfDay < 17)
			// AFTERNOON 12 TIL 5
			{
				ctx.setTheme(R.style.Theme_Noon);
			} else if (hourOfDay >= 17 && hourOfDay < 21)
			// Evening : >=5 & <9
			{
				ctx.setTheme(R.style.Theme_Evening);
			} else if ((hourOfDay >= 21 && hourOfDay < 24)
					|| (hourOfDay >= 0 && hourOfDay < 5))
			// Night : >=9 | <=5
			{
				ctx.setTheme(R.style.Theme_Night);
			}
		}
	}
	/**
	 * Strips one leading "0", then one leading "+", then the dialing code without its "+", and
	 * prefixes DialingCode. With "+254", "0712" becomes "712" and then "+254712". "+254712"
	 * becomes "254712", then "712", then "+254712". Empty input gives "_".
	 */
	public static String createValidNumber(String Number) {
		String number = Number;
		if (number.length() == 0) {
			number = "_";

		} else {

			if (number.startsWith("0"))
				number = number.substring(1);
			if (number.startsWith("+"))
				number = number.substring(1);
			if (number.startsWith(Config1.DialingCode.replace("+", "")))
				number = number.substring(Config1.DialingCode.replace("+", "").length());
			number = Config1.DialingCode + number;
		}
		return number;
	}



	/**
	 * Reads Offline_new on the calling thread. The local list hides the static field of the same
	 * name, so offlineRcodeArray is not updated here.
	 */
	public static boolean isOfflineRecords(Context ctx)
	{
		ArrayList<String> offlineRcodeArray = new ArrayList<String>();
		DatabaseHelper dh = new DatabaseHelper(ctx);

		dh.openDataBaseForRead();
		System.out.println("Config1.userId >>>>>>>>>>>>>>>.... " + userId);
		offlineRcodeArray = dh.fetchOfflineRcode("Offline_new");
		dh.close();

		if(offlineRcodeArray.size() > 0){
			return true;
		}
		return false;
	}


	/**
	 * Shows an alert that offers to switch to offline tracks. The positive button runs
	 * CheckOfflineSongs and the negative one cancels. The window type is a system alert; if the
	 * platform refuses the window, BadTokenException is swallowed and no dialog appears.
	 */
	public static void showNetworkAlert(final Context ctx){
		 final Dialog dialog = new Dialog(ctx);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setContentView(R.layout.no_network_dialog);

		Button button_positive = (Button) dialog.findViewById(R.id.button_positive);
		Button button_negative = (Button) dialog.findViewById(R.id.button_negative);
        button_positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckOfflineSongs(ctx);
                dialog.dismiss();
            }
        });
        button_negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


         try {
			 // Stored before show, so MovetoOffline can later start the offline screen from this
			 // context.
			 Config1.networkContext = ctx;
             dialog.show();
		} catch (WindowManager.BadTokenException e) {
		}

	}

	/**
	 * Does nothing for signed-out users. Playback is stopped first if a player exists, and the
	 * move to offline mode runs 200 ms later on a timer thread.
	 */
	private static void CheckOfflineSongs(Context ctx){
		if (!userId.equalsIgnoreCase("0")) {
			if (mediaPlayer != null) {
				SONG_PAUSED = true;
				PlayerActivity.stopSong(ctx);
				PlayerActivity.changePlayPauseButton();
				Controls.playControl(ctx);
			}

			scheduleOnce(new MovetoOffline(), 200);
		}
	}

	/**
	 * Runs the task once after the delay on a timer of its own, and cancels that timer when the
	 * task has run, so its thread does not outlive it.
	 */
	static void scheduleOnce(final TimerTask task, long delay) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					// Cancelling in finally stops the timer thread even when the task throws.
					timer.cancel();
				}
			}
		}, delay);
	}

	/**
	 * With saved offline tracks, it stops playback and offers offline mode. Otherwise it shows a
	 * plain network alert, whose OK button also finishes ctx when finishs is true; ctx must then
	 * be a FragmentActivity.
	 */
	public static void noNetworkConnection(final Context ctx, final Boolean finishs){

		if(Config1.isOfflineRecords(ctx)){
			PlayerActivity.stopSong(ctx);
			Config1.showNetworkAlert(ctx);
		}else{
			final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			alertBoxUtil.confirmationAlert(ctx, "",
					ctx.getResources().getString(R.string.network_message),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(finishs){
								((FragmentActivity) ctx).finish();
							}
							alertBoxUtil.release();
						}
					});
		}
	}

	/**
	 * Runs on a Timer thread rather than the UI thread. It sets the offline flags, then brings
	 * BaseFragmentActivity to the top with CLEAR_TOP using networkContext. That context is also
	 * cast to Activity for the transition.
	 */
	static class MovetoOffline extends TimerTask {
		public void run() {
			is_nonetwork_offline = true;
			Config1.isOffline = true;
			Intent offlineIntent = new Intent(networkContext, BaseFragmentActivity.class);
			offlineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			offlineIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			offlineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			networkContext.startActivity(offlineIntent);
			Config1.pushActivityTrasaction((Activity)networkContext);
		}
	}

	/**
	 * With a network connection, it opens SongOptionActivity for result code 2, sliding up.
	 * IsOffline is added only when the JSON has "status", and it is true for "1". Without a
	 * network, it resets gotoArtist_indexid and offers offline mode or a plain alert.
	 */
	public static void openSongOption(Context ctx, final Activity ctx1, JSONObject jsonObject, boolean isDelete, boolean isPlayer, boolean isTabOffline,boolean isFav,boolean isArtist){

		if (Network.HaveNetworkConnection(ctx)) {
			Intent intent = new Intent(ctx, SongOptionActivity.class);
			intent.putExtra("SongData", jsonObject.toString());
			try {
				if (jsonObject.has("status")) {
					if (jsonObject.getString("status").toString().equals("1")) {
						intent.putExtra("IsOffline", true);
					} else {
						intent.putExtra("IsOffline", false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			intent.putExtra("isArtist", isArtist);
			intent.putExtra("isDelete", isDelete);
			intent.putExtra("isPlayer", isPlayer);
			intent.putExtra("IsTabOffline", isTabOffline);
			intent.putExtra("isFav",isFav);
			Config1.isSongback = true;
			ctx1.startActivityForResult(intent,2);
			ctx1.overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
		}else{
			gotoArtist_indexid = -1;
			if (Config1.isOfflineRecords(ctx)) {
				Config1.showNetworkAlert(ctx);
			} else {
				AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
				alertBoxUtil.messageAlert(ctx,
						ctx.getResources().getString(R.string.network_title),
						ctx.getResources().getString(R.string.network_message));
			}
		}
	}



	/**
	 * Marks a back press on BaseFragmentActivity and finishes its action mode before hiding the
	 * keyboard. For any other activity the cast throws and nothing happens. With no focused view,
	 * the NullPointerException is also swallowed.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		try {
			((BaseFragmentActivity) activity).isActionBackPress = true;
			if(((BaseFragmentActivity) activity).mActionMode != null)
				((BaseFragmentActivity) activity).mActionMode.finish();
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),	0);
		} catch (ClassCastException exception) {
		}catch (Exception e){

		}
	}
	/**
	 * Acts only when a view has focus. The mSearchView parameter hides the static field of the
	 * same name, so only the passed view loses focus.
	 */
	public static void hideSoftKeyboardFromSearchView(Activity activity, SearchView mSearchView) {
		View v = activity.getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if(imm != null)
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if(mSearchView != null)
				mSearchView.clearFocus();
		}
	}

	/**
	 * Hides the keyboard from the focused view; with no focused view it does nothing.
	 */
	public static void hideSoftKeyboardForAll(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm;
			imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	//Show soft keyboard and set to Edittext
	public static void showKeyboard(View view, Activity activity) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null)
			imm.showSoftInput(view, 0);
	}
	public static ActionMode actionmode;
	public static RelativeLayout mainRel,player_top_layout,player_bottom_layout,rel_lay,playerRel,relativeLayout_drag_player;
	public static HorizontalScrollView horizontalScrollView_player;
	public static TextView credit;

	//Set status bar color
	public static void setStatusBarColor(Context activity){
		// From API 21 it colours the status bar black. Drawing system bar backgrounds must be on
		// and translucent status off for setStatusBarColor to apply. The context must be an
		// Activity; any failure is swallowed.
		try {
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = ((Activity) activity).getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(ContextCompat.getColor(activity, R.color.black));
			}
		}catch (Resources.NotFoundException notFoudException){

		}catch (Exception ex){

		}
	}
}

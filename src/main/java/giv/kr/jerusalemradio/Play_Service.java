package giv.kr.jerusalemradio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import giv.kr.jerusalemradio.Widget.Widget01;
import giv.kr.jerusalemradio.Widget.Widget02;
import giv.kr.jerusalemradio.db.HelperDB;
import giv.kr.jerusalemradio.network.APIUtil;
import giv.kr.jerusalemradio.ui.MainActivity;
import giv.kr.jerusalemradio.util.CommonUtil;
import giv.kr.jerusalemradio.util.ImageChange;
import giv.kr.jerusalemradio.util.SharedPreferences;
import giv.kr.jerusalemradio.vo.ListenDBVO;
import giv.kr.jerusalemradio.vo.ListenDetailVO;
import giv.kr.jerusalemradio.vo.PlayVO;
import giv.kr.jerusalemradio.vo.Tos_LiveInfo.ResLiveInfo;
import giv.kr.jerusalemradio.vo.Tos_Play.ResPlay;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The service is its own audio-focus listener and ExoPlayer event listener, so focus changes reach
 * onAudioFocusChange and player state changes reach onPlayerStateChanged without any other wiring.
 */
public class Play_Service extends Service implements AudioManager.OnAudioFocusChangeListener, ExoPlayer.EventListener {

    private final String TAG = Play_Service.class.getSimpleName();
    private Context mContext;
    /**
     * Returned from onBind; clients cast it to PlayLocalBinder and call getService to reach this
     * instance directly.
     */
    private final IBinder mBinder = new PlayLocalBinder();
    /**
     * Set in onCreate; it stores the current item as JSON and supplies the live-info URL and the
     * locale used to build every server URL.
     */
    private SharedPreferences pref;

    private NotificationManager mNM;
    /**
     * The one builder behind notification id NOTIFICATION_open; startForeground and
     * showNotification each replace it, while timeNotify, Pause, getRemoteViews and the Picasso
     * target mutate it and re-post it.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Built once, on the first getRemoteViews call, and reused after that, so its click intents
     * are attached a single time while the title, icons and live badge are rewritten on every
     * call.
     */
    private RemoteViews contentiew;

    /**
     * Reused by the progress tick to turn the current item's end-time string into milliseconds.
     */
    private Calendar mCalendar;
    /**
     * Set up in the static block for US-locale numbers with exactly two decimals and no grouping,
     * so 1234.5 formats as "1234.50".
     */
    private static final NumberFormat TIME_FORMAT;

    /**
     * The four NOTI_ actions come from notification buttons as package-scoped broadcasts and from
     * media-session custom actions; both paths handle them the same way.
     */
    public static final String NOTI_PAUSE = "giv.kr.jerusalemradio.noti.pause";
    public static final String NOTI_DELETE = "giv.kr.jerusalemradio.noti.delete";
    public static final String NOTI_PREV = "giv.kr.jerusalemradio.noti.prev";
    public static final String NOTI_NEXT = "giv.kr.jerusalemradio.noti.next";

    /**
     * Actions broadcast to other components; PLAY_PREV and PLAY_NEXT are also registered in
     * onCreate, so other components can ask this service to skip.
     */
    public static final String PLAY_START = "giv.kr.jerusalemradio.play_start";
    public static final String PLAY_STOP = "giv.kr.jerusalemradio.play_stop";
    public static final String PLAY_HANDLER = "giv.kr.jerusalemradio.play_handler";
    public static final String PLAY_PROGRESS_START = "giv.kr.jerusalemradio.play_progress_start";
    public static final String PLAY_PROGRESS_STOP = "giv.kr.jerusalemradio.play_progress_stop";
    public static final String PLAY_PAUSE = "giv.kr.jerusalemradio.play_pause";
    public static final String PLAY_PREV = "giv.kr.jerusalemradio.play_prev";
    public static final String PLAY_NEXT = "giv.kr.jerusalemradio.play_next";
    public static final String PLAY_CHANGE_TITLE = "giv.kr.jerusalemradio.play_change_title";

    /**
     * Received by mRecevier; it pauses and then stops the service.
     */
    public static final String STOP_PLAYSERVICE = "giv.kr.jerusalemradio.stop_playservice";
    public static final String WIDGET_PREV = "giv.kr.jerusalemradio.widget_prev";
    public static final String WIDGET_NEXT = "giv.kr.jerusalemradio.widget_next";

    /**
     * WIDGET_UPDATE carries a "play" or "pause" extra, or no extra, while WIDGET_HANDLER carries
     * CurrentPosition and Duration on each progress tick.
     */
    public static final String WIDGET_UPDATE = "giv.kr.jerusalemradio.widget_update";
    public static final String WIDGET_HANDLER = "giv.kr.jerusalemradio.widget_handler";

    /* pending Intent */
    private PendingIntent pendingIntent_pause;
    /**
     * All four pending intents are created together the first time getRemoteViews runs and are
     * reused for every later notification.
     */
    private PendingIntent pendingIntent_delete;
    private PendingIntent pendingIntent_prev;
    private PendingIntent pendingIntent_next;

    private AudioManager mAudioManager;
    /**
     * Taken from the millisecond clock and cast to int in onCreate; every PendingIntent this
     * instance makes uses it as its request code, and the broadcast intents still stay distinct
     * because each carries a different action.
     */
    private int requestID;

    /**
     * 0 until the first Play builds the full notification with showNotification; after that Play
     * only reloads the artwork, and onDestroy sets it back to 0.
     */
    private int noti_check = 0;
    /**
     * Set to 1 by onPlayerError, which turns Play into a network-error toast; setPlay sets it back
     * to 0 before loading a new item.
     */
    private int Error_check = 0;
    /**
     * 1 means a ringing call paused playback; while it is 1, Pause leaves the call listener
     * registered so the idle state can call Play again.
     */
    private int Phone_state = 0;
    /**
     * Id shared by startForeground and by every notify call, so each update replaces the same
     * notification.
     */
    private int NOTIFICATION_open = 2;
    private int NOTIFICATION_close = 0;

    /**
     * Checked on the READY path before Play is called, and set back to true right after.
     */
    private boolean play = true;
    /**
     * Cleared by LoadMedia and setServiceStop and set when the player first reaches READY with
     * playWhenReady; notification and media-session toggles resume only when it is true, and
     * setPlay pauses first only when it is true.
     */
    private boolean Prepared = false;
    /**
     * When another component sets this, the next READY state calls Play and clears the flag,
     * bypassing the Prepared and spinner handling of the normal path.
     */
    public boolean wasPlaying = false;

    /**
     * Parses the yyyy-MM-dd HH:mm:ss end times that the live-info response stores in PlayVO.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Latch that keeps the progress tick from scheduling more than one live-info refresh per
     * expired segment.
     */
    private boolean liveInfo = false;

    /**
     * Built in onCreate with an HTTP factory whose user agent comes from "jerusalemradio"; each
     * ExtractorMediaSource made in LoadMedia loads through it.
     */
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * One meter is shared by the data source factory and the adaptive track selection.
     */
    private DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private DefaultTrackSelector trackSelector;
    private EventLogger eventLogger;
    private SimpleExoPlayer player;

    /**
     * Created in startForeground, released and replaced in showNotification, and released in
     * onDestroy; getRemoteViews pushes metadata and playback state into whichever instance is
     * current.
     */
    private MediaSessionCompat mediaSessionCompat;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The call listener is registered on it in Play and removed in Pause, unless a call caused the
     * pause, and again in onDestroy.
     */
    private TelephonyManager mTelMan;

    public Play_Service() {
        super();
    }

    static {
        // US locale fixes '.' as the decimal separator whatever the device locale is.
        TIME_FORMAT = NumberFormat.getInstance(Locale.US);
        TIME_FORMAT.setMinimumFractionDigits(2);
        TIME_FORMAT.setMaximumFractionDigits(2);
        TIME_FORMAT.setGroupingUsed(false);
    }

    /**
     * Runs before any client can call setPlay, so the foreground notification, player, receiver
     * and data source factory all exist by the time an item is loaded.
     */
    @Override
    public void onCreate() {
        Log.i(TAG, "service start");

        mContext = this;

        requestID = (int) System.currentTimeMillis();

        // Goes first so the service is in the foreground right away; it also creates the builder
        // and media session that later steps expect to be present.
        startForeground();

        if (pref == null) {
            pref = SharedPreferences.getInstance(this);
        }

        // Creates the player now so setPlay and LoadMedia can rely on a non-null player.
        setMediaPlayerInit();

        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTI_PAUSE);
        filter.addAction(NOTI_DELETE);
        filter.addAction(NOTI_PREV);
        filter.addAction(NOTI_NEXT);
        filter.addAction(PLAY_PREV);
        filter.addAction(PLAY_NEXT);
        filter.addAction(STOP_PLAYSERVICE);

        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Registered as not exported, so it gets the package-scoped notification broadcasts and
        // the system headset-plug broadcast.
        ContextCompat.registerReceiver(this, mRecevier, filter, ContextCompat.RECEIVER_NOT_EXPORTED);


        /** Telephony 객체 생성 */
        mTelMan = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        /** Home Widget Update */
        Intent intent = new Intent(this, Widget01.class);
        // Both widget providers are asked to refresh as soon as the service starts, with no play
        // or pause extra.
        intent.setAction(WIDGET_UPDATE);
        sendBroadcast(intent);

        /** Home Widget Update */
        Intent intent2 = new Intent(this, Widget02.class);
        intent2.setAction(WIDGET_UPDATE);
        sendBroadcast(intent2);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Produces DataSource instances through which media data is loaded.
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, BANDWIDTH_METER,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "jerusalemradio"), BANDWIDTH_METER));

        /** Current Time */
        mCalendar = Calendar.getInstance();

        /** FireBase 객체 생성 */
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Posts a minimal notification, with no content view or title yet, so the service can enter
     * the foreground before any item is known.
     */
    private void startForeground() {
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelName = getString(R.string.app_name) + "_AudioService";
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the app name plus "_AudioService" at low importance;
            // showNotification uses the same id, so creating the channel again does not make a
            // second channel.
            NotificationChannel notificationChannel = new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_LOW);
            // A single-zero vibration pattern with vibration enabled gives a pattern that does not
            // vibrate.
            notificationChannel.setVibrationPattern(new long[]{0L});
            notificationChannel.enableVibration(true);
            mNM.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(getApplicationContext(), notificationChannel.getId());
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker(getString(R.string.app_name));
        builder.setWhen(0L);
        builder.setOngoing(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the notification gets MediaStyle tied to a session token;
            // showNotification replaces this session later.
            mediaSessionCompat = new MediaSessionCompat(this, channelName);
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(mediaSessionCompat.getSessionToken());
            builder.setStyle(mediaStyle);
        }

        notificationBuilder = builder;
        Notification notification = builder.build();
        // Id 2 is the same id that Play, Pause and timeNotify update later.
        startForeground(NOTIFICATION_open, notification);
    }

    /**
     * Tears down in the reverse direction of Play and onCreate: ticks, focus, player, session,
     * receiver and call listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "service close");

        // Reset so that a later instance of the service rebuilds the full notification on its
        // first Play.
        noti_check = 0;

        /** Play / Pause Handler 종료 */
        mProgressHandler.removeMessages(0);
        mLiveInfoHandler.removeMessages(0);
        mAudioManager.abandonAudioFocus(this);

        if (player != null) {
            // Only trackSelector is cleared here; eventLogger is not, because setMediaPlayerInit
            // replaces it whenever it rebuilds the player.
            player.release();
            player = null;
            trackSelector = null;
        }

        if (mediaSessionCompat != null) {
            mediaSessionCompat.release();
        }

        unregisterReceiver(mRecevier);
        mTelMan.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * onConfigurationChanged 변경 처리
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    /**
     * START_NOT_STICKY: if the process is killed, Android does not recreate the service on its
     * own, so playback resumes only when a client starts or binds it again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * Local binder; it only works for clients in the same process, which receive the service
     * object itself.
     */
    public class PlayLocalBinder extends Binder {
        public Play_Service getService() {
            return Play_Service.this;
        }
    }

    /**
     * Does nothing while a player exists, so onCreate, setPlay and the recovery in onPlayerError
     * can all call it; each build also creates a new track selector and event logger.
     */
    private void setMediaPlayerInit() {
        if (player == null) {
            // 1. Create a default TrackSelector
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this, null, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            eventLogger = new EventLogger(trackSelector);

            // 2. Create the player
            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
            // Registers this service for the state, error and ended callbacks that drive Play,
            // Prepared and the move to the next item.
            player.addListener(this);
            player.setAudioDebugListener(eventLogger);
            player.setVideoDebugListener(eventLogger);
            player.setMetadataOutput(eventLogger);
        }
    }

    /**
     * Called once the player is ready, or to resume; it needs a loaded item, because the
     * notification code reads the title and image from mPlayVO.
     */
    public void Play() {
        if (Error_check == 0) {
            // Sets playWhenReady before the notification work below, because isPlaying reads that
            // flag to pick the pause icon and the PLAYING session state.
            player.setPlayWhenReady(true);

            mTelMan.listen(mCallListener, PhoneStateListener.LISTEN_CALL_STATE);
            // Starts the one-second tick; every handled message posts the next one, so the tick
            // runs until Pause, setPlay, onPlayerError, setServiceStop or onDestroy removes it.
            mProgressHandler.sendEmptyMessageDelayed(0, 1000);    //1초이후에 Message 전송

            // The first Play builds the full notification with its media session and posts it as
            // the foreground notification; after that only the artwork is reloaded.
            if (noti_check == 0) {
                showNotification();
                startForeground(NOTIFICATION_open, notificationBuilder.build());
                noti_check = 1;
            } else {
                // Skipping the memory cache makes the image load again, so the Picasso target
                // redraws the notification with the current views.
                Picasso.with(this)
                        .load(getImageURL())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(picassoTarget);
            }

            /** 음악 시작 브로드 캐스트 전송 */
            Intent intent = new Intent(PLAY_START);
            sendBroadcast(intent);

            // Asks for permanent focus on the music stream; losing it later calls
            // onAudioFocusChange, which pauses.
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            /** 위젯에 변경된 값을 전송 */
            Intent intent2 = new Intent(this, Widget01.class);
            intent2.setAction(WIDGET_UPDATE);
            intent2.putExtra("play", "play");
            sendBroadcast(intent2);

            /** 위젯에 변경된 값을 전송 */
            Intent intent3 = new Intent(this, Widget02.class);
            intent3.setAction(WIDGET_UPDATE);
            intent3.putExtra("play", "play");
            sendBroadcast(intent3);

            // Redraws the notification so the button shows pause and the session reports PLAYING.
            timeNotify();
        } else {
            // Error_check is only cleared by setPlay, so after a player error this branch runs
            // until a new item is set.
            setToast(R.string.network_error);
        }
    }

    /**
     * Stops output but keeps the prepared source, so Play can resume from the same position.
     */
    public void Pause() {
        // When a call caused the pause (Phone_state 1), the listener stays registered so the idle
        // state can resume playback.
        if (Phone_state == 0) {
            mTelMan.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
        }

        player.setPlayWhenReady(false);

        // getRemoteViews already picks the play icon once playWhenReady is false; the icon is set
        // again here before posting.
        RemoteViews contentiew = getRemoteViews();
        contentiew.setImageViewResource(R.id.noti_audio_play_bt, R.drawable.player_icon_play);
        notificationBuilder.setCustomContentView(contentiew);
        notificationBuilder.setCustomBigContentView(contentiew);
        mNM.notify(NOTIFICATION_open, notificationBuilder.build());

        /** 위젯에 변경된 값을 전송 */
        Intent intent2 = new Intent(this, Widget01.class);
        intent2.setAction(WIDGET_UPDATE);
        intent2.putExtra("pause", "pause");
        sendBroadcast(intent2);

        /** 위젯에 변경된 값을 전송 */
        Intent intent3 = new Intent(this, Widget02.class);
        intent3.setAction(WIDGET_UPDATE);
        intent3.putExtra("pause", "pause");
        sendBroadcast(intent3);

        /** Play / Pause Handler 종료 */
        mProgressHandler.removeMessages(0);
        // Both the one-second tick and any pending live-info refresh are cancelled; the latch is
        // cleared so that the next expired end time after Play schedules the refresh again.
        mLiveInfoHandler.removeMessages(0);
        liveInfo = false;
        mAudioManager.abandonAudioFocus(this);

        // Only type 2 items have their position saved; for example, pausing at 95000 ms writes
        // 95000 under the item's CT_NO, and LoadMedia seeks there the next time the same item
        // loads.
        if (getPlay() != null) {
            if (getType() == 2 && player != null) {
                updateListenDB(getPlay().getCT_NO(), (int) player.getCurrentPosition());
            }
        }
        // Posts the notification again through getRemoteViews, which also moves the media session
        // into the PAUSED state.
        timeNotify();
    }

    /**
     * The current item; setPlay replaces it, and so does the live-info response, which swaps in
     * display metadata only.
     */
    private PlayVO mPlayVO;

    /**
     * Entry point for loading a new item: it pauses the old one if it was prepared, saves the new
     * one, shows the spinner and starts loading; playback then begins from the READY callback.
     */
    public void setPlay(PlayVO playVO) {
        if (Prepared) {
            Pause();
        }

        mPlayVO = playVO;

        Gson gson = new Gson();
        String play_Info = gson.toJson(playVO);
        // The item is also persisted as JSON, so it stays available in preferences after this
        // service stops.
        pref.setPlay_VO(play_Info);

        /** 재생 프로그레스바 show */
        Intent intent2 = new Intent(PLAY_PROGRESS_START);
        sendBroadcast(intent2);

        Error_check = 0;
        // Rebuilds the player if onPlayerError released it, so a new item can load after a
        // failure.
        setMediaPlayerInit();

        /** Play / Pause Handler 종료 */
        mProgressHandler.removeMessages(0);

        LoadMedia();
    }

    /**
     * Upsert keyed on CT_NO: a lookup returning null means insert, otherwise the stored position
     * is updated.
     */
    private void updateListenDB(String ct_no, int position) {
        /** DB 당시 재생 시간 저장 */
        ListenDBVO listenDBVO = new ListenDBVO();
        listenDBVO.setCT_NO(ct_no);
        listenDBVO.setCurrentPosition(position);

        if (HelperDB.SelectListen(mContext, ct_no) == null) {
            HelperDB.InsertListen(mContext, listenDBVO);
        } else {
            HelperDB.UpdateListen(mContext, listenDBVO);
        }
    }

    /**
     * Saves the current type 2 position, or 0 when the item finished so that it starts over next
     * time, then asks the server for the following item.
     */
    public void setNext(boolean isComplete) {
        if (getPlay() != null) {
            if (getType() == 2 && player != null) {
                if (isComplete) {
                    // END 이므로 처음부터 들을 수 있게 한다.
                    updateListenDB(getPlay().getCT_NO(), 0);
                } else {
                    updateListenDB(getPlay().getCT_NO(), (int) player.getCurrentPosition());
                }
            }
        }

        // The request returns early for type 1 or when no item is loaded, so skipping does nothing
        // on the live stream.
        NetworkRequestPlayNext();
    }

    /**
     * Saves the current type 2 position before asking the server for the previous item; the reply
     * loads it through setPlay.
     */
    public void setPrev() {
        if (getPlay() != null) {
            if (getType() == 2 && player != null) {
                updateListenDB(getPlay().getCT_NO(), (int) player.getCurrentPosition());
            }
        }

        NetworkRequestPlayPrev();
    }

    public boolean getPrepared() {
        return Prepared;
    }

    /**
     * Reports the requested state, not actual output, so it is true while buffering after a play
     * request.
     */
    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    /**
     * For type 1 items, or when nothing is loaded, both position and duration read as 1, which is
     * what the widgets and the media session receive on those streams.
     */
    public int getCurrentPosition() {
        if (getType() == 1) {
            return 1;
        }

        // ExoPlayer gives milliseconds as a long; the cast to int limits the value to about 24.8
        // days.
        return (int) player.getCurrentPosition();
    }

    public int getDuration() {
        if (getType() == 1) {
            return 1;
        }

        return (int) player.getDuration();
    }

    public PlayVO getPlay() {
        if (mPlayVO == null) {
            return null;
        }
        return mPlayVO;
    }

    /**
     * With no item loaded this reports 1, so getCurrentPosition and getDuration return 1 instead
     * of touching the player.
     */
    public int getType() {
        if (mPlayVO == null) {
            return 1;
        } else {
            return mPlayVO.getPlayType();
        }
    }

    /**
     * These getters read mPlayVO without a null check, so they need setPlay or the live-info
     * response to have stored an item first.
     */
    public String getAlbumTitle() {
        return mPlayVO.getAlbumTitle();
    }

    public String getTitle() {
        return mPlayVO.getPlayTitle();
    }

    public String getSubTitle() {
        return mPlayVO.getPlaySubTitle();
    }

    public String getImageURL() {
        return mPlayVO.getPlayImageURL();
    }

    public String getEnds() {
        return mPlayVO.getEnds();
    }

    /**
     * Unlike the getters around it, this returns null when nothing is loaded.
     */
    public String getCT_NO() {
        if (mPlayVO != null) {
            return mPlayVO.getCT_NO();
        }
        return null;
    }

    public String getPR_ID() {
        return mPlayVO.getPR_ID();
    }


    /**
     * Formats getDuration through CommonUtil.getChangeTime; it returns an empty string when the
     * player has been released.
     */
    public String getPlayMaxTime() {
        String time = "";
        if (player != null) {
            time = CommonUtil.getChangeTime(getDuration());
        }
        return time;
    }

    public String getPlayPositionTime() {
        String time = "";
        if (player != null) {
            time = CommonUtil.getChangeTime(player.getCurrentPosition());
        }
        return time;
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    /**
     * Needs mPlayVO to be set; it resets Prepared, picks the start position, and then prepares the
     * player with a new source from the item's play URL.
     */
    private void LoadMedia() {
        if (mPlayVO.getPlayType() == 1) {
            // Only type 1 loads log the Firebase event; the locale parameter is added in sendGA.
            sendGA(Constants.GA.JERUSALEM_LIVE);
        }

        // Cleared so that notification or media-session play taps do nothing until the new source
        // reaches READY.
        Prepared = false;

        Log.d(TAG, "LoadMedia : 3");
        ListenDBVO listenDBVO = HelperDB.SelectListen(mContext, mPlayVO.getCT_NO());
        // Resumes a type 2 item from its saved position; any other item, or one with no stored
        // row, starts at 0.
        if (getType() == 2 && listenDBVO != null) {
            seekTo(listenDBVO.getCurrentPosition());
        } else {
            player.seekTo(0);
        }

        // This is the MediaSource representing the media to be played.
        Uri uri = Uri.parse(mPlayVO.getPlayURL());
        MediaSource audioSource = new ExtractorMediaSource(uri, mediaDataSourceFactory, new DefaultExtractorsFactory(), new Handler(), eventLogger);

        // Prepare the player with the source.
        player.prepare(audioSource, false, false);
        // Makes the coming READY transition take the playWhenReady branch of onPlayerStateChanged,
        // which calls Play.
        player.setPlayWhenReady(true);
    }

    /**
     * Builds the full notification once per service run, with a content intent, a rebuilt media
     * session with a callback, and the initial artwork, and stores the new builder in
     * notificationBuilder.
     */
    private void showNotification() {
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelName = getString(R.string.app_name) + "_AudioService";
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setVibrationPattern(new long[]{0L});
            notificationChannel.enableVibration(true);
            mNM.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(getApplicationContext(), notificationChannel.getId());
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker(getString(R.string.app_name));
        builder.setWhen(0L);
        builder.setOngoing(true);

        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification body opens MainActivity; the request code is shared with the
        // broadcast pending intents.
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        notificationBuilder = builder;

        // Called before the media session is replaced, so this first pass writes metadata to the
        // old session; later calls reach the new one.
        RemoteViews contentiew = getRemoteViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The session that startForeground made for the first notification is replaced.
            if (mediaSessionCompat != null) {
                mediaSessionCompat.release();
            }
            mediaSessionCompat = new MediaSessionCompat(this, channelName);
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(mediaSessionCompat.getSessionToken());
            // Indices refer to the actions getRemoteViews adds in order (Prev, Play/Pause, Next,
            // Close), so the compact view shows Play/Pause and Next.
            mediaStyle.setShowActionsInCompactView(1, 3);

            // These two extra actions last only until the next getRemoteViews call, which clears
            // the action list and rebuilds it with four entries.
            builder.addAction(R.drawable.baseline_play_arrow_black_36, NOTI_PAUSE, pendingIntent_pause);
            builder.addAction(R.drawable.baseline_close_black_36, NOTI_DELETE, pendingIntent_delete);
            builder.setStyle(mediaStyle);

            MediaMetadataCompat mediaMetadataCompat = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getSubTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, getImageURL())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration())
                    .build();
            mediaSessionCompat.setMetadata(mediaMetadataCompat);

            PlaybackStateCompat playbackStateCompat = new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE).build();
            mediaSessionCompat.setPlaybackState(playbackStateCompat);
            // Custom actions sent through the session are handled the same way as the matching
            // broadcasts in mRecevier.
            mediaSessionCompat.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public void onCustomAction(String action, Bundle extras) {
                    super.onCustomAction(action, extras);
                    if (action.equals(NOTI_PAUSE)) {
                        if (isPlaying()) {
                            Pause();
                            // 음악 중지 브로드 캐스트 전송
                            Intent intent2 = new Intent(PLAY_PAUSE);
                            sendBroadcast(intent2);
                        } else {
                            // Resume is allowed only once the current source has been prepared, so
                            // taps during loading do nothing.
                            if (Prepared == true) {
                                Play();
                            }
                        }
                    } else if (action.equals(NOTI_DELETE)) {
                        Pause();
                        setServiceStop();
                    } else if (action.equals(NOTI_PREV)) {
                        setPrev();
                    } else if (action.equals(NOTI_NEXT)) {
                        setNext(false);
                    }
                }
            });
            // Asks the session to receive media buttons and transport controls; activating it
            // makes it a target for them.
            mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSessionCompat.setActive(true);
        }

        // With no image URL the default artwork is shown at once; otherwise the notification is
        // posted when picassoTarget gets the bitmap or the failure.
        if (TextUtils.isEmpty(getImageURL())) {
            // ContentView...이미지 표시
            contentiew.setImageViewResource(R.id.noti_audio_image, R.drawable.notification_default_images);
            notificationBuilder.setCustomContentView(contentiew);
            notificationBuilder.setCustomBigContentView(contentiew);

            Notification notification = notificationBuilder.build();
            mNM.notify(NOTIFICATION_open, notification);
        } else {
            Picasso.with(this)
                    .load(getImageURL())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(picassoTarget);
        }
    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "onLoadingChanged [" + isLoading + "]");
    }

    /**
     * Drives playback from the player's state: buffering shows the spinner, READY marks the item
     * prepared and starts Play, and ENDED moves to the next item.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "onPlayerStateChanged [" + playWhenReady + ", " + getStateString(playbackState) + "]");

        if (playbackState == ExoPlayer.STATE_BUFFERING) {
            // The spinner is only shown when playback was requested; buffering while paused stays
            // silent.
            if (playWhenReady) {
                /** 재생 프로그레스바 show */
                Intent intent2 = new Intent(PLAY_PROGRESS_START);
                sendBroadcast(intent2);
            }
        } else if (playbackState == ExoPlayer.STATE_READY) {
            // The wasPlaying path skips the spinner hide and the Prepared update of the normal
            // path.
            if (wasPlaying) {
                Play();
                wasPlaying = false;
                timeNotify();
            } else {
                // READY while paused sends no broadcasts and leaves Prepared as it is.
                if (playWhenReady) {
                    /** 재생 프로그레스바 hide */
                    Intent intent2 = new Intent(PLAY_PROGRESS_STOP);
                    sendBroadcast(intent2);

                    Prepared = true;
                    if (play) {
                        Play();
                    }

                    play = true;

                    /** 위젯에 변경된 값을 전송 */
                    Intent intent3 = new Intent(mContext, Widget01.class);
                    intent3.setAction(WIDGET_UPDATE);
                    sendBroadcast(intent3);

                    /** 위젯에 변경된 값을 전송 */
                    Intent intent4 = new Intent(mContext, Widget02.class);
                    intent4.setAction(WIDGET_UPDATE);
                    sendBroadcast(intent4);
                }
            }
        } else if (playbackState == ExoPlayer.STATE_ENDED) {
            // Pause saves the position first, then setNext(true) below overwrites the stored value
            // with 0, so a finished item starts over.
            Pause();
            player.seekTo(0);
            mProgressHandler.removeMessages(0);
            Intent intent = new Intent(PLAY_STOP);
            sendBroadcast(intent);

            // Requests the following item; when the server has none, the response handler shows a
            // toast and stops the service.
            setNext(true);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d(TAG, "onPlaybackParametersChanged");
    }

    @Override
    public void onSeekProcessed() {
        Log.d(TAG, "onTimelineChanged");
    }

    /**
     * Marks the error so Play refuses to start, releases the failed player, builds an unprepared
     * one so setPlay can work again, and stops the service.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        Log.d(TAG, "onPlayerError");
        Error_check = 1;
        player.setPlayWhenReady(false);
        mProgressHandler.removeMessages(0);

        // Released.
        if (player != null) {
            player.release();
            player = null;
        }

        setMediaPlayerInit();
        setServiceStop();
    }

    @Override
    public void onPositionDiscontinuity(int i) {
        Log.d(TAG, "onPositionDiscontinuity");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object o, int i) {
        Log.d(TAG, "onTimelineChanged");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
        Log.d(TAG, "onTracksChanged");
    }

    /** 현재 재생 상태로 알림 갱신 */
    public void timeNotify() {
        RemoteViews contentiew = getRemoteViews();
        notificationBuilder.setCustomContentView(contentiew);
        notificationBuilder.setCustomBigContentView(contentiew);
        mNM.notify(NOTIFICATION_open, notificationBuilder.build());
    }

    /** 음원 포커스가 사라지면 일시정지 */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Full and transient loss both pause, through the fall-through from LOSS; ducking keeps
        // playing at the same volume, and regaining focus does not resume.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:// 포커스를 얻었음
                break;
            case AudioManager.AUDIOFOCUS_LOSS:// 포커스를 잃었음

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:// 일시적으로 포커스를 잃었음
                if (player != null) {
                    Pause();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:// 작은 소리로 연주해야 하지만 연주는 멈추지 않아도 됨

                break;
        }
    }

    /**
     *  Playback Notification Holder
     */
    private RemoteViews getRemoteViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mediaSessionCompat != null) {
                MediaMetadataCompat mediaMetadataCompat = new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, getTitle())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getSubTitle())
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration())
                        .build();
                mediaSessionCompat.setMetadata(mediaMetadataCompat);


                int resource = R.drawable.baseline_play_arrow_black_36;
                if (isPlaying()) {
                    resource = R.drawable.baseline_pause_black_36;
                }

                // Custom actions reuse the NOTI_ action strings, so the session callback can match
                // them by name.
                PlaybackStateCompat.CustomAction prve = new PlaybackStateCompat.CustomAction.Builder(NOTI_PREV, "Prev", R.drawable.baseline_skip_previous_black_36).build();
                PlaybackStateCompat.CustomAction pauseOrPlay = new PlaybackStateCompat.CustomAction.Builder(NOTI_PAUSE, "Play", resource).build();
                PlaybackStateCompat.CustomAction next = new PlaybackStateCompat.CustomAction.Builder(NOTI_NEXT, "Next", R.drawable.baseline_skip_next_black_36).build();
                PlaybackStateCompat.CustomAction stop = new PlaybackStateCompat.CustomAction.Builder(NOTI_DELETE, "Close", R.drawable.baseline_close_black_36).build();

                if (isPlaying()) {
                    // The state carries the current position at rate 1.0; for type 1 that position
                    // is 1.
                    PlaybackStateCompat playbackStateCompat = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, getCurrentPosition(), 1.0f)
                            .addCustomAction(pauseOrPlay)
                            .addCustomAction(stop)
                            .addCustomAction(prve)
                            .addCustomAction(next)
                            .build();
                    mediaSessionCompat.setPlaybackState(playbackStateCompat);
                } else {
                    PlaybackStateCompat playbackStateCompat = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, getCurrentPosition(), 1.0f)
                            .addCustomAction(pauseOrPlay)
                            .addCustomAction(stop)
                            .addCustomAction(prve)
                            .addCustomAction(next)
                            .build();
                    mediaSessionCompat.setPlaybackState(playbackStateCompat);
                }
            }
        }


        // Only the play and close buttons of the custom layout are wired; Prev and Next are
        // reachable only as builder actions.
        if (contentiew == null) {
            Intent intent_puase = new Intent(NOTI_PAUSE);
            intent_puase.setPackage(getPackageName());
            pendingIntent_pause = PendingIntent.getBroadcast(this, requestID, intent_puase, PendingIntent.FLAG_IMMUTABLE);

            Intent intent_delete = new Intent(NOTI_DELETE);
            intent_delete.setPackage(getPackageName());
            pendingIntent_delete = PendingIntent.getBroadcast(this, requestID, intent_delete, PendingIntent.FLAG_IMMUTABLE);

            Intent intent_prev = new Intent(NOTI_PREV);
            intent_prev.setPackage(getPackageName());
            pendingIntent_prev = PendingIntent.getBroadcast(this, requestID, intent_prev, PendingIntent.FLAG_IMMUTABLE);

            Intent intent_next = new Intent(NOTI_NEXT);
            intent_next.setPackage(getPackageName());
            pendingIntent_next = PendingIntent.getBroadcast(this, requestID, intent_next, PendingIntent.FLAG_IMMUTABLE);

            contentiew = new RemoteViews(getPackageName(), R.layout.view_audio_notifiaction);
            contentiew.setOnClickPendingIntent(R.id.noti_audio_play_bt, pendingIntent_pause);
            contentiew.setOnClickPendingIntent(R.id.noti_audio_close_bt, pendingIntent_delete);
        }

        contentiew.setTextViewText(R.id.noti_audio_title, getTitle());

        notificationBuilder.setContentTitle(getTitle());
        notificationBuilder.setContentText(getSubTitle());

        // Clearing first keeps repeated calls from piling up actions, and keeps the index order
        // the compact view relies on.
        notificationBuilder.clearActions();
        notificationBuilder.addAction(R.drawable.baseline_skip_previous_black_36, "Prev", pendingIntent_prev);
        if (isPlaying()) {
            // 재생
            contentiew.setImageViewResource(R.id.noti_audio_play_bt, R.drawable.player_icon_pause);
            notificationBuilder.addAction(R.drawable.baseline_pause_black_36, "Pause", pendingIntent_pause);
        } else {
            // 정지
            contentiew.setImageViewResource(R.id.noti_audio_play_bt, R.drawable.player_icon_play);
            notificationBuilder.addAction(R.drawable.baseline_play_arrow_black_36, "Play", pendingIntent_pause);
        }
        notificationBuilder.addAction(R.drawable.baseline_skip_next_black_36, "Next", pendingIntent_next);
        notificationBuilder.addAction(R.drawable.baseline_close_black_36, "Close", pendingIntent_delete);

        // The live badge appears only for type 1 items.
        if (getType() == 1) {
            contentiew.setViewVisibility(R.id.noti_audio_live, View.VISIBLE);
        } else {
            contentiew.setViewVisibility(R.id.noti_audio_live, View.GONE);
        }
        return contentiew;
    }


    /**
     * Kept in a field because Picasso holds its targets only weakly; a target in a local variable
     * could be collected before the image arrives.
     */
    private Target picassoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // After onDestroy or onPlayerError the player may be null, and then a late image
            // result is dropped without touching the notification.
            if (player != null) {
                RemoteViews contentiew = getRemoteViews();

                // The bitmap is passed through ImageChange.bitmap; a null result falls back to the
                // default artwork.
                Bitmap getBitmap = ImageChange.bitmap(bitmap, 150);
                if (getBitmap == null) {
                    contentiew.setImageViewResource(R.id.noti_audio_image, R.drawable.notification_default_images);
                } else {
                    contentiew.setImageViewBitmap(R.id.noti_audio_image, getBitmap);
                }

                notificationBuilder.setCustomContentView(contentiew);
                notificationBuilder.setCustomBigContentView(contentiew);

                // The large icon gets the processed bitmap, which may be null.
                notificationBuilder.setLargeIcon(getBitmap);

                mNM.notify(NOTIFICATION_open, notificationBuilder.build());
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (player != null) {
                RemoteViews contentiew = getRemoteViews();

                contentiew.setImageViewResource(R.id.noti_audio_image, R.drawable.notification_default_images);

                notificationBuilder.setCustomContentView(contentiew);
                notificationBuilder.setCustomBigContentView(contentiew);

                Bitmap getBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.notification_default_images);
                notificationBuilder.setLargeIcon(getBitmap);

                mNM.notify(NOTIFICATION_open, notificationBuilder.build());
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Broadtcast Receiver
     */
    private BroadcastReceiver mRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(NOTI_PAUSE)) {
                if (isPlaying()) {
                    Pause();
                    /** 음악 중지 브로드 캐스트 전송 */
                    Intent intent2 = new Intent(PLAY_PAUSE);
                    sendBroadcast(intent2);
                } else {
                    // A play tap only resumes once the current source is prepared; during loading
                    // it is ignored.
                    if (Prepared == true) {
                        Play();
                    }
                }
            } else if (intent.getAction().equals(NOTI_DELETE)) {
                Pause();
                setServiceStop();
            } else if (intent.getAction().equals(PLAY_PREV) || intent.getAction().equals(NOTI_PREV)) {
                setPrev();
            } else if (intent.getAction().equals(PLAY_NEXT) || intent.getAction().equals(NOTI_NEXT)) {
                setNext(false);
            } else if (intent.getAction().equals(STOP_PLAYSERVICE)) {
                Pause();
                setServiceStop();
            }

            // Checked separately from the chain above; extra "state" 0 means unplugged and pauses
            // playing audio, and 1 is ignored.
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        // 헤드셋이 분리되면 일시정지
                        if (isPlaying()) {
                            Pause();
                        }

                    } else if (intent.getIntExtra("state", 0) == 1) {

                    }
                }
            }
        }
    };

    /** 전화가 왔을 때 */
    PhoneStateListener mCallListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    System.out.println("CALL_STATE_IDLE");
                    if (player != null) {
                        // For example, a ring while playing sets Phone_state to 1 and pauses; when
                        // the call ends, idle sets it back to 0 and calls Play. A pause the user
                        // made has Phone_state 0, so it stays paused.
                        if (Phone_state == 1) {
                            Phone_state = 0;
                            Play();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    System.out.println("CALL_STATE_OFFHOOK");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    System.out.println("CALL_STATE_RINGING");
                    if (player != null) {
                        if (isPlaying()) {
                            Phone_state = 1;
                            Pause();
                        }
                    }
                    System.out.println("CALL_STATE_OFFHOOK");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The one-second tick: it checks for an expired live segment, posts itself again, and
     * broadcasts progress to other components and both widgets.
     */
    Handler mProgressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (getType() == 1) {
                if (liveInfo == false) {
                    try {
                        // Parses the current item's end time; a string that does not parse is
                        // printed and the tick goes on without a refresh.
                        mCalendar.setTime(sdf.parse(getEnds()));
                        if (System.currentTimeMillis() > mCalendar.getTimeInMillis()) {
                            // The liveInfo flag ensures only one refresh is scheduled once the
                            // current live segment has passed its end. The flag stays set until
                            // the live-info response or error listener, or Pause, clears it.
                            liveInfo = true;
                            mLiveInfoHandler.sendEmptyMessageDelayed(0, 10 * 1000);    //10초이후에 Message 전송
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            getPlayPositionTime();

            // Posted again before the broadcasts, so the tick continues at one-second steps until
            // something removes message 0.
            mProgressHandler.sendEmptyMessageDelayed(0, 1000);    //1초이후에 Message 전송

            /** 음악 재생 브로드 캐스트 전송 */
            Intent intent2 = new Intent(PLAY_HANDLER);
            sendBroadcast(intent2);

            /** 위젯에 변경된 값을 전송 */
            Intent intent3 = new Intent(mContext, Widget01.class);
            intent3.setAction(WIDGET_HANDLER);
            // For type 1 items both extras are 1; otherwise they are the player's position and
            // duration in ms, cast to int.
            intent3.putExtra("CurrentPosition", getCurrentPosition());
            intent3.putExtra("Duration", getDuration());
            sendBroadcast(intent3);

            /** 위젯에 변경된 값을 전송 */
            Intent intent4 = new Intent(mContext, Widget02.class);
            intent4.setAction(WIDGET_HANDLER);
            intent4.putExtra("CurrentPosition", getCurrentPosition());
            intent4.putExtra("Duration", getDuration());
            sendBroadcast(intent4);
        }
    };

    /**
     * Runs the live-info request after the 10-second delay that the tick sets up.
     */
    Handler mLiveInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            NetworkRequestLIVEINFO();
        }
    };

    protected void NetworkRequestLIVEINFO() {
        String url = pref.getLiveInfo();
        // With no configured URL this returns without a request, so liveInfo stays set until Pause
        // and no further refresh is scheduled.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        APIUtil.getHttpRequestVO(this, Request.Method.GET, url, null, null, response_LIVEINFO, response_error_LIVEINFO);
    }

    /**
     * Parses the live-info JSON; a usable current show or track replaces the displayed metadata,
     * and a reply with neither stops playback.
     */
    APIUtil.ResponseListener response_LIVEINFO = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);

            Gson gson = new GsonBuilder().create();
            ResLiveInfo resLiveInfo = gson.fromJson(response, ResLiveInfo.class);
            // Stops when the reply is null or has neither a current track nor a current show;
            // having either one is enough to continue.
            if (resLiveInfo == null || (resLiveInfo.getTracks() == null || resLiveInfo.getTracks().getCurrent() == null) && (resLiveInfo.getShows() == null || resLiveInfo.getShows().getCurrent() == null)) {
                Pause();
                setServiceStop();
            } else {
                try {
                    String albumTitle = "";
                    String title = "";
                    String starts = "";
                    String ends = "";
                    String subTitle = "";
                    String imageURL = "";
                    String genre = "";

                    // The show is used when there is no current track or the track's type is
                    // "livestream"; otherwise the track's metadata gives the title, album, times
                    // and genre.
                    if ((resLiveInfo.getTracks() == null || resLiveInfo.getTracks().getCurrent() == null) || resLiveInfo.getTracks().getCurrent().getType().equals("livestream")) {
                        albumTitle = "Jerusalrem Radio";
                        title = resLiveInfo.getShows().getCurrent().getName();
                        starts = resLiveInfo.getShows().getCurrent().getStarts();
                        ends = resLiveInfo.getShows().getCurrent().getEnds();
                        // The subtitle is the start and end formatted by CommonUtil.setDate,
                        // joined as "start ~ end".
                        subTitle = String.format("%s ~ %s", CommonUtil.setDate(starts), CommonUtil.setDate(ends));
                        // The MAINIMAGE template is filled with the genre plus ".jpg".
                        imageURL = String.format(Constants.getURL(pref.getLocal(), Constants.MAINIMAGE), resLiveInfo.getShows().getCurrent().getGenre() + ".jpg");
                        genre = resLiveInfo.getShows().getCurrent().getGenre();
                    } else {
                        albumTitle = resLiveInfo.getTracks().getCurrent().getMetadata().getAlbum_title();
                        title = resLiveInfo.getTracks().getCurrent().getMetadata().getTrack_title();
                        starts = resLiveInfo.getTracks().getCurrent().getStarts();
                        ends = resLiveInfo.getTracks().getCurrent().getEnds();
                        subTitle = String.format("%s ~ %s", CommonUtil.setDate(starts), CommonUtil.setDate(ends));
                        imageURL = String.format(Constants.getURL(pref.getLocal(), Constants.MAINIMAGE), resLiveInfo.getTracks().getCurrent().getMetadata().getGenre() + ".jpg");
                        genre = resLiveInfo.getTracks().getCurrent().getMetadata().getGenre();
                    }


                    // The new item has no play URL or CT_NO; the stream already playing goes on,
                    // and only the displayed metadata and the next end time change.
                    PlayVO local = new PlayVO();
                    local.setAlbumTitle(albumTitle);
                    local.setPlayTitle(title);
                    local.setPlaySubTitle(subTitle);
                    local.setPlayImageURL(imageURL);
                    local.setPlayType(1);
                    local.setPR_ID(genre);
                    local.setStarts(starts);
                    local.setEnds(ends);

                    // Applied only if the current item is still a prepared type 1 item, so a reply
                    // that arrives after switching to a type 2 item leaves it alone.
                    if (getPrepared() && getType() == 1) {
                        mPlayVO = local;

                        // 이미지가 동일 하더라도 캐싱을 사용 하지 않는다.
                        Picasso.with(Play_Service.this)
                                .load(getImageURL())
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(picassoTarget);

                        // Tells other components to read the new title through the getters.
                        Intent intent = new Intent(PLAY_CHANGE_TITLE);
                        sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    setToastLong("Error : " + e.toString());
                    Pause();
                    setServiceStop();
                }
            }

            // Clearing the latch lets the next expired end time schedule another refresh.
            liveInfo = false;
        }
    };

    APIUtil.ResponseErrorListener response_error_LIVEINFO = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // After a failed request the latch is cleared, so the next tick past the same end time
            // schedules another try 10 seconds later.
            liveInfo = false;
        }
    };

    /** 서비스 종료 */
    public void setServiceStop() {
        mProgressHandler.removeMessages(0);
        Intent intent2 = new Intent(PLAY_STOP);
        sendBroadcast(intent2);
        stopSelf();
        Prepared = false;
    }

    /**
     * 서버에 Playlist 요청
     */
    private void NetworkRequestPlayPrev() {
        if (mPlayVO == null || getType() == 1) {
            return;
        }

        /** 재생 프로그레스바 show */
        Intent intent = new Intent(PLAY_PROGRESS_START);
        sendBroadcast(intent);

        // The PLAYPREV template takes PR_ID and then CT_NO.
        String url = String.format(Constants.getURL(pref.getLocal(), Constants.PLAYPREV), mPlayVO.getPR_ID(), mPlayVO.getCT_NO());
        APIUtil.getHttpRequestVO(this, Request.Method.GET, url, null, null, response_PlayPrev, response_error_PlayPrev);
    }

    /**
     * On status 200 only the first entry of the data list is used; the loop breaks after handing
     * it to setPlay. An empty list with status 200 just hides the spinner.
     */
    APIUtil.ResponseListener response_PlayPrev = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);

            /** 재생 프로그레스바 hide */
            Intent intent = new Intent(PLAY_PROGRESS_STOP);
            sendBroadcast(intent);

            Gson gson = new GsonBuilder().create();
            ResPlay resPlay = gson.fromJson(response, ResPlay.class);

            if (resPlay.getCONTENTS().getStatus() == 200) {
                for (ListenDetailVO vo : resPlay.getCONTENTS().getData()) {
                    PlayVO playVO = new PlayVO();
                    playVO.setAlbumTitle(vo.getPR_NAME());
                    // CT_NAME may hold HTML, so it is rendered to plain text for the title.
                    playVO.setPlayTitle(Html.fromHtml(vo.getCT_NAME()).toString());
                    playVO.setPlaySubTitle(String.format(getString(R.string.Player_title), vo.getCT_HOST()));
                    playVO.setPlayType(2);
                    // The play URL falls back from the download source to the plain URL and then
                    // to the stream source, whichever is first non-empty.
                    playVO.setPlayURL(vo.getCT_SOURCE_DOWNLOAD());
                    if (TextUtils.isEmpty(playVO.getPlayURL())) {
                        playVO.setPlayURL(vo.getCT_SOURCE_URL());
                    }
                    if (TextUtils.isEmpty(playVO.getPlayURL())) {
                        playVO.setPlayURL(vo.getCT_SOURCE_STREAM());
                    }
                    // The artwork URL is the MAINIMAGE template filled with the program's PR_ID
                    // plus ".jpg".
                    playVO.setPlayImageURL(String.format(Constants.getURL(pref.getLocal(), Constants.MAINIMAGE), vo.getPR_ID() + ".jpg"));
                    playVO.setCT_NO(vo.getCT_NO());
                    playVO.setPR_ID(vo.getPR_ID());

                    setPlay(playVO);
                    break;
                }
            } else {
                // Any status other than 200 means there is nothing to move to: the service shows a
                // toast and stops.
                setToast(R.string.Player_prev_empty);
                setServiceStop();
            }
        }
    };

    /**
     * A failed request only hides the spinner and shows a toast; the current item and its playback
     * are left as they are.
     */
    APIUtil.ResponseErrorListener response_error_PlayPrev = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);

            /** 재생 프로그레스바 hide */
            Intent intent = new Intent(PLAY_PROGRESS_STOP);
            sendBroadcast(intent);

            setToast(R.string.network_error2);
        }
    };

    /**
     * 서버에 Playlist 요청
     */
    private void NetworkRequestPlayNext() {
        if (mPlayVO == null || getType() == 1) {
            return;
        }

        /** 재생 프로그레스바 show */
        Intent intent = new Intent(PLAY_PROGRESS_START);
        sendBroadcast(intent);

        // The PLAYNEXT template takes PR_ID and then CT_NO, the same as the prev request.
        String url = String.format(Constants.getURL(pref.getLocal(), Constants.PLAYNEXT), mPlayVO.getPR_ID(), mPlayVO.getCT_NO());
        APIUtil.getHttpRequestVO(this, Request.Method.GET, url, null, null, response_PlayNext, response_error_PlayNext);
    }

    /**
     * Builds the next item the same way the previous-item handler does and loads the first entry
     * with setPlay; other statuses stop the service.
     */
    APIUtil.ResponseListener response_PlayNext = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);

            /** 재생 프로그레스바 hide */
            Intent intent = new Intent(PLAY_PROGRESS_STOP);
            sendBroadcast(intent);

            Gson gson = new GsonBuilder().create();
            ResPlay resPlay = gson.fromJson(response, ResPlay.class);

            if (resPlay.getCONTENTS().getStatus() == 200) {
                for (ListenDetailVO vo : resPlay.getCONTENTS().getData()) {
                    PlayVO playVO = new PlayVO();
                    playVO.setAlbumTitle(vo.getPR_NAME());
                    playVO.setPlayTitle(Html.fromHtml(vo.getCT_NAME()).toString());
                    playVO.setPlaySubTitle(String.format(getString(R.string.Player_title), vo.getCT_HOST()));
                    playVO.setPlayType(2);
                    playVO.setPlayURL(vo.getCT_SOURCE_DOWNLOAD());
                    if (TextUtils.isEmpty(playVO.getPlayURL())) {
                        playVO.setPlayURL(vo.getCT_SOURCE_URL());
                    }
                    if (TextUtils.isEmpty(playVO.getPlayURL())) {
                        playVO.setPlayURL(vo.getCT_SOURCE_STREAM());
                    }
                    playVO.setPlayImageURL(String.format(Constants.getURL(pref.getLocal(), Constants.MAINIMAGE), vo.getPR_ID() + ".jpg"));
                    playVO.setCT_NO(vo.getCT_NO());
                    playVO.setPR_ID(vo.getPR_ID());

                    setPlay(playVO);
                    break;
                }
            } else {
                setToast(R.string.Player_next_empty);
                setServiceStop();
            }
        }
    };

    /**
     * A failed request only hides the spinner and shows a toast; playback state is unchanged.
     */
    APIUtil.ResponseErrorListener response_error_PlayNext = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);

            /** 재생 프로그레스바 hide */
            Intent intent = new Intent(PLAY_PROGRESS_STOP);
            sendBroadcast(intent);

            setToast(R.string.network_error2);
        }
    };

    public void setToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void setToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void setToastLong(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public void setToastLong(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void sendGA(String event) {
        Bundle params = new Bundle();
        sendGA(params, event);
    }
    /**
     * Adds a "Local" parameter mapped from the stored locale constant before logging to Firebase;
     * locales not listed keep the "KR" default.
     */
    public void sendGA(Bundle params, String event) {
        String Local = "KR";
        switch (pref.getLocal()) {
            case Constants.KR:
                Local = "KR";
                break;
            case Constants.CN:
                Local = "CN";
                break;
            case Constants.ES:
                Local = "ES";
                break;
            case Constants.PT:
                Local = "PT";
                break;
        }
        params.putString("Local", Local);

        firebaseAnalytics.logEvent(event, params);
    }

    /**
     * Single-letter codes used only in the onPlayerStateChanged log line; unknown states log "?".
     */
    private static String getStateString(int playbackState) {
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                return "B";
            case ExoPlayer.STATE_ENDED:
                return "E";
            case ExoPlayer.STATE_IDLE:
                return "I";
            case ExoPlayer.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }
}

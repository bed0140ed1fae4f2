/*
 * Hosts a screen's content inside a drawer layout that has a left navigation menu, a right comment
 * drawer and a mini player bar tied to Play_Service. The bar gets its state in two ways.
 * getMiniPlayer pulls it from the bound service, or from a PlayVO stored as JSON in preferences.
 * mRecevier receives the service's broadcasts and updates the seek bar, times, title and play
 * icon. Starting live playback chains two requests: the address response builds a PlayVO with the
 * stream URL, then the live info response fills in the titles and starts the service or tells it
 * to play. The comment drawer loads, writes and deletes comments for the current PR_ID, and each
 * request toggles the shared progress bar.
 */
package giv.kr.jerusalemradio.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.PlayRestart_Service;
import giv.kr.jerusalemradio.Play_Service;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.adapter.CommentAdapter;
import giv.kr.jerusalemradio.network.APIUtil;
import giv.kr.jerusalemradio.util.CommonUtil;
import giv.kr.jerusalemradio.vo.ListenDetailVO;
import giv.kr.jerusalemradio.vo.NoticesVO;
import giv.kr.jerusalemradio.vo.PlayVO;
import giv.kr.jerusalemradio.vo.Tos_Address.ResAddress;
import giv.kr.jerusalemradio.vo.Tos_CommentList.ResCommnetList;
import giv.kr.jerusalemradio.vo.Tos_CommentWrite.ResCommnetWrite;
import giv.kr.jerusalemradio.vo.Tos_LiveInfo.ResLiveInfo;
import giv.kr.jerusalemradio.vo.Tos_Play.ResPlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MiniPlayBaseActivity  extends BaseActivity {
    private String TAG = "MiniPlayBaseActivity";
    protected LayoutInflater inflater;
    private Intent intent;
    private boolean pause = false; // 액티비티 화면이 가려졌을때 리시버 리스너를 받지 않기 위한 플래그

    /**
     * Item the bar plays when the service is not prepared. It is filled from the prepared service,
     * from the preferences JSON, from the address and live info responses, or from a single CT_NO
     * lookup. It is handed to mService.setPlay when playback is requested.
     */
    private PlayVO mPlayVO;

    private DrawerLayout base_drawer;
    private NavigationView base_menu, base_comment;
    private ViewStub base_view;
    private ProgressBar base_progressbar;

    private ImageView miniplayer_prev,
                      miniplayer_play,
                      miniplayer_next,
                      miniplayer_type;
    private TextView miniplayer_title,
                     miniplayer_date,
                     miniplayer_current_time,
                     miniplayer_duration_time;
    private SeekBar miniplayer_seekbar;

    /**
     * Pull to refresh stops its own spinner at once and relies on the shared progress bar while
     * NetworkRequestCOMMENTSLIST reloads the comments for the current program.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            comment_swiperefresh.setRefreshing(false);
            NetworkRequestCOMMENTSLIST();
        }
    };

    /**
     * Which drawer opened last: 1 for base_menu, 2 for base_comment, 0 until either has opened.
     * onDrawerClosed only navigates when it is 1.
     */
    private int DrawerType;
    /**
     * Menu code 101 to 105, recorded by onClick just before it closes the left drawer. It is reset
     * to 0 on every drawer open, so closing the drawer without a menu tap starts nothing.
     */
    private int menuPositon;
    DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Clearing here means a code left over from an earlier open cannot fire on the next
            // close.
            menuPositon = 0;
            if (drawerView.getId() == base_menu.getId()) {
                DrawerType=1; // 왼쪽 메뉴
            } else if (drawerView.getId() == base_comment.getId()) {
                DrawerType=2; // 오른쪽 댓글
                // Opening the comment drawer reloads the list every time, so it always matches the
                // program playing now.
                NetworkRequestCOMMENTSLIST();
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // Navigation waits until the drawer has fully closed. Each case skips the start when
            // this activity already is that screen; for example, tapping menu_02 inside a
            // ListenActivity only closes the drawer.
            if(DrawerType==1) {
                switch (menuPositon) {
                    case 101:
                        if (!(mCtx instanceof MainActivity))
                            startActivity(new Intent(mCtx, MainActivity.class));
                        break;
                    case 102:
                        if (!(mCtx instanceof ListenActivity))
                            startActivity(new Intent(mCtx, ListenActivity.class));
                        break;
                    case 103:
                        if (!(mCtx instanceof PairingActivity))
                            startActivity(new Intent(mCtx, PairingActivity.class));
                        break;
                    case 104:
                        if (!(mCtx instanceof SettingActivity))
                            startActivity(new Intent(mCtx, SettingActivity.class));
                        break;
                    case 105:
                        if (!(mCtx instanceof NoticeActivity))
                            startActivity(new Intent(mCtx, NoticeActivity.class));
                        break;
                }
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * Assigned only in onServiceConnected and set to null on PLAY_STOP. Most player actions check
     * it for null and fall back to mPlayVO.
     */
    protected Play_Service mService; // 서비스 객체
    /**
     * Both unbind sites check this flag and clear it, so unbindService is not called for a
     * connection that has already been released.
     */
    private boolean mBound = false; // 서비스 연결 상태값
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // We've bound to Play_Service, cast the IBinder and get the Play_Service instance
            Play_Service.PlayLocalBinder binder = (Play_Service.PlayLocalBinder) service;
            mService = binder.getService();
            mBound = true;
            // Binding completes asynchronously, so a pending play request (mLivePlay) can only be
            // handed to the service here. startbindservice also redraws the bar from the service.
            startbindservice();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; mService keeps its reference until PLAY_STOP arrives.
            mBound = false;
        }
    };

    /**
     * Stays registered from onCreate to onDestroy, which includes the time the activity spends in
     * the background. The pause flag filters what it reacts to.
     */
    private BroadcastReceiver mRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While paused, every action except PLAY_STOP is ignored. PLAY_STOP is handled further
            // down regardless of pause, so the binding is released even when this screen is
            // hidden.
            if(pause == false) {
                if (intent.getAction().equals(Play_Service.PLAY_START)) {
                    if (mService != null) {
                        miniplayer_seekbar.setMax(mService.getDuration()); // 셋 플레이 했을때 곡 시간을 가져와 최대값을 시크바에 적용
                        miniplayer_seekbar.setProgress(mService.getCurrentPosition());
                        miniplayer_duration_time.setText(mService.getPlayMaxTime());
                        miniplayer_current_time.setText(mService.getPlayPositionTime());
                        miniplayer_play.setBackgroundResource(R.drawable.selector_pause_bt);
                        miniplayer_title.setText(mService.getTitle());
                        miniplayer_date.setText(mService.getSubTitle());
                        setAgainButton();

                        // Type 1 disables prev, next and seeking, dims both arrows to 0.2 alpha
                        // and shows miniplayer_type; any other type restores them. getMiniPlayer
                        // repeats the same rule, once for the service and once for the stored
                        // PlayVO.
                        if(mService.getType() == 1 ) {
                            miniplayer_type.setVisibility(View.VISIBLE);
                            miniplayer_prev.setEnabled(false);
                            miniplayer_next.setEnabled(false);

                            miniplayer_prev.setAlpha(0.2f);
                            miniplayer_next.setAlpha(0.2f);

                            miniplayer_seekbar.setEnabled(false);
                        } else {
                            miniplayer_type.setVisibility(View.GONE);
                            miniplayer_prev.setEnabled(true);
                            miniplayer_next.setEnabled(true);

                            miniplayer_prev.setAlpha(1.0f);
                            miniplayer_next.setAlpha(1.0f);

                            miniplayer_seekbar.setEnabled(true);
                        }
                    }
                } else if (intent.getAction().equals(Play_Service.PLAY_HANDLER)) {
                    // Periodic tick: only progress and current time move, because the maximum was
                    // already set on PLAY_START.
                    if(mService != null) {
                        miniplayer_seekbar.setProgress(mService.getCurrentPosition());
                        miniplayer_current_time.setText(mService.getPlayPositionTime());
                    }
                } else if (intent.getAction().equals(Play_Service.PLAY_PAUSE)) {
                    miniplayer_play.setBackgroundResource(R.drawable.player_icon_play);
                } else if (intent.getAction().equals(Play_Service.PLAY_CHANGE_TITLE)) {
                    if (mService != null) {
                        // The title is replaced only when the service is not prepared or is
                        // playing type 1. A prepared item of another type keeps its own title,
                        // while the image still follows the service.
                        if (!mService.getPrepared() || mService.getType() == 1) {
                            miniplayer_title.setText(mService.getTitle());
                            miniplayer_date.setText(mService.getSubTitle());
                        }

                        setMainImage(mService.getImageURL());
                    }
                } else if(intent.getAction().equals(Play_Service.PLAY_PROGRESS_START)) {
                    startProgressbar();
                } else if(intent.getAction().equals(Play_Service.PLAY_PROGRESS_STOP)) {
                    endProgressbar();
                }
            }

            // Stop resets the bar, unbinds and drops mService. The next tap on play therefore goes
            // through startAudioService again.
            if(intent.getAction().equals(Play_Service.PLAY_STOP)) {
                miniplayer_seekbar.setProgress(0);
                miniplayer_play.setBackgroundResource(R.drawable.player_icon_play);
                endProgressbar();
                if (mBound) {
                    unbindService(mConnection);
                    mBound = false;
                }
                mService = null;
            }
        }
    };

    /**
     * Called once from onCreate and paired with the unregister in onDestroy. The seven actions
     * cover start, periodic ticks, pause, stop, scheduled title changes and the progress bar
     * around them.
     */
    private void setMiniPlayer() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Play_Service.PLAY_START); // 플레이 스타트 신호
        filter.addAction(Play_Service.PLAY_HANDLER); // 플레이 중 시크바 및 시간 업데이트 신호
        filter.addAction(Play_Service.PLAY_PAUSE); // 플레이 중 일시정지 신호
        filter.addAction(Play_Service.PLAY_STOP); // 플레이 종료 신호
        filter.addAction(Play_Service.PLAY_CHANGE_TITLE); // 플레이예약에 의한 타이틀 변경 신호
        filter.addAction(Play_Service.PLAY_PROGRESS_START); // 플레이예약 타이틀 변경시 프로그래스바 생성 신호
        filter.addAction(Play_Service.PLAY_PROGRESS_STOP); // 플레이예약 타이틀 변경 완료시 프로그래스바 제거 신호
        registerReceiver(mRecevier, filter);
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser로 들어오는 값은 오로지 사용자가 터치로 조작한 값만.
            // progress는 adjust에 의해 값이 바뀌거나 터치로 조작한 값 모두
            if (fromUser && mService!=null && mService.getPrepared()) {
                mService.seekTo(progress); // fromUser인 경우만 값을 셋팅해 준다.
                miniplayer_current_time.setText(mService.getPlayPositionTime());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 터치작업 시작
            if (mService!=null && mService.getPrepared()) {
                // Saves whether playback was running in the service's wasPlaying field and pauses
                // while the thumb is dragged, so the audio does not keep running during the drag.
                mService.wasPlaying = mService.isPlaying();
                if (mService.wasPlaying) {
                    mService.Pause();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 터치작업 정료
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This layout supplies the drawer, the stub, the progress bar and the mini player views,
        // so every findViewById below depends on it.
        setContentView(R.layout.activity_miniplayer);

        base_view = findViewById(R.id.base_view);
        base_progressbar = findViewById(R.id.base_progressbar);
        base_drawer = findViewById(R.id.base_drawer);
        base_menu = findViewById(R.id.base_menu);
        base_comment = findViewById(R.id.base_comment);

        miniplayer_prev = findViewById(R.id.miniplayer_prev);
        miniplayer_play = findViewById(R.id.miniplayer_play);
        miniplayer_next = findViewById(R.id.miniplayer_next);
        miniplayer_title = findViewById(R.id.miniplayer_title);
        miniplayer_date = findViewById(R.id.miniplayer_date);
        miniplayer_type = findViewById(R.id.miniplayer_type);
        miniplayer_seekbar = findViewById(R.id.miniplayer_seekbar);
        miniplayer_current_time = findViewById(R.id.miniplayer_current_time);
        miniplayer_duration_time = findViewById(R.id.miniplayer_duration_time);

        // The player buttons share this class's onClick with the menu entries and the comment
        // views.
        miniplayer_prev.setOnClickListener(this);
        miniplayer_play.setOnClickListener(this);
        miniplayer_next.setOnClickListener(this);
        miniplayer_seekbar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        // The drawer listener is what turns menu taps into navigation and comment drawer opens
        // into list loads.
        base_drawer.setDrawerListener(mDrawerListener);
        inflater = LayoutInflater.from(mCtx);
        // Used only to hide the keyboard after a comment is submitted.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        setMenu();
        // Registering here rather than in onStart pairs the receiver with the unregister in
        // onDestroy.
        setMiniPlayer();
    }

    /***********************************
     * 엑티비티 시작
     ***********************************/
    @Override
    protected void onStart() {
        super.onStart();

        // Binds only when the service already runs. bindservice uses BIND_AUTO_CREATE and would
        // otherwise create the service, so creation is left to startAudioService.
        if(CommonUtil.isServiceRunning(MiniPlayBaseActivity.this, Constants.PLAYSERVICE)) {
            if(!mBound) {
                bindservice();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SettingActivity skips comment and bar setup. Everywhere else setConment runs on each
        // resume, so a login made meanwhile changes how the input field behaves.
        if (!(mCtx instanceof SettingActivity)) {
            setConment();
            getMiniPlayer();
        }
        // Cleared only after the bar has been redrawn, so broadcasts resume on top of current
        // values.
        pause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mRecevier);

        // Unbinding happens only when the service is still running and this activity is bound.
        // After PLAY_STOP, mBound is already false.
        if (CommonUtil.isServiceRunning(MiniPlayBaseActivity.this, Constants.PLAYSERVICE)) {
            // Unbind from the service
            if (mBound) {
                unbindService(mConnection);
                mBound = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, the left menu taking priority. Only with both drawers
        // closed does back leave the activity.
        if(base_drawer.isDrawerOpen(base_menu)) {
            LeftMenuClose();
        } else if(base_drawer.isDrawerOpen(base_comment)) {
            RightCommentClose();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A ViewStub can be inflated a single time, so call this once per activity with the screen's
     * layout.
     */
    public void setContent(int resId){
        base_view.setLayoutResource(resId);
        base_view.inflate();
    }

    /**
     * A plain visibility toggle with no count: any endProgressbar call hides the bar, even if
     * another request is still running.
     */
    public void startProgressbar() {
        base_progressbar.setVisibility(View.VISIBLE);
    }

    public void endProgressbar() {
        base_progressbar.setVisibility(View.GONE);
    }

    public void LeftMenuOpen() {
        base_drawer.openDrawer(base_menu);
    }

    public void LeftMenuClose() {
        base_drawer.closeDrawer(base_menu);
    }

    public void RightCommentOpen() {
        base_drawer.openDrawer(base_comment);
    }

    public void RightCommentClose() {
        base_drawer.closeDrawer(base_comment);
    }

    /**
     * Does nothing while the service already plays type 1. Otherwise it marks a pending play and
     * starts the address request, whose live info step uses the flag to start or switch playback.
     */
    public void setLivePlay() {
        if (mService != null && mService.isPlaying() && mService.getType() == 1) {
        } else {
            mLivePlay = true;
            NetworkRequestADDRESS();
        }
    }

    /*****************************************************************************************
     * onClick 클릭 이벤트
     ******************************************************************************************/
    private InputMethodManager imm;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            // 왼쪽 메뉴
            case R.id.menu_01:
                // Menu taps only record a code and close the drawer; the activity is started in
                // onDrawerClosed.
                menuPositon = 101;
                LeftMenuClose();
                break;
            case R.id.menu_02:
                menuPositon = 102;
                LeftMenuClose();
                break;
            case R.id.menu_03:
                menuPositon = 103;
                LeftMenuClose();
                break;
            case R.id.menu_04:
                menuPositon = 104;
                LeftMenuClose();
                break;
            case R.id.menu_05:
                menuPositon = 105;
                LeftMenuClose();
                break;
            case R.id.menu_close:
                LeftMenuClose();
                break;

            // Prev and next are forwarded only when bound. The type 1 rule disables these buttons
            // for that type anyway.
            case R.id.miniplayer_prev:
                if(mService != null)
                    mService.setPrev();
                break;
            case R.id.miniplayer_next:
                if(mService != null)
                    mService.setNext(false);
                break;
            case R.id.miniplayer_play:
                // Decision order. With no service, start it with a pending play, so
                // startbindservice plays mPlayVO once bound. If the service is playing, pause. If
                // it is not prepared, play mPlayVO when it has a URL. If it is prepared but
                // paused, resume.
                if(mService == null) {
                    mLivePlay = true;
                    startAudioService();
                } else if (mService.isPlaying()) {
                    mService.Pause();
                    miniplayer_play.setBackgroundResource(R.drawable.selector_play_bt);
                } else if (!mService.getPrepared()) {
                    // A null mPlayVO makes the tap do nothing; an empty URL only shows
                    // Player_finish.
                    if(mPlayVO != null) {
                        if(TextUtils.isEmpty(mPlayVO.getPlayURL())) {
                            setToast(R.string.Player_finish);
                        } else {
                            mLivePlay = true;
                            mService.setPlay(mPlayVO);
                        }
                    }
                } else {
                    mService.Play();
                }
                break;

            // 댓글
            case R.id.comment_submit:
                // An empty field is rejected before any request; the keyboard is hidden only for
                // real submissions.
                String impression = comment_impression.getText().toString();
                if(TextUtils.isEmpty(impression)) {
                    setToast(R.string.Comment_empty);
                } else {
                    imm.hideSoftInputFromWindow(comment_impression.getWindowToken(), 0); // 댓글작성시 키보드창을 닫는다.
                    // The program id comes from the prepared service when there is one, and
                    // otherwise from mPlayVO.
                    if(mService != null && mService.getPrepared()) {
                        NetworkRequestCOMMENTSWRITE(mService.getPR_ID(), impression);
                    } else {
                        NetworkRequestCOMMENTSWRITE(mPlayVO.getPR_ID(), impression);
                    }
                }
                break;
            // This click only arrives when setConment gave the field a listener, which it does
            // only when the user is not logged in. Tapping the field then opens login instead of
            // the keyboard.
            case R.id.comment_impression:
                startActivity(intent = new Intent(mCtx, LoginActivity.class));
                break;
            case R.id.comment_openborad:
                // Opening the board needs a login. The program id is taken from the service first,
                // then from mPlayVO; if neither yields one, an error toast is shown.
                if(!pref.getAuto_login_success()) {
                    startActivity(intent = new Intent(mCtx, LoginActivity.class));
                } else {
                    String PR_ID = null;
                    if (mService != null && mService.getPrepared()) {
                        PR_ID = mService.getPR_ID();
                    } else if (mPlayVO != null) {
                        PR_ID = mPlayVO.getPR_ID();
                    }

                    if (!TextUtils.isEmpty(PR_ID)) {
                        intent = new Intent(mCtx, BoradActivity.class);
                        intent.putExtra("PR_ID", PR_ID);
                        startActivity(intent);
                    } else {
                        setToast(getString(R.string.Comment_borad_error));
                    }
                }
                break;
        }
    }

    /**
     * Comment drawer views, looked up again in setConment on each resume. The adapter is created
     * on the first non-empty comment response and reused after that.
     */
    private CommentAdapter mCommentAdapter;
    private LinearLayout comment_notice;
    private ListView comment_listview;
    private EditText comment_impression;
    private SwipeRefreshLayout comment_swiperefresh;

    /**
     * Runs once in onCreate, so a later change to pref.getLocal only shows up in the next activity
     * created.
     */
    private void setMenu() {
        base_menu.findViewById(R.id.menu_01).setOnClickListener(this);
        base_menu.findViewById(R.id.menu_02).setOnClickListener(this);
        base_menu.findViewById(R.id.menu_03).setOnClickListener(this);
        base_menu.findViewById(R.id.menu_04).setOnClickListener(this);

        // menu_05 is shown and clickable only when pref.getLocal() is KR. Otherwise its listener is
        // removed as well as hidden.
        if(pref.getLocal()==Constants.KR) {
            base_menu.findViewById(R.id.menu_05).setVisibility(View.VISIBLE);
            base_menu.findViewById(R.id.menu_05).setOnClickListener(this);
        } else {
            base_menu.findViewById(R.id.menu_05).setVisibility(View.GONE);
            base_menu.findViewById(R.id.menu_05).setOnClickListener(null);
        }
        base_menu.findViewById(R.id.menu_close).setOnClickListener(this);
    }

    /**
     * Looks up the comment drawer views and wires their listeners. Login state decides the input
     * field: when logged out it cannot take focus, and a tap goes to onClick's login case.
     */
    private void setConment() {
        comment_notice = base_comment.findViewById(R.id.comment_notice);
        comment_listview = base_comment.findViewById(R.id.comment_listview);
        comment_impression = base_comment.findViewById(R.id.comment_impression);
        comment_swiperefresh = base_comment.findViewById(R.id.comment_swiperefresh);
        comment_swiperefresh.setOnRefreshListener(onRefreshListener);

        base_comment.findViewById(R.id.comment_submit).setOnClickListener(this); // 입력 버튼
        findViewById(R.id.comment_openborad).setOnClickListener(this);

        // Logged out: the field is unfocusable and clickable into login. Logged in: normal typing,
        // and the listener is removed so taps no longer open login.
        if(!pref.getAuto_login_success()) {
            comment_impression.setFocusableInTouchMode(false);
            comment_impression.setOnClickListener(this);
        } else {
            comment_impression.setFocusableInTouchMode(true);
            comment_impression.setOnClickListener(null);
        }

        // 댓글 스크롤시 왼쪽 드로어 방지
        comment_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // While the list moves, the drawers are locked open and the left menu is closed, so
                // a horizontal part of the scroll cannot pull out the menu or shut the comment
                // drawer. The lock is lifted once scrolling stops.
                if(scrollState == SCROLL_STATE_IDLE)
                    base_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                else {
                    base_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                    LeftMenuClose();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Locks the drawers on the first drag movement, before the scroll state changes. Returning
        // false lets the list still process the touch and scroll.
        comment_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    base_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                    LeftMenuClose();
                }
                return false;
            }
        });

        // Lifting the finger on the refresh layout unlocks the drawers, which covers drags that
        // end without the list reporting idle. Returning false keeps normal pull to refresh
        // handling.
        comment_swiperefresh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    base_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                return false;
            }
        });
    }
    /**
     * Redraws the bar from the prepared service when there is one, otherwise from the PlayVO saved
     * in preferences. The seek bar stays disabled until the type rule below decides, so no seek
     * lands while values are half set.
     */
    private void getMiniPlayer() {
        miniplayer_seekbar.setEnabled(false); // 미니플레이어에 셋 되는존안 시크바 터치 막는다.

        // An unprepared or missing service falls through to the stored item, so the bar still
        // shows what the next play tap would start.
        if(mService != null && mService.getPrepared()) {
            miniplayer_seekbar.setMax(mService.getDuration());
            miniplayer_seekbar.setProgress(mService.getCurrentPosition());
            miniplayer_duration_time.setText(mService.getPlayMaxTime());
            miniplayer_current_time.setText(mService.getPlayPositionTime());

            if (mService.isPlaying()) {
                miniplayer_play.setBackgroundResource(R.drawable.player_icon_pause);
            } else {
                miniplayer_play.setBackgroundResource(R.drawable.player_icon_play);
            }

            miniplayer_title.setText(mService.getTitle());
            miniplayer_date.setText(mService.getSubTitle());
            setAgainButton();

            if(mService.getType() == 1) {
                setMainImage(mService.getImageURL());
                miniplayer_type.setVisibility(View.VISIBLE);
                miniplayer_prev.setEnabled(false);
                miniplayer_next.setEnabled(false);

                miniplayer_prev.setAlpha(0.2f);
                miniplayer_next.setAlpha(0.2f);

                miniplayer_seekbar.setEnabled(false);
            } else {
                miniplayer_type.setVisibility(View.GONE);
                miniplayer_prev.setEnabled(true);
                miniplayer_next.setEnabled(true);

                miniplayer_prev.setAlpha(1.0f);
                miniplayer_next.setAlpha(1.0f);

                miniplayer_seekbar.setEnabled(true);
            }

            // Copying the service's item keeps later play taps and comment lookups pointing at
            // what the service holds.
            if(mService.getPlay() != null) {
                mPlayVO = mService.getPlay();
            }
        } else {
            // Without a prepared service the icon always shows play. A stored JSON replaces
            // mPlayVO; an empty preference keeps whatever mPlayVO already held, for example an
            // item built by the address response.
            miniplayer_play.setBackgroundResource(R.drawable.player_icon_play);
            if(!TextUtils.isEmpty(pref.getPlay_VO())) {
                mPlayVO = new Gson().fromJson(pref.getPlay_VO(), PlayVO.class);
            }

            if(mPlayVO != null) {
                miniplayer_title.setText(mPlayVO.getPlayTitle());
                miniplayer_date.setText(mPlayVO.getPlaySubTitle());

                // Here the type comes from the stored PlayVO rather than from the service, with
                // the same disabling rule.
                if(mPlayVO.getPlayType() == 1) {
                    miniplayer_type.setVisibility(View.VISIBLE);
                    miniplayer_prev.setEnabled(false);
                    miniplayer_next.setEnabled(false);

                    miniplayer_prev.setAlpha(0.2f);
                    miniplayer_next.setAlpha(0.2f);

                    miniplayer_seekbar.setEnabled(false);
                } else {
                    miniplayer_type.setVisibility(View.GONE);
                    miniplayer_prev.setEnabled(true);
                    miniplayer_next.setEnabled(true);

                    miniplayer_prev.setAlpha(1.0f);
                    miniplayer_next.setAlpha(1.0f);

                    miniplayer_seekbar.setEnabled(true);
                }
            }
        }
    }

    /**
     * Hook run on each redraw from the service and on PLAY_START; it is empty here, so only an
     * override gives it an effect.
     */
    public void setAgainButton() {

    }

    /**
     * Hook that receives the program image URL, or null when no live info is available; it is
     * empty here.
     */
    public void setMainImage(String url) {

    }

    /**
     * Acts only when the service is not yet running. From API 26 it starts PlayRestart_Service in
     * the foreground, and on earlier versions it starts Play_Service directly; either way it then
     * binds Play_Service. When the service already runs, nothing happens here, not even a bind.
     */
    protected void startAudioService() {
        if (!CommonUtil.isServiceRunning(MiniPlayBaseActivity.this, Constants.PLAYSERVICE)) {
            Log.i(TAG, "startPlayService");
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final Intent serviceIntent = new Intent(mCtx, PlayRestart_Service.class);
                // setPackage keeps the intent within this application's package.
                serviceIntent.setPackage(getPackageName());
                startForegroundService(serviceIntent);
            } else {
                final Intent serviceIntent = new Intent(mCtx, Play_Service.class);
                serviceIntent.setPackage(getPackageName());
                startService(serviceIntent);
            }

            // The bind result arrives in mConnection, whose callback runs startbindservice and
            // plays a pending item.
            if (!mBound) {
                bindservice();
            }
        }
    }

    /**
     * BIND_AUTO_CREATE creates Play_Service if it is not running. The connection is reported
     * asynchronously through mConnection.
     */
    private void bindservice() {
        Intent intent = new Intent(this, Play_Service.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs after each successful bind. A pending play with a non-empty URL goes to the service and
     * clears the flag. An empty URL only shows a toast, and a null mPlayVO does nothing; in both
     * cases the flag stays set. The bar is redrawn in every case.
     */
    protected void startbindservice() {
        if(mLivePlay) {
            if(mPlayVO != null) {
                if(TextUtils.isEmpty(mPlayVO.getPlayURL())) {
                    setToast(R.string.Player_finish);
                } else {
                    mService.setPlay(mPlayVO);
                    mLivePlay = false;
                }
            }
        }
        getMiniPlayer();
    }

    /********************************************************************************************
     * 라이브 정보 ( 채널, 타이틀 API )
     ********************************************************************************************/
    private boolean mLivePlay = false;

    /**
     * First step of the live chain: a plain GET with no headers or parameters to the ADDRESS URL
     * for the current locale.
     */
    protected void NetworkRequestADDRESS() {
        startProgressbar();

        String REQ_URL = Constants.getURL(pref.getLocal(), Constants.ADDRESS);

        APIUtil.getHttpRequestVO(mCtx, Request.Method.GET, REQ_URL, null, null, response_ADDRESS, response_error_ADDRESS);
    }

    APIUtil.ResponseListener response_ADDRESS = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            endProgressbar();
            ResAddress mResAddress = new GsonBuilder().create().fromJson(response, ResAddress.class);
            // A new PlayVO is built and live info fetched only when getOnlineType is at least 1.
            // Otherwise the response is parsed and dropped, and mPlayVO is left as it was.
            if (CommonUtil.getOnlineType(mCtx) >= 1) {
                mPlayVO = new PlayVO();
                // Quality 0 takes the high quality URL; any other value takes the low one.
                if(pref.getQuality() == 0) {
                    // 고음질
                    mPlayVO.setPlayURL(mResAddress.getHigh_Quality());
                } else {
                    // 저음질
                    mPlayVO.setPlayURL(mResAddress.getLow_Quality());
                }

                // The progress bar was hidden just above and is shown again by the next request.
                NetworkRequestLIVEINFO(mResAddress.getLive_info());
            }
        }
    };

    /**
     * Every error listener here hides the progress bar and shows network_error2. A failed address
     * request ends the chain, so the pending play flag stays as it was.
     */
    APIUtil.ResponseErrorListener response_error_ADDRESS = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            endProgressbar();
            setToast(R.string.network_error2);
        }
    };

    /**
     * An empty URL ends the chain silently. Otherwise the URL is saved to preferences before the
     * request is sent.
     */
    private void NetworkRequestLIVEINFO(String REQ_URL) {
        if (TextUtils.isEmpty(REQ_URL)) return;

        pref.setLiveInfo(REQ_URL);
        startProgressbar();
        APIUtil.getHttpRequestVO(mCtx, Request.Method.GET, REQ_URL, null, null, response_LIVEINFO, response_error_LIVEINFO);
    }

    APIUtil.ResponseListener response_LIVEINFO = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            endProgressbar();
            // Parsed with a fresh Gson each time. A null result takes the "no current info" branch
            // below.
            ResLiveInfo mResLiveInfo = new GsonBuilder().create().fromJson(response, ResLiveInfo.class);

            String mImageURL = null;
            String mTitle = null;
            String mSubTitle = null;
            String mAlbumTitle = null;
            String mPR_ID = null;
            String mStarts = null;
            String mEnds = null;

            // Neither a current track nor a current show is available. The bar shows
            // Player_finish, unless a prepared service of a type other than 1 keeps its own title;
            // the type badge and image are cleared in both cases.
            if (mResLiveInfo == null
                    || ((mResLiveInfo.getTracks() == null || mResLiveInfo.getTracks().getCurrent() == null)
                    && ((mResLiveInfo.getShows() == null || mResLiveInfo.getShows().getCurrent() == null)))) {
                if(mService != null && mService.getPrepared() && mService.getType() != 1) {
                } else {
                    miniplayer_title.setText(getString(R.string.Player_finish));
                }
                miniplayer_type.setVisibility(View.GONE);
                setMainImage(null);
            } else {
                try {
                    // The current show is used when there is no current track or the track's type
                    // is "livestream"; otherwise the track metadata is used. Both paths fill the
                    // same seven values, and the genre serves both as PR_ID and as the image file
                    // name. For example, genre "abc" gives the MAINIMAGE URL formatted with
                    // "abc.jpg".
                    if(mResLiveInfo.getTracks() == null || mResLiveInfo.getTracks().getCurrent() == null || mResLiveInfo.getTracks().getCurrent().getType().equals("livestream")) {
                        mAlbumTitle = "Jerusalrem Radio";
                        mTitle =  mResLiveInfo.getShows().getCurrent().getName();

                        String starts = mResLiveInfo.getShows().getCurrent().getStarts();
                        String ends = mResLiveInfo.getShows().getCurrent().getEnds();

                        // The subtitle reads "start ~ end", with each end of the range passed
                        // through CommonUtil.setDate.
                        mSubTitle = String.format("%s ~ %s", CommonUtil.setDate(starts), CommonUtil.setDate(ends));
                        mImageURL = String.format(Constants.getURL(pref.getLocal(), Constants.MAINIMAGE), mResLiveInfo.getShows().getCurrent().getGenre() + ".jpg");
                        mPR_ID = mResLiveInfo.getShows().getCurrent().getGenre();

                        mStarts =  starts;
                        mEnds = ends;
                    } else {
                        mAlbumTitle = mResLiveInfo.getTracks().getCurrent().getMetadata().getAlbum_title(); // 채널 ( PR_NAME )
                        mTitle =  mResLiveInfo.getTracks().getCurrent().getMetadata().getTrack_title(); // 타이틀 ( CT_NAME )

                        String starts = mResLiveInfo.getTracks().getCurrent().getStarts();
                        String ends = mResLiveInfo.getTracks().getCurrent().getEnds();

                        mSubTitle = String.format("%s ~ %s", CommonUtil.setDate(starts), CommonUtil.setDate(ends));
                        mImageURL = String.format(Constants.getURL(pref.getLocal(), Constants.MAINIMAGE), mResLiveInfo.getTracks().getCurrent().getMetadata().getGenre() + ".jpg");
                        mPR_ID = mResLiveInfo.getTracks().getCurrent().getMetadata().getGenre();

                        mStarts =  starts;
                        mEnds = ends;
                    }

                    // mPlayVO here is the item the address response created just before issuing
                    // this request. It is now completed and marked as type 1.
                    mPlayVO.setAlbumTitle(mAlbumTitle);
                    mPlayVO.setPlayTitle(mTitle);
                    mPlayVO.setPlaySubTitle(mSubTitle);
                    mPlayVO.setPlayImageURL(mImageURL);
                    mPlayVO.setPlayType(1);
                    mPlayVO.setPR_ID(mPR_ID);
                    mPlayVO.setStarts(mStarts);
                    mPlayVO.setEnds(mEnds);

                    // With no service the bar shows the new title directly. With a service, the
                    // title is left to the receiver and getMiniPlayer.
                    if(mService == null) {
                        miniplayer_title.setText(mPlayVO.getPlayTitle());
                        miniplayer_date.setText(mPlayVO.getPlaySubTitle());
                    }
                    setMainImage(mImageURL);

                    // A CT_NO extra in the launching intent takes priority. It is removed before
                    // use, so a later live info response does not replay it, and that single item
                    // is fetched and played instead of the stream.
                    if(!TextUtils.isEmpty(getIntent().getStringExtra("CT_NO"))) {
                        String CT_NO = getIntent().getStringExtra("CT_NO");
                        getIntent().removeExtra("CT_NO");
                        NetworkRequestPlayCT_NO(CT_NO);
                    } else if(TextUtils.isEmpty(mPlayVO.getPlayURL())) {
                        setToast(R.string.Player_finish);
                        miniplayer_title.setText(getString(R.string.Player_finish));
                        miniplayer_type.setVisibility(View.GONE);
                    } else {
                        // No service: it is started only when getOnlineType is exactly 1 or a play
                        // is pending. The flag is then reset from whether a title exists, so after
                        // binding startbindservice plays only a titled item.
                        if (mService == null) {
                            if (CommonUtil.getOnlineType(mCtx) == 1 || mLivePlay == true) {
                                miniplayer_title.setText(mPlayVO.getPlayTitle());
                                miniplayer_date.setText(mPlayVO.getPlaySubTitle());

                                if(TextUtils.isEmpty(mTitle)) {
                                    mLivePlay = false;
                                } else {
                                    mLivePlay = true;
                                }
                                startAudioService();
                            }
                        } else {
                            // Service present: it switches to the new item when it is idle with
                            // getOnlineType 1, or when a play is pending. The flag is cleared
                            // either way, so a stale request cannot fire later.
                            if ((!mService.isPlaying() && CommonUtil.getOnlineType(mCtx) == 1) || mLivePlay) {
                                mService.setPlay(mPlayVO);
                                getMiniPlayer();
                            }
                            mLivePlay = false;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the nested response, such as a missing show or
                    // metadata, is shown in a long toast. The display then falls back the same way
                    // as the empty case above.
                    setToastLong("Error : " + e.toString());
                    if(mService != null && mService.getPrepared() && mService.getType() != 1 ) {

                    } else {
                        miniplayer_title.setText(getString(R.string.Player_finish));
                    }

                    miniplayer_type.setVisibility(View.GONE);
                    setMainImage(null);
                }
            }
        }
    };

    APIUtil.ResponseErrorListener response_error_LIVEINFO = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            endProgressbar();
            setToast(R.string.network_error2);
        }
    };

    /********************************************************************************************
     * 청취목록 CT_NO 개별 재생
     ********************************************************************************************/
    public void NetworkRequestPlayCT_NO(String CT_NO) {
        // Fetches one listening item; the CT_NO is formatted into the PLAYCURRENT URL.
        startProgressbar();
        String REQ_URL = Constants.getURL(pref.getLocal(), Constants.PLAYCURRENT);
        REQ_URL = String.format(REQ_URL, CT_NO);
        APIUtil.getHttpRequestVO(MiniPlayBaseActivity.this, Request.Method.GET, REQ_URL, null, null, response_PlayCT_NO, response_error_PlayCT_NO);
    }

    /**********************
     * 청취목록 하나 재생 리스너
     **********************/
    APIUtil.ResponseListener response_PlayCT_NO = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            endProgressbar();
            ResPlay mResPlay = new GsonBuilder().create().fromJson(response, ResPlay.class);
            // Only status 200 is handled; any other status just hides the progress bar.
            if (mResPlay.getCONTENTS().getStatus()==200) {
                // 첫 번째 항목만 재생한다.
                Iterator<ListenDetailVO> iterator = mResPlay.getCONTENTS().getData().iterator();
                if(iterator.hasNext()) {
                    ListenDetailVO vo = iterator.next();
                    mPlayVO = new PlayVO();
                    mPlayVO.setAlbumTitle(vo.getPR_NAME());
                    // Html.fromHtml turns the HTML-formatted CT_NAME into plain text for display.
                    mPlayVO.setPlayTitle(Html.fromHtml(vo.getCT_NAME()).toString());
                    mPlayVO.setPlaySubTitle(String.format(getString(R.string.Player_title), vo.getCT_HOST()));
                    mPlayVO.setPlayType(2);

                    // URL fallback order: download source, then source URL, then stream. Each
                    // later source is used only while the URL is still empty.
                    mPlayVO.setPlayURL(vo.getCT_SOURCE_DOWNLOAD());
                    if(TextUtils.isEmpty(mPlayVO.getPlayURL())) {
                        mPlayVO.setPlayURL(vo.getCT_SOURCE_URL());
                    }

                    if(TextUtils.isEmpty(mPlayVO.getPlayURL())) {
                        mPlayVO.setPlayURL(vo.getCT_SOURCE_STREAM());
                    }

                    mPlayVO.setPlayImageURL(String.format(Constants.getURL(pref.getLocal(), Constants.MAINIMAGE), vo.getPR_ID() + ".jpg"));

                    mPlayVO.setCT_NO(vo.getCT_NO());
                    mPlayVO.setPR_ID(vo.getPR_ID());

                    // The item's program detail screen opens alongside playback.
                    Intent mintent = new Intent(mCtx, ListenDetailActivity.class);
                    mintent.putExtra("PR_ID", vo.getPR_ID());
                    mintent.putExtra("PR_NAME", vo.getPR_NAME());
                    mintent.putExtra("PR_THUMBS", vo.getPR_THUMB());
                    startActivity(mintent);
                }

                // Playback is requested even when the data list is empty, in which case mPlayVO
                // keeps its previous item. With no service, the pending flag makes
                // startbindservice play it once bound.
                if(mService == null) {
                    mLivePlay = true;
                    startAudioService();
                } else {
                    mService.setPlay(mPlayVO);
                }
            }
        }
    };

    APIUtil.ResponseErrorListener response_error_PlayCT_NO = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            endProgressbar();
            setToast(R.string.network_error2);
        }
    };



    /********************************************************************************************
     * 레이더 채널 댓글 목록 & 공지 ( 타이틀명 & API 호출 )
     ********************************************************************************************/
    private void NetworkRequestCOMMENTSLIST() {
        // Chooses the program whose comments to load: the prepared service's PR_ID and album
        // title, or else mPlayVO's. A PlayVO without a PR_ID shows Player_commnet_null. No PlayVO
        // at all shows Player_finish and closes the comment drawer.
        if(mService != null && mService.getPrepared()) {
            NetworkRequestCOMMENTSLIST(mService.getPR_ID());
            ((TextView)base_comment.findViewById(R.id.comment_title)).setText(mService.getAlbumTitle());
        } else {
            if(mPlayVO != null) {
                if(mPlayVO.getPR_ID() != null) {
                    NetworkRequestCOMMENTSLIST(mPlayVO.getPR_ID());
                    ((TextView)base_comment.findViewById(R.id.comment_title)).setText(mPlayVO.getAlbumTitle());
                } else {
                    setToast(R.string.Player_commnet_null);
                }
            } else {
                setToast(R.string.Player_finish);
                RightCommentClose();
            }
        }
    }

    /**
     * The pr_id is formatted into the COMMENTSLIST URL; the response carries both the comments and
     * the notices for that program.
     */
    private void NetworkRequestCOMMENTSLIST(String pr_id) {
        startProgressbar();
        // Old notices are removed before the request, so the response appends a fresh set instead
        // of duplicating it.
        comment_notice.removeAllViews();
        String REQ_URL = Constants.getURL(pref.getLocal(), Constants.COMMENTSLIST);
        REQ_URL = String.format(REQ_URL, pr_id);
        APIUtil.getHttpRequestVO(mCtx, Request.Method.GET, REQ_URL, null, null, response_COMMENTSLIST, response_error_COMMENTSLIST);
    }

    /**********************
     * 레이더 채널 댓글 목록 & 공지 리스너
     **********************/
    APIUtil.ResponseListener response_COMMENTSLIST = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            endProgressbar();
            ResCommnetList mResCommnetList = new GsonBuilder().create().fromJson(response, ResCommnetList.class);
            // Stops the swipe spinner here as well, in case a refresh gesture started it again
            // while the request was running.
            comment_swiperefresh.setRefreshing(false);

            // A non-empty comment list creates the adapter the first time and refreshes it
            // afterwards, passing the member id and type along.
            if (mResCommnetList.getCOMMENTS().getStatus()==200 && mResCommnetList.getCOMMENTS().getData() != null && mResCommnetList.getCOMMENTS().getData().size()>0) {
                if (mCommentAdapter == null) {
                    mCommentAdapter = new CommentAdapter(mCtx, mResCommnetList.getCOMMENTS().getData(), pref.getMb_id(), pref.getMb_type());
                    mCommentAdapter.setDeleteClick(commentsDeleteClickListener);
                    comment_listview.setAdapter(mCommentAdapter);
                }  else {
                    mCommentAdapter.refreshDataFilter(mResCommnetList.getCOMMENTS().getData(), pref.getMb_id(), pref.getMb_type());
                }
            } else {
                // An empty or non-200 result clears an existing adapter. If no adapter has been
                // created yet, the list simply stays empty.
                if (mCommentAdapter != null) mCommentAdapter.refreshDataFilter(new ArrayList<>(), pref.getMb_id(), pref.getMb_type());
            }

            // One item_notice view is inflated and appended per notice, with its title and
            // content.
            if (mResCommnetList.getNOTICES().getStatus()==200 && mResCommnetList.getNOTICES().getData() != null && mResCommnetList.getNOTICES().getData().size() > 0) {
                for(NoticesVO vo : mResCommnetList.getNOTICES().getData()) {
                    View v = inflater.inflate(R.layout.item_notice, null, false);
                    ((TextView)v.findViewById(R.id.item_notice_name)).setText(vo.getB_TITLE());
                    ((TextView)v.findViewById(R.id.item_notice_content)).setText(vo.getB_CONTENT());
                    comment_notice.addView(v);
                }
            }
        }
    };

    APIUtil.ResponseErrorListener response_error_COMMENTSLIST = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            endProgressbar();
            setToast(R.string.network_error2);
        }
    };

    /********************************************************************************************
     * 레이더 채널 댓글 작성
     ********************************************************************************************/
    private void NetworkRequestCOMMENTSWRITE(String PR_ID, String MESSAGE) {
        startProgressbar();

        // The member token travels as an MB_TOKEN header. The program id, member id and message go
        // as parameters of the POST.
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("MB_TOKEN", pref.getMb_token());

        HashMap<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("PR_ID", PR_ID);
        queryParams.put("MB_ID", pref.getMb_id());
        queryParams.put("PR_CO_CONTENT", MESSAGE);

        String REQ_URL = Constants.getURL(pref.getLocal(), Constants.COMMENTSWRITE);

        APIUtil.getHttpRequestVO(mCtx, Request.Method.POST, REQ_URL, headerParams, queryParams, response_COMMENTSWRITE, response_error_COMMENTSWRITE);
    }

    /**********************
     * 레이더 채널 댓글 작성 리스너
     **********************/
    APIUtil.ResponseListener response_COMMENTSWRITE = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            endProgressbar();
            ResCommnetWrite mResCommnetWrite = new GsonBuilder().create().fromJson(response, ResCommnetWrite.class);

            // Success clears the input and reloads the list. Any other status is taken as a login
            // problem and opens LoginActivity.
            if (mResCommnetWrite.getStatus()==200) {
                comment_impression.setText("");
                // 데이터 불러오기
                NetworkRequestCOMMENTSLIST();
            } else {
                // TOKEN ERROR
                startActivity(new Intent(mCtx, LoginActivity.class));
            }
        }
    };

    APIUtil.ResponseErrorListener response_error_COMMENTSWRITE = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            endProgressbar();
            setToast(R.string.network_error2);
        }
    };

    /********************************************************************************************
     * 레이더 채널 댓글 삭제
     ********************************************************************************************/
    View.OnClickListener commentsDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Expects the clicked view's tag to be the comment id as a String; the request runs
            // only after the dialog is confirmed.
            final String PR_CO_ID = (String) view.getTag();
            new AlertDialog.Builder(mCtx).setTitle(R.string.common_noti)
                    .setMessage(R.string.Comment_delete_message)
                    .setPositiveButton(getString(R.string.common_delete),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int which) {
                                    NetworkRequestCOMMENTSDELETE(PR_CO_ID);
                                    // The dialog is dismissed after the request has been queued;
                                    // cancel has no other handler attached.
                                    dialog.cancel();
                                }
                            }).setNegativeButton(getString(R.string.common_cancel), null).create().show();
        }
    };

    private void NetworkRequestCOMMENTSDELETE(String PR_CO_ID) {
        startProgressbar();

        // Same token header as writing. The comment id is formatted into the COMMENTSDELETE URL,
        // and only MB_ID is sent as a parameter.
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("MB_TOKEN", pref.getMb_token());

        HashMap<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("MB_ID", pref.getMb_id());
        String REQ_URL = Constants.getURL(pref.getLocal(), Constants.COMMENTSDELETE);
        REQ_URL = String.format(REQ_URL, PR_CO_ID);

        APIUtil.getHttpRequestVO(mCtx, Request.Method.POST, REQ_URL, headerParams, queryParams, response_COMMENTSDELETE, response_error_COMMENTSDELETE);
    }

    /**********************
     * 레이더 채널 댓글 삭제 리스너
     **********************/
    APIUtil.ResponseListener response_COMMENTSDELETE = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            endProgressbar();
            ResCommnetWrite mResCommnetWrite = new GsonBuilder().create().fromJson(response, ResCommnetWrite.class);

            // Same handling as a write, without clearing the input: status 200 reloads the list,
            // and anything else opens login.
            if (mResCommnetWrite.getStatus()==200) {
                // 데이터 불러오기
                NetworkRequestCOMMENTSLIST();
            } else {
                // TOKEN ERROR
                startActivity(new Intent(mCtx, LoginActivity.class));
            }
        }
    };

    APIUtil.ResponseErrorListener response_error_COMMENTSDELETE = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            endProgressbar();
            setToast(R.string.network_error2);
        }
    };
}

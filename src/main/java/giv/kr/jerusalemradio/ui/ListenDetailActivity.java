/*
 * Shows the contents of one radio program as a paged list and plays a tapped item through the
 * audio service of MiniPlayBaseActivity. onCreate reads the program id, name and thumbnail from
 * the launching intent and requests page 0. Each successful answer adds a header view whenever the
 * program info block has status 200. It then appends rows to the adapter and matching PlayVO
 * entries to playList, so list rows and playList keep one order. Scrolling to the end while idle
 * asks for the next page, and the loading flag stops a second request from starting while one is
 * pending.
 */
package giv.kr.jerusalemradio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.adapter.ListenDetailAdapter;
import giv.kr.jerusalemradio.network.APIUtil;
import giv.kr.jerusalemradio.network.VolleyInstance;
import giv.kr.jerusalemradio.util.SchemeUtils;
import giv.kr.jerusalemradio.vo.ListenDetailVO;
import giv.kr.jerusalemradio.vo.PlayVO;
import giv.kr.jerusalemradio.vo.Tos_ProgramDetailList.ResProgramDetailList;

import java.util.ArrayList;

/** 들어보기 상세 **/
public class ListenDetailActivity extends MiniPlayBaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private TextView listen_detail_title;
    private ListView listen_detail_listview;
    private ListenDetailAdapter mListenDetailAdapter;

    /**
     * Next page index to request; starts at 0 and grows by one after each successful content page.
     */
    private int page = 0;
    /**
     * Last page value reported by the server's pagination; paging continues while page is at most
     * this number.
     */
    private int total = 0;
    private boolean lastItemVisibleFlag = false;
    /** A page has been asked for and its answer has not come yet. */
    private boolean loading = false;


    private String PR_ID;
    private String PR_NAME;
    private String PR_THUMBS;

    /**
     * Program name from the latest program info, copied into every PlayVO built afterwards; stays
     * empty until an answer carries program info.
     */
    private String alum_title = "";
    /**
     * Playback items for the content rows; onItemClick maps list row n to index n - 1 because row
     * 0 is treated as the header.
     */
    private ArrayList<PlayVO> playList;
    /**
     * Play request held while the audio service is being started; -1 means none, and
     * startbindservice consumes and resets it.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_listen_detail);
        activityArrayList.add(this);
        listen_detail_title = findViewById(R.id.listen_detail_title);
        listen_detail_listview = findViewById(R.id.listen_detail_listview);

        listen_detail_listview.setOnItemClickListener(this);
        listen_detail_listview.setOnScrollListener(this);

        findViewById(R.id.listen_detail_menu).setOnClickListener(this);
        findViewById(R.id.listen_detail_comment).setOnClickListener(this);

        // PR_THUMBS is later used for each play item's image, rather than the thumbnail returned
        // by the server.
        PR_ID = getIntent().getStringExtra("PR_ID");
        PR_NAME = getIntent().getStringExtra("PR_NAME");
        PR_THUMBS = getIntent().getStringExtra("PR_THUMBS");

        listen_detail_title.setText(PR_NAME);
        playList = new ArrayList<PlayVO>();
        // The first request uses page 0; later pages come only from scrolling.
        NetworkRequestPROGRAMDETAILLIST(PR_ID);
    }

    @Override
    public void onBackPressed() {
        // 남은 액티비티가 없으면 메인화면을 띄우고 현재 화면을 닫는다.
        if (activityArrayList != null && activityArrayList.size() <= 1) {
            Intent intent = new Intent(mCtx, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.listen_detail_menu:
                LeftMenuOpen();
                break;
            case R.id.listen_detail_comment:
                RightCommentOpen();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Acts only once scrolling has stopped with the last row visible and no request pending,
        // so one fling fires at most one request.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemVisibleFlag && !loading) {
            // With total 2, requests go out for pages 0, 1 and 2; after page 2 succeeds, page
            // becomes 3 and this check stops further calls.
            if (page <= total) {
                NetworkRequestPROGRAMDETAILLIST(PR_ID);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 5 rows shown from index 5 of 10, 5 + 5 >= 10 sets the flag; an empty list never
        // sets it.
        lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 is skipped as the header row, and the rest are shifted down by one to index
        // playList.
        if (position != 0) {
            Bundle params = new Bundle();
            params.putString("PR_ID", playList.get(position - 1).getPR_ID() + "_" + getLocal());
            params.putString("CT_NO", playList.get(position - 1).getCT_NO() + "_" + getLocal());
            sendGA(params, Constants.GA.JERUSALEM_LISTEN);

            // Without a bound service the index is parked in this.position and played in
            // startbindservice once binding completes; otherwise the item plays at once.
            if (mService == null) {
                this.position = position - 1;
                startAudioService();
            } else {
                mService.setPlay(playList.get(position - 1));
            }
        }
    }

    @Override
    public void setAgainButton() {
        super.setAgainButton();
        if (mListenDetailAdapter != null) {
            String CT_NO = null;
            // Hands the adapter the content number now playing, or null when no service is bound.
            if (mService != null) {
                CT_NO = mService.getCT_NO();
            }
            mListenDetailAdapter.addPosition(CT_NO);
        }
    }

    private void NetworkRequestPROGRAMDETAILLIST(String CT_NO) {
        // Set before sending and cleared in both listeners, so scroll events cannot start an
        // overlapping page request.
        loading = true;
        startProgressbar();
        // The argument is the program id; it and the current page fill the locale-specific
        // PROGRAMDETAILLIST URL pattern.
        String urls = String.format(Constants.getURL(pref.getLocal(), Constants.PROGRAMDETAILLIST), CT_NO, page);
        APIUtil.getHttpRequestVO(mCtx, Request.Method.GET, urls, null, null, response_PROGRAMDETAILLIST, response_error_PROGRAMDETAILLIST);
    }

    APIUtil.ResponseListener response_PROGRAMDETAILLIST = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            loading = false;
            endProgressbar();
            Gson gson = new GsonBuilder().create();
            final ResProgramDetailList resTos = gson.fromJson(response, ResProgramDetailList.class);
            // Program info is optional in the answer; when present with status 200, the album
            // title is refreshed and a header with the program image and a share button is added.
            if (resTos.getPR_INFO() != null && resTos.getPR_INFO().getStatus() == 200) {
                alum_title = resTos.getPR_INFO().getData().getPR_NAME();
                View header = inflater.inflate(R.layout.item_listen_detail_header, null, false);
                NetworkImageView item_listen_detail_header = header.findViewById(R.id.item_listen_detail_header);
                ImageView imageView = header.findViewById(R.id.item_listen_detail_share);
                item_listen_detail_header.setImageUrl(String.format(Constants.getURL(pref.getLocal(), Constants.MAINIMAGE), resTos.getPR_INFO().getData().getPR_THUMB()), VolleyInstance.getImageLoader());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared text is the program name, a blank line and a scheme link to
                        // the program, offered through an ACTION_SEND chooser.
                        final String url = SchemeUtils.getSchemeUrl(SchemeUtils.SchemeViewID.PROGRAM, resTos.getPR_INFO().getData().getPR_ID());
                        String message = resTos.getPR_INFO().getData().getPR_NAME() + "\n\n" + url;
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/html");
                        share.putExtra(Intent.EXTRA_TEXT, message);
                        startActivity(Intent.createChooser(share, getString(R.string.app_name)));
                    }
                });
                listen_detail_listview.addHeaderView(header);
            }

            // page advances only on a content status of 200, so a failed page is asked for again
            // on the next scroll to the end.
            if (resTos.getCONTENTS().getStatus() == 200) {
                total = resTos.getPAGENATION().getTotal();
                if (page <= resTos.getPAGENATION().getTotal()) {
                    page += 1;
                }
                String CT_NO = null;
                if (mService != null) {
                    CT_NO = mService.getCT_NO();
                }

                // The first content page creates and attaches the adapter; later pages are
                // appended through addDataFilter with the content number now playing.
                if (mListenDetailAdapter == null) {
                    mListenDetailAdapter = new ListenDetailAdapter(mCtx, resTos.getCONTENTS().getData(), CT_NO);
                    mListenDetailAdapter.setShareClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each row's share button carries its ListenDetailVO as the view tag;
                            // the message joins name, topic and a scheme link to that content.
                            ListenDetailVO data = (ListenDetailVO) view.getTag();
                            final String url = SchemeUtils.getSchemeUrl(SchemeUtils.SchemeViewID.CONTENT, data.getCT_NO());
                            String message = data.getCT_NAME() + " - " + data.getCT_TOPIC() + "\n\n" + url;
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("text/html");
                            share.putExtra(Intent.EXTRA_TEXT, message);
                            startActivity(Intent.createChooser(share, getString(R.string.app_name)));
                        }
                    });
                    listen_detail_listview.setAdapter(mListenDetailAdapter);
                } else {
                    mListenDetailAdapter.addDataFilter(resTos.getCONTENTS().getData(), CT_NO);
                }

                // One PlayVO per returned item is appended in response order, keeping playList
                // aligned with the adapter rows.
                for (ListenDetailVO vo : resTos.getCONTENTS().getData()) {
                    PlayVO playVO = new PlayVO();
                    playVO.setAlbumTitle(alum_title);
                    // Html.fromHtml turns markup or entities in the name into plain text for the
                    // player title.
                    playVO.setPlayTitle(Html.fromHtml(vo.getCT_NAME()).toString());
                    playVO.setPlaySubTitle(String.format(getString(R.string.ListenDetail_item_contents4), vo.getCT_HOST()));
                    playVO.setPlayType(2);
                    // The first non-empty of download, source URL and stream is used: with an
                    // empty download and a set source URL, the source URL plays.
                    playVO.setPlayURL(vo.getCT_SOURCE_DOWNLOAD());
                    if (TextUtils.isEmpty(playVO.getPlayURL())) {
                        playVO.setPlayURL(vo.getCT_SOURCE_URL());
                    }

                    if (TextUtils.isEmpty(playVO.getPlayURL())) {
                        playVO.setPlayURL(vo.getCT_SOURCE_STREAM());
                    }
                    playVO.setPlayImageURL(String.format(Constants.getURL(pref.getLocal(), Constants.MAINIMAGE), PR_THUMBS));
                    playVO.setCT_NO(vo.getCT_NO());
                    playVO.setPR_ID(vo.getPR_ID());
                    playList.add(playVO);
                }
            }

        }
    };

    APIUtil.ResponseErrorListener response_error_PROGRAMDETAILLIST = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Clearing loading lets the next scroll to the end retry the same page, since page was
            // not advanced.
            loading = false;
            endProgressbar();
            setToast(R.string.network_error2);
        }
    };

    @Override
    protected void startbindservice() {
        super.startbindservice();
        // Plays the item parked by onItemClick once the service is bound, then resets to -1 so a
        // later binding does not replay it.
        if (position >= 0) {
            mService.setPlay(playList.get(position));
            position = -1;
        }
    }
}

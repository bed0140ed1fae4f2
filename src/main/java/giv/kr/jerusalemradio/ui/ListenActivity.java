/*
 * Shows the program list in a grid. The list is fetched by GET from the locale's PROGRAMLIST
 * endpoint as soon as the screen is created, and tapping a cell opens ListenDetailActivity for
 * that program. The menu and comment buttons call LeftMenuOpen and RightCommentOpen from
 * MiniPlayBaseActivity. The progress indicator started with the request is ended in both
 * listeners.
 */
package giv.kr.jerusalemradio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.adapter.ListenAdapter;
import giv.kr.jerusalemradio.network.APIUtil;
import giv.kr.jerusalemradio.vo.ListenVO;

import java.util.ArrayList;
import java.util.Collections;

public class ListenActivity extends MiniPlayBaseActivity implements AdapterView.OnItemClickListener {

    private GridView listen_listview;
    private ListenAdapter mListenAdapter;
    /**
     * Filled only when the list response arrives. It backs both the adapter and the click handler,
     * so grid positions map straight to its entries.
     */
    private ArrayList<ListenVO> listenList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_listen);
        activityArrayList.add(this);

        listen_listview = findViewById(R.id.listen_listview);
        listen_listview.setOnItemClickListener(this);

        findViewById(R.id.listen_menu).setOnClickListener(this);
        findViewById(R.id.listen_comment).setOnClickListener(this);
        
        NetworkRequestPROGRAMLIST();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.listen_menu) {
            LeftMenuOpen();
        } else if (id == R.id.listen_comment) {
            RightCommentOpen();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The program's values travel as extras under the keys PR_ID, PR_NAME and PR_THUMBS.
        Intent it = new Intent(mCtx, ListenDetailActivity.class);
        it.putExtra("PR_ID", listenList.get(position).getPR_ID());
        it.putExtra("PR_NAME", listenList.get(position).getPR_NAME());
        it.putExtra("PR_THUMBS", listenList.get(position).getPR_THUMBS());
        startActivity(it);
    }

    APIUtil.ResponseListener response_PROGRAMLIST = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            endProgressbar();
            Gson gson = new GsonBuilder().create();
            // The body is a bare JSON array, parsed straight into ListenVO[]; each response builds
            // a new list and a new adapter rather than updating the old ones.
            ListenVO[] arrListenVO = gson.fromJson(response, ListenVO[].class);
            listenList = new ArrayList<ListenVO>();
            Collections.addAll(listenList, arrListenVO);

            mListenAdapter = new ListenAdapter(mCtx, listenList, pref);
            listen_listview.setAdapter(mListenAdapter);
        }
    };
    APIUtil.ResponseErrorListener response_error_PROGRAMLIST = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            endProgressbar();
            // On error the grid keeps whatever adapter it had, which is none on the first load.
            setToast(R.string.network_error2);
        }
    };

    private void NetworkRequestPROGRAMLIST() {
        startProgressbar();
        String url = Constants.getURL(pref.getLocal(), Constants.PROGRAMLIST);
        APIUtil.getHttpRequestVO(mCtx, Request.Method.GET, url, null, null, response_PROGRAMLIST, response_error_PROGRAMLIST);
    }
}

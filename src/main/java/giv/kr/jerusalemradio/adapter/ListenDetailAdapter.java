/*
 * Binds a program's episode rows. Each title is built from the episode name and its host or
 * speaker, plus optional guest, panel and topic segments, and the event date is shown below it.
 * The row whose CT_NO equals nowPosition is highlighted, and addPosition or addDataFilter move
 * that highlight. Each row's share button carries its whole ListenDetailVO as its tag and calls
 * the listener from setShareClick.
 */
package giv.kr.jerusalemradio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.vo.ListenDetailVO;

import java.util.ArrayList;

public class ListenDetailAdapter extends BaseListAdapter<ListenDetailVO> {

    private LayoutInflater inflater;
    private Context mCtx;
    /**
     * This is compared as a string against each row's CT_NO; a null value highlights no row.
     */
    private String nowPosition;
    private View.OnClickListener mOnClickListener;

    public ListenDetailAdapter(Context context, ArrayList<ListenDetailVO> list, String nowPosition) {
        super(list);
        this.mList = list;
        inflater  = LayoutInflater.from(context);
        this.mCtx = context;
        this.nowPosition = nowPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ListenDetailVO model = getItem(position);

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_listen_detail, parent, false);

            holder = new ViewHolder();
            holder.item_listen_detail_title 	        = convertView.findViewById(R.id.item_listen_detail_title);
            holder.item_listen_detail_date 	    = convertView.findViewById(R.id.item_listen_detail_date);
            holder.item_listen_detail_share 	     = convertView.findViewById(R.id.item_listen_detail_share);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if(model == null){
            return convertView;
        }

        // Each optional segment stays "" when its field is empty, null or the text "null", so the
        // word null never reaches the title.
        String panel = "";
        if (!TextUtils.isEmpty(model.getCT_PANEL()) && !"null".equals(model.getCT_PANEL()))  {
            panel = String.format(mCtx.getString(R.string.ListenDetail_item_contents1), model.getCT_PANEL());
        }

        String topic = "";
        if (!TextUtils.isEmpty(model.getCT_TOPIC()) && !"null".equals(model.getCT_TOPIC()))  {
            topic = String.format(mCtx.getString(R.string.ListenDetail_item_contents2), model.getCT_TOPIC());
        }

        String guest = "";
        if (!TextUtils.isEmpty(model.getCT_GUEST()) && !"null".equals(model.getCT_GUEST()))  {
            guest = String.format(mCtx.getString(R.string.ListenDetail_item_contents5), model.getCT_GUEST());
        }

        // With a host, ListenDetail_item_contents gets name, host, guest, panel and topic in that
        // order. Without one, ListenDetail_item_contents3 gets name and speaker, topic is appended
        // after it, and guest and panel are left out. The speaker is passed without any check.
        String strTitle = (!TextUtils.isEmpty(model.getCT_HOST()) && !"null".equals(model.getCT_HOST())) ? String.format(mCtx.getString(R.string.ListenDetail_item_contents), Html.fromHtml(model.getCT_NAME()).toString(), model.getCT_HOST(), guest, panel, topic) : String.format(mCtx.getString(R.string.ListenDetail_item_contents3), Html.fromHtml(model.getCT_NAME()).toString(), model.getCT_SPEAKER()) + topic;
        holder.item_listen_detail_title.setText(strTitle);

        holder.item_listen_detail_date.setText(model.getCT_EVENT_DATE());

        // CT_NO must be non-null whenever nowPosition is set. Both branches set both colors, so a
        // recycled row drops an old highlight.
        if(nowPosition != null && model.getCT_NO().equals(nowPosition)){
            holder.item_listen_detail_title.setTextColor(Color.parseColor("#f6b80d"));
            holder.item_listen_detail_date.setTextColor(Color.parseColor("#f6b80d"));
        }else{
            holder.item_listen_detail_title.setTextColor(Color.parseColor("#99ffffff"));
            holder.item_listen_detail_date.setTextColor(Color.parseColor("#33ffffff"));
        }

        // The tag is the full model, so the share listener can read any field of the clicked
        // episode.
        holder.item_listen_detail_share.setTag(model);
        holder.item_listen_detail_share.setOnClickListener(mOnClickListener);

        return convertView;
    }

    private class ViewHolder{
        private TextView item_listen_detail_title;
        private TextView item_listen_detail_date;
        private LinearLayout item_listen_detail_share;
    }

    public void refreshDataFilter(ArrayList<ListenDetailVO> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * This appends to the current list, which must be non-null, and moves the highlight within the
     * same redraw.
     */
    public void addDataFilter(ArrayList<ListenDetailVO> list, String nowPosition){
        this.mList.addAll(list);
        this.nowPosition = nowPosition;
        notifyDataSetChanged();
    }

    public void addPosition(String nowPosition){
        this.nowPosition = nowPosition;
        notifyDataSetChanged();
    }

    public void setShareClick(View.OnClickListener mOnClickListener){
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position.
        return position;
    }
}

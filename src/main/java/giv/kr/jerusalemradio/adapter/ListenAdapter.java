/*
 * Binds program rows, alternating each row's alignment by position. Each row loads a thumbnail
 * through Volley's shared image loader, using a URL built for the locale stored in the preferences
 * passed to the constructor. It shows the program name as plain text and a host or speaker line.
 * refreshDataFilter swaps the list and redraws.
 */
package giv.kr.jerusalemradio.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.network.VolleyInstance;
import giv.kr.jerusalemradio.util.SharedPreferences;
import giv.kr.jerusalemradio.vo.ListenVO;

import java.util.ArrayList;

public class ListenAdapter extends BaseListAdapter<ListenVO> {

    private LayoutInflater inflater;
    private Context mCtx;
    private SharedPreferences pref;

    public ListenAdapter(Context context, ArrayList<ListenVO> list, SharedPreferences pref) {
        super(list);
        this.mList = list;
        inflater  = LayoutInflater.from(context);
        this.mCtx = context;
        this.pref = pref;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ListenVO model = getItem(position);

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_listen, parent, false);

            holder = new ViewHolder();
            holder.item_listen_area 	        = convertView.findViewById(R.id.item_listen_area);
            holder.item_listen_image 	    = convertView.findViewById(R.id.item_listen_image);
            holder.item_listen_title 	     = convertView.findViewById(R.id.item_listen_title);
            holder.item_listen_lecturer 	     = convertView.findViewById(R.id.item_listen_lecturer);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // A null model returns the recycled view untouched.
        if(model == null){
            return convertView;
        }

        // Even positions align right and odd ones left, so rows 0, 1 and 2 go right, left, right.
        if(position%2 == 0){
            holder.item_listen_area.setGravity(Gravity.RIGHT);
        }else{
            holder.item_listen_area.setGravity(Gravity.LEFT);
        }

        // The MAINIMAGE template for the stored locale, with the thumbnail name filled into it.
        String url = String.format(Constants.getURL(pref.getLocal(), Constants.MAINIMAGE), model.getPR_THUMBS());
        holder.item_listen_image.setImageUrl(url, VolleyInstance.getImageLoader());

        // Html.fromHtml turns tags and entities into plain text, so "A &amp; B" shows as "A & B".
        holder.item_listen_title.setText(Html.fromHtml(model.getPR_NAME()).toString());

        // The host is used when it is non-null, non-empty and not the text "null". Otherwise the
        // speaker is used under the same checks, formatted with the same Listen_adapter_host
        // string. Every branch sets the text, so a recycled row never keeps an earlier row's line.
        if(model.getPR_HOST() != null && !model.getPR_HOST().equals("") && !model.getPR_HOST().equals("null")){
            holder.item_listen_lecturer.setText(String.format(mCtx.getString(R.string.Listen_adapter_host), model.getPR_HOST()));
        }else if(model.getPR_SPEAKER() != null){
            if(!model.getPR_SPEAKER().equals("") && !model.getPR_SPEAKER().equals("null")){
                holder.item_listen_lecturer.setText(String.format(mCtx.getString(R.string.Listen_adapter_host), model.getPR_SPEAKER()));
            }else{
                holder.item_listen_lecturer.setText("");
            }
        }else{
            holder.item_listen_lecturer.setText("");
        }

        return convertView;
    }

    private class ViewHolder{
        private TextView item_listen_lecturer;
        private TextView item_listen_title;
        private NetworkImageView item_listen_image;
        private LinearLayout item_listen_area;
    }

    public void refreshDataFilter(ArrayList<ListenVO> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position.
        return position;
    }
}

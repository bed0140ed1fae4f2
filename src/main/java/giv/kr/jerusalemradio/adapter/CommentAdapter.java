/*
 * Binds comment rows, each showing the author, the post time, the text and a delete button. The
 * time is relative for comments under a day old and absolute otherwise. The delete button shows
 * for every row when the viewer's type is "SA", and otherwise only on the viewer's own comments.
 * That button carries the comment's PR_CO_ID as its tag and calls the listener from
 * setDeleteClick, so set the listener before rows are drawn. refreshDataFilter swaps the list,
 * viewer id and viewer type together and redraws.
 */
package giv.kr.jerusalemradio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.util.CommonUtil;
import giv.kr.jerusalemradio.vo.CommnetVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CommentAdapter extends BaseListAdapter<CommnetVO> {

    private LayoutInflater inflater;
    private Context mCtx;
    /**
     * getView reuses and mutates sdf and startCalendar for every row, so rows must be bound on one
     * thread.
     */
    private SimpleDateFormat sdf;
    private Calendar startCalendar;
    /**
     * getView calls equals on these values directly, so both must be non-null.
     */
    private String MB_ID;
    private String MB_TYPE;
    private View.OnClickListener onClickListener;

    public CommentAdapter(Context context, ArrayList<CommnetVO> list, String MB_ID, String MB_TYPE) {
        super(list);
        this.mList = list;
        inflater  = LayoutInflater.from(context);
        this.mCtx = context;
        this.MB_ID = MB_ID;
        this.MB_TYPE = MB_TYPE;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        startCalendar = Calendar.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        CommnetVO model = getItem(position);

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment, parent, false);

            holder = new ViewHolder();
            holder.item_comment_name 	        = convertView.findViewById(R.id.item_comment_name);
            holder.item_comment_time 	    = convertView.findViewById(R.id.item_comment_time);
            holder.item_comment_content 	     = convertView.findViewById(R.id.item_comment_content);
            holder.item_comment_delete 	     = convertView.findViewById(R.id.item_comment_delete);

            convertView.setTag(holder);
        } else {
            // A recycled row reuses the views found when it was first inflated.
            holder = (ViewHolder)convertView.getTag();
        }

        if(model == null){
            return convertView;
        }

        holder.item_comment_name.setText(model.getMB_NAME());
        try {
            String startTime = model.getPR_CO_REG_DATE();
            Date sDate = sdf.parse(startTime);
            startCalendar.setTime(sDate);
            long elapsedTime = System.currentTimeMillis() - startCalendar.getTimeInMillis();

            // 24*3600*1000 is 86,400,000 ms. A comment posted two hours ago gives 7,200,000, so
            // CommonUtil.getTime formats the elapsed time. One three days old is reformatted from
            // "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd HH:mm".
            if(elapsedTime > 24*3600*1000){
                startTime = CommonUtil.ChangeFormat(model.getPR_CO_REG_DATE(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm");
            }else{
                startTime = CommonUtil.getTime(mCtx, elapsedTime);
            }
            holder.item_comment_time.setText(startTime);
        } catch (Exception e) {
            e.printStackTrace();
            holder.item_comment_time.setText("");
        }
        holder.item_comment_content.setText(model.getPR_CO_CONTENT());

        if(MB_TYPE.equals("SA")){
            holder.item_comment_delete.setVisibility(View.VISIBLE);
            holder.item_comment_delete.setTag(model.getPR_CO_ID());
            holder.item_comment_delete.setOnClickListener(onClickListener);
        }else{
            if(MB_ID.equals(model.getMB_ID())){
                holder.item_comment_delete.setVisibility(View.VISIBLE);
                holder.item_comment_delete.setTag(model.getPR_CO_ID());
                holder.item_comment_delete.setOnClickListener(onClickListener);
            }else{
                holder.item_comment_delete.setVisibility(View.GONE);
                // The listener is removed because a recycled view may still hold one from a
                // deletable row.
                holder.item_comment_delete.setOnClickListener(null);
            }
        }
        // A focusable child inside a ListView row stops the row itself from receiving item clicks.
        holder.item_comment_delete.setFocusable(false);

        return convertView;
    }

    private class ViewHolder{
        private TextView item_comment_name;
        private TextView item_comment_time;
        private TextView item_comment_content;
        private LinearLayout item_comment_delete;
    }

    public void refreshDataFilter(ArrayList<CommnetVO> list, String MB_ID, String MB_TYPE){
        this.mList = list;
        this.MB_ID = MB_ID;
        this.MB_TYPE = MB_TYPE;
        notifyDataSetChanged();
    }

    public void setDeleteClick(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, not a comment id.
        return position;
    }
}

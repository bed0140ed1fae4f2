/*
 * Base for the list adapters below. It keeps the rows in mList and answers count and item lookups
 * from that list. Its add, replace and refresh calls either extend the list or swap in a new one.
 */
package giv.kr.jerusalemradio.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> mList;
	
	public BaseListAdapter() {
	}
	
	public BaseListAdapter(List<T> mList) {
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size() ;
	}
	
	@Override
	public T getItem(int position) {
		// A position past the end, or a null list, returns null rather than throwing. The
		// subclasses below then return the row view unchanged.
		return (mList != null && mList.size() > position) ? mList.get(position) : null;
	}
	
	public void addItem(T model) {
		mList.add(model);
		notifyDataSetChanged();
	}

	public void addList(List<T> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * This overload is chosen when the argument's static type is ArrayList, and it replaces mList
	 * instead of appending.
	 */
	public void addList(ArrayList<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * No redraw happens here, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void replaceList(List<T> list) {
		mList = list;
	}
	
	public void replaceList(ArrayList<T> list){
		mList = list;
	}
	
	public void refreshList(List<T> list){
		mList = list;
		notifyDataSetChanged();
	}

	public void refreshList(ArrayList<T> list){
		mList = list;
		notifyDataSetChanged();
	}
}

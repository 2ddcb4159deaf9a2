/*
 * Feeds a list of strings to a picker: getCount, getItem and getView all index the same list, and
 * the item id is the position. The root of each row's layout must be a TextView, because getView
 * casts the inflated view to one.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kis.mts.R;

import java.util.ArrayList;

/**
 * Rows of a picker dialog, one text row per string, in list order.
 */
public class PopupAdapter extends BaseAdapter {
	private ArrayList<String> mData;
	private LayoutInflater mInflater;

	/**
	 * The list is kept by reference, so a null list makes getCount throw.
	 */
	public PopupAdapter(Context context, ArrayList<String> data) {
		mData = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popup_item, parent, false);
		}
		((TextView) convertView).setText(mData.get(position));
		return convertView;
	}
}

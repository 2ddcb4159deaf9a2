/*
 * Lists the groups of a WatchedItemGroupList by name and turns row taps into actions on the
 * StockGroupActivity and StockGroupDetailsActivity screens. In edit mode each row shows a delete
 * icon that toggles a panel with rename and delete buttons. Tapping the name hands the group to
 * the details screen through static fields. Rename and delete drive the StockGroupActivity
 * instance directly, so that instance must exist while the list is shown.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.WatchedItemGroupList;
import com.lorvidor.activity.StockGroupActivity;
import com.lorvidor.activity.StockGroupDetailsActivity;
import com.kis.mts.R;

public class StockMyGroupAdapter extends BaseAdapter {

	private WatchedItemGroupList mData;
	/**
	 * Edit mode, set only in the constructor: when true every row shows its delete controls, and
	 * it stays fixed for this adapter's life.
	 */
	private boolean checkStatus = false;
	private LayoutInflater inflater;
	private Context mContext;

	public StockMyGroupAdapter(Context mContext, WatchedItemGroupList groupList, boolean aux) {
		this.mContext = mContext;
		this.mData = groupList;
		this.checkStatus = aux;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// mData must be non-null; the row count comes straight from the group list.
		return mData.getCount();
	}

	public Object getItem(int i) {
		// Returns the position itself rather than the group; code that needs the group reads
		// mData.
		return i;
	}

	public long getItemId(int i) {
		return i;
	}

	private class ViewHolder {
		private Button btnEditName;
		private Button btnDeleteGroup;
		private LinearLayout linearEdit, linearName;
		private ImageButton imgDelete;
		private TextView txtTemp, txtNameStock;
		private RelativeLayout linearDelete;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.stock_my_group_items, null);

			viewHolder.imgDelete = (ImageButton) convertView.findViewById(R.id.stock_my_group_items_delete);
			viewHolder.txtNameStock = (TextView) convertView.findViewById(R.id.stock_my_group_items_name);
			viewHolder.txtTemp = (TextView) convertView.findViewById(R.id.stock_my_group_items_text_temp);
			viewHolder.linearDelete = (RelativeLayout) convertView.findViewById(R.id.stock_my_group_items_layout_delete);
			viewHolder.linearName = (LinearLayout) convertView.findViewById(R.id.stock_my_group_items_layout_name);
			viewHolder.linearEdit = (LinearLayout) convertView.findViewById(R.id.stock_my_group_layout_edit_group);
			viewHolder.btnDeleteGroup = (Button) convertView.findViewById(R.id.stock_my_group_items_btn_delete);
			viewHolder.btnEditName = (Button) convertView.findViewById(R.id.stock_my_group_items_btn_edit);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtNameStock.setText(mData.get(position).groupName);
		// Each bind closes the edit panel and resets the delete icon, so a recycled view never
		// carries another row's open panel.
		viewHolder.linearEdit.setVisibility(View.GONE);
		viewHolder.imgDelete.setBackgroundResource(R.drawable.ico_sub_selected);
		if (checkStatus) {
			viewHolder.txtTemp.setVisibility(View.VISIBLE);
			viewHolder.linearDelete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txtTemp.setVisibility(View.GONE);
			viewHolder.linearDelete.setVisibility(View.GONE);
		}

		// A final copy lets the listener below toggle this row's own views.
		final ViewHolder holder = viewHolder;

		// Listeners are created anew on every bind and capture the current position, so a recycled
		// view acts on the row it now shows.
		viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The icon toggles the panel that holds the rename and delete buttons, switching
				// to the active icon while the panel is open.
				if (holder.linearEdit.getVisibility() == View.GONE) {
					holder.linearEdit.setVisibility(View.VISIBLE);
					holder.imgDelete.setBackgroundResource(R.drawable.ico_subactive);
				} else {
					holder.linearEdit.setVisibility(View.GONE);
					holder.imgDelete.setBackgroundResource(R.drawable.ico_sub_selected);
				}
			}

		});

		viewHolder.linearName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hands the group's position, code list and name to StockGroupDetailsActivity
				// through its static fields, then finishes the StockGroupActivity instance, which
				// must be set.
				StockGroupDetailsActivity.checkGroupDetail = true;
				StockGroupDetailsActivity.positionGroupStock = position;
				StockGroupDetailsActivity.Stklist = mData.get(position).codeList;
				StockGroupDetailsActivity.groupName = mData.get(position).groupName;
				StockGroupActivity.instant.finish();
			}
		});

		viewHolder.btnEditName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Switches the group screen from the name list to the create layout, prefilled
				// with this group's name, and records the position in positionChangeNameGroup.
				StockGroupActivity.instant.checkGroup = false;
				StockGroupActivity.instant.layoutGroupName.setVisibility(View.GONE);
				StockGroupActivity.instant.layoutCreateGroup.setVisibility(View.VISIBLE);
				StockGroupActivity.instant.edtCreateGroup.setText(mData.get(position).groupName);
				StockGroupActivity.instant.positionChangeNameGroup = position;
			}
		});

		viewHolder.btnDeleteGroup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// checkGroup is cleared before removeGroupStock is asked to drop the group at this
				// position.
				StockGroupActivity.instant.checkGroup = false;
				StockGroupActivity.instant.removeGroupStock(position);
			}
		});

		return convertView;
	}

}

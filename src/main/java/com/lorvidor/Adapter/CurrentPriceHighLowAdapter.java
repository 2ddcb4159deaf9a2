/*
 * Shows a stock's highs and lows over several periods from a list of DSO301010_HL_YEAR records.
 * Every record appears twice: the first data.size() rows show highs and the next data.size() rows
 * show lows. Row titles come from six string resources, indexed by the row position.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO301010_HL_YEAR;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CurrentPriceHighLowAdapter extends BaseAdapter {
	private ArrayList<DSO301010_HL_YEAR> data = null;
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	/**
	 * Titles are indexed by row position, so the list must have at most 3 records. 3 records give
	 * 6 rows, one per title.
	 */
	private String[] arrayDays;
	private Date current;
	DateFormat formatter;
	public static final String FORMAT_STR_JUST_DATE = "yyyy/MM/dd";

	public CurrentPriceHighLowAdapter(Context context,
			ArrayList<DSO301010_HL_YEAR> data) {
		this.data = data;
		this.mContext = context;
		// The current time is taken once at construction and used for every row.
		current = Calendar.getInstance().getTime();
		formatter = new SimpleDateFormat(FORMAT_STR_JUST_DATE);

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		arrayDays = new String[] {
				mContext.getResources().getString(R.string.max_5_days),
				mContext.getResources().getString(R.string.max_20_days),
				mContext.getResources().getString(R.string.max_250_days),
				mContext.getResources().getString(R.string.min_5_days),
				mContext.getResources().getString(R.string.min_20_days),
				mContext.getResources().getString(R.string.min_250_days) };
	}

	public void setData(ArrayList<DSO301010_HL_YEAR> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// data must be non-null. With 3 records this returns 6.
		return data.size() * 2;
	}

	@Override
	public Object getItem(int pos) {
		// The position wraps onto the record list. For example, with 3 records, position 4 maps to
		// record 1.
		return data.get(pos % data.size());
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.current_price_high_low_item, null);
			holder = new ViewHolder();
			holder.txtDay = (TextView) convertView
					.findViewById(R.id.current_price_high_low_day);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.current_price_high_low_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With 3 records, position 4 takes the low branch, reads record 1's low and lowday, and
		// gets the fifth title string.
		DSO301010_HL_YEAR item = data.get(position % data.size());
		String title = "";
		String content = "";
		// First half of the rows shows the highs, second half the lows
		if (position < data.size()) {
			// The date is parsed before any text is set, so a ParseException leaves both cells
			// unchanged and a recycled row keeps its old text.
			try {
				Date nowDate = formatter.parse(Utils
						.formatIntDate(item.highday));
				long difference = (current.getTime() - nowDate.getTime())
						/ 1000;
				title = arrayDays[position];
				// "%,d" groups thousands, so 12345 becomes "12,345" with the default locale's
				// separator. The date is printed under the value on a second line.
				content = String.format("%,d", item.high) + "\n"
						+ Utils.formatIntDate(item.highday);
				holder.txtDay.setText(title);
				holder.txtContent.setText(content);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {
			try {
				Date nowDate = formatter.parse(Utils
						.formatIntDate(item.lowday));
				long difference = (current.getTime() - nowDate.getTime())
						/ 1000;
				title = arrayDays[position];
				content = String.format("%,d", item.low) + "\n"
						+ Utils.formatIntDate(item.lowday);
				holder.txtDay.setText(title);
				holder.txtContent.setText(content);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		return convertView;
	}

	private class ViewHolder {
		TextView txtDay;
		TextView txtContent;
	}
}

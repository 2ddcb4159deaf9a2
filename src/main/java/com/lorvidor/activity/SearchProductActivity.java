/*
 * Lets the user pick one product from the shared product list, filtering by code as they type, and
 * records the choice. initView snapshots the list and wires listeners, and every list refresh goes
 * through the SHOW_ALL handler message. That message rebuilds the adapter from the current
 * matches, or from the full list when the input is empty. A row tap or the Enter key stores the
 * chosen CODE and NAME in Constant's static fields, saves the code to preferences and closes the
 * screen.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvidor.Adapter.ProductSearchAdapter;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.PreferenceUtils;
import com.kis.mts.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchProductActivity extends Activity implements
		View.OnClickListener {
	private Context mContext;
	/**
	 * Filled once in initView from JStatus.shared().product, so later changes to the shared list
	 * are not seen while this screen is open.
	 */
	private ArrayList<HashMap<String, Object>> dataALL = new ArrayList<HashMap<String, Object>>();
	/**
	 * Matches for the current input. Empty means either no input or no match, and inputSearch
	 * tells the two cases apart.
	 */
	private ArrayList<HashMap<String, Object>> dataSearchALL = new ArrayList<HashMap<String, Object>>();
	private ProductSearchAdapter mAdapterAll;
	private EditText edtProductStock ;
	private Button btnAll;
	private ListView listAll;
	private boolean checkProductSearch = false;
	private static final int SHOW_ALL = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_product);
		mContext = this;
		initView();
	}
	
	private void initView() {
		// Read from the launching intent and passed on to Constant.checkGroupSearch in listener().
		checkProductSearch = getIntent().getBooleanExtra("productSearch", false);
		dataALL.addAll(JStatus.shared().product);
		if (edtProductStock == null) {
			edtProductStock = (EditText)findViewById(R.id.edt_search_product);
		}
		if (btnAll == null) {
			btnAll = (Button)findViewById(R.id.search_product_btn_all);
			btnAll.setBackgroundColor(getResources().getColor(R.color.btn_press));
		}
		if (listAll ==null) {
			listAll = (ListView)findViewById(R.id.list_search_product_all);
		}
		listener();
		// inputSearch is still empty here, so the handler shows the whole list.
		mHandler.sendEmptyMessage(SHOW_ALL);
	}
	
	private void listener() {
		Constant.checkGroupSearch = checkProductSearch;
		btnAll.setOnClickListener(this);
		edtProductStock.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					if(KeyEvent.KEYCODE_ENTER == keyCode || -4 == keyCode){
						if(listAll.getVisibility() == View.VISIBLE){
							enter(dataSearchALL,dataALL);
						}
					}
					 
				}
				// Returning false lets the EditText still run its own handling of the key.
				return false;
			}
		});
		
		listAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is read from whichever list the adapter was built from: matches
				// when there are any, else the full list. With input that matched nothing, the
				// adapter is empty, so no row can be tapped.
				if (dataSearchALL.size() > 0) {
					Constant.searchSym = dataSearchALL.get(position).get("CODE").toString();
					Constant.searchSymDetail = dataSearchALL.get(position).get("NAME").toString();
				}else{
					Constant.searchSym = dataALL.get(position).get("CODE").toString();
					Constant.searchSymDetail = dataALL.get(position).get("NAME").toString();
				}
				saveSearchSym(Constant.searchSym);
				finish();
			}
		});
		
		edtProductStock.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Stored before SHOW_ALL is queued, so the handler and enter() see the text that
				// produced the current matches.
				inputSearch = s.toString() ;
				ArrayList<HashMap<String, Object>>  data = null;
				if(s.length()>0){
					if (listAll.getVisibility() == View.VISIBLE) {
						if(dataSearchALL.size()>0){
							dataSearchALL.clear();
						}
						data = dataALL;
					} 
					if (data != null) {
						for (HashMap<String, Object> item : data) {
							String name = item.get("CODE").toString();
							// Only the input is uppercased, and matching is a substring test on
							// CODE. For example "ab" becomes "AB" and matches "XAB1", but not a
							// lowercase code.
							String temp = s.toString().toUpperCase();
							if(name.indexOf(temp.toString())>-1){
								if (listAll.getVisibility() == View.VISIBLE) {
									dataSearchALL.add(item);
								} 
							}
						}
						if(dataSearchALL.size() > 0){
							if(listAll.getVisibility() == View.VISIBLE){
								mHandler.sendEmptyMessage(SHOW_ALL);
							}
						} else {
							// No match: SHOW_ALL with non-empty inputSearch makes the handler show
							// an empty list rather than the full one.
							dataSearchALL.clear();
							mHandler.sendEmptyMessage(SHOW_ALL);
						}
					}
				}else{
					if(listAll.getVisibility() == View.VISIBLE){
						if(dataSearchALL.size() > 0){
							dataSearchALL.clear();
						}
						mHandler.sendEmptyMessage(SHOW_ALL);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
	}
	
	/**
	 * Built on the activity's main thread, so adapter changes queued from listeners run there in
	 * order.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ALL:
				if(dataSearchALL.size() > 0){
					mAdapterAll = new ProductSearchAdapter(mContext, dataSearchALL);
					listAll.setAdapter(mAdapterAll);
				}else{
					// Empty matches plus non-empty input means nothing matched, so an empty list
					// is shown. With no input the full list is shown.
					if(inputSearch.length()>0){
						mAdapterAll = new ProductSearchAdapter(mContext, dataSearchALL);
						listAll.setAdapter(mAdapterAll);
					}else{
						mAdapterAll = new ProductSearchAdapter(mContext, dataALL);
						listAll.setAdapter(mAdapterAll);
					}
					
				} 
				break;
			}
			return false;
		}
	});
	
	private void saveSearchSym(String sym) {
		if (!TextUtils.isEmpty(sym)) {
			LogUtils.logDebug(SearchProductActivity.class.getSimpleName(),"sym save to preference: " + sym);
			// The chosen code is kept under the key "pref current price code". Empty codes are
			// never written.
			PreferenceUtils.writeString(getApplicationContext(), "pref current price code", sym);
		}
	}
	
	/**
	 * Takes the first filtered item, or the first item overall when there is no input. Does
	 * nothing when the input matched nothing or there are no items.
	 */
	private void enter(ArrayList<HashMap<String, Object>> sear_data,ArrayList<HashMap<String, Object>> all_data) {
		// Called from the Enter key only while the list is visible, with the match list and the
		// full list.
		if(sear_data.size() > 0){
			Constant.searchSym = sear_data.get(0).get("CODE").toString();
			Constant.searchSymDetail = sear_data.get(0).get("NAME").toString();
		}else{
			if (inputSearch.length() > 0 || all_data.isEmpty()) {
				return;
			}
			Constant.searchSym = all_data.get(0).get("CODE").toString();
			Constant.searchSymDetail = all_data.get(0).get("NAME").toString();
		}
		saveSearchSym(Constant.searchSym);
		finish();
	}
	
	/**
	 * Last text seen by onTextChanged. Empty until the user types.
	 */
	String inputSearch = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_product_btn_all:
			// The message is queued, so it runs after setText("") below has cleared inputSearch
			// and the matches, and then shows the full list.
			mHandler.sendEmptyMessage(SHOW_ALL);
			listAll.setVisibility(View.VISIBLE);
			btnAll.setBackgroundColor(getResources().getColor(R.color.btn_press));
			edtProductStock.setText("");
			break;
		}
		
	}
}

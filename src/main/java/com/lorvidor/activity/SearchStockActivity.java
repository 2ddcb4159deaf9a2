/*
 * Lets the user pick one market symbol from the shared issue list and hands it back through
 * Constant's static fields. initView splits the rows by their SEPERATOR value into HOSE, HNX,
 * UPCOM and CW lists, plus one list of all symbols, and each group gets its own ListView tab.
 * Every group keeps a full list and a filtered list. The handler's SHOW messages bind a tab to its
 * filtered list when that has rows, and to its full list otherwise. The click listeners and
 * enter() repeat that same choice, so a list position always maps back to the row that was drawn.
 * Typing filters only the visible tab. Choosing a row stores its code and name, saves the code to
 * preferences and finishes the activity.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvidor.Adapter.StockSearchAdapter;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.LocaleUtil;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.PreferenceUtils;
import com.kis.mts.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen to show list market symbol
 */
public class SearchStockActivity extends Activity implements View.OnClickListener {
	private boolean checkStockSearch = false;
	/**
	 * Message codes for mHandler. Each one names the tab whose ListView gets a new adapter.
	 */
	private static final int SHOW_ALL = 0;
	private static final int SHOW_HOSE = 1;
	private static final int SHOW_HNX = 2;
	private static final int SHOW_UPCOM = 3;
	private static final int SHOW_CW = 4;

	private EditText edtSearchStock;
	private Button btnAll;
	private Button btnHOSE;
	private Button btnHNX;
	private Button btnUPCOM;
	private Button btnCW;

	private ListView listAll;
	private ListView listHOSE;
	private ListView listHNX;
	private ListView listUPCOM;
	private ListView listCW;

	private StockSearchAdapter mAdapterAll;
	private StockSearchAdapter mAdapterHOSE;
	private StockSearchAdapter mAdapterHNX;
	private StockSearchAdapter mAdapterUPCOME;
	private StockSearchAdapter mAdapterCW;
	/**
	 * Each group has a full list and a filtered twin. The twins start as copies of the full lists
	 * and are rebuilt by the text watcher. An empty twin means the tab shows its full list, so a
	 * query that matches nothing shows every symbol of that tab rather than an empty screen.
	 */
	private ArrayList<HashMap<String, Object>> dataALL = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dataSearchALL = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dataHOSE = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dataSearchHOSE = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dataHNX = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dataSearchHNX = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dataUPCOM = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dataSearchUPCOM = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dataCW = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dataSearchCW = new ArrayList<HashMap<String, Object>>();
	private Context mContext;

	/**
	 * Applies the locale configuration when the activity object is built, which is before onCreate
	 * inflates the layout.
	 */
	public SearchStockActivity() {
		LocaleUtil.updateConfig(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_stock);
		// Kept for the handler callback, where this refers to the callback and not the activity.
		mContext = this;
		initView();
	}

	private void initView() {
		// Read from the launching intent; it is false when the extra is absent.
		checkStockSearch = getIntent().getBooleanExtra("stockSearch", false);
		// Symbol data
		dataALL.addAll(JStatus.shared().issues);
		// One pass over the copied rows. Every row goes into the all-symbols filtered list. A row
		// whose SEPERATOR matches a market constant also goes into that market's full and filtered
		// lists. Rows with any other value appear only under the all tab.
		for(int i = 0;i < dataALL.size(); i++){
			dataSearchALL.add(dataALL.get(i));
			Log.d("***SearchStock", "index: " + Integer.toString(Integer.parseInt(dataALL.get(i).get("SEPERATOR").toString())));
			// SEPERATOR must hold an integer string. Integer.parseInt throws on anything else, and
			// a missing key fails on toString. The log call above parses the value the same way.
			int typeIndex = Integer.parseInt(dataALL.get(i).get("SEPERATOR").toString());
			// Group symbols by market separator
			switch (typeIndex){
				// Stock, fund and ETF rows of one exchange share a tab. Case labels must be
				// compile-time constants, so these Constant fields are static final.
				case Constant.HochiminhStock:
				case Constant.HochiminhFund:
				case Constant.HochiminhEtf:
					dataHOSE.add(dataALL.get(i));
					dataSearchHOSE.add(dataALL.get(i));
					break;
				case Constant.CWStock:
					dataCW.add(dataALL.get(i));
					dataSearchCW.add(dataALL.get(i));
					break;
				case Constant.HanoiStock:
				case Constant.HanoiFund:
				case Constant.HanoiEtf:
					dataHNX.add(dataALL.get(i));
					dataSearchHNX.add(dataALL.get(i));
					break;
				case Constant.UpComStock:
					dataUPCOM.add(dataALL.get(i));
					dataSearchUPCOM.add(dataALL.get(i));
					break;
			}
		}
		// Item button search
		if (edtSearchStock == null){
			// Each view lookup sits behind a null check, so a second call to initView would reuse
			// the views it has already found.
			edtSearchStock = (EditText) findViewById(R.id.edt_search_stock);
			edtSearchStock.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		if (btnAll == null){
			btnAll = (Button) findViewById(R.id.search_stock_btn_all);
			// The all-symbols button starts highlighted because that list is the one first filled.
			// The other buttons keep their layout background until a tab is clicked.
			btnAll.setBackgroundColor(getResources().getColor(R.color.btn_press));
		}
		if (btnHOSE == null){
			btnHOSE = (Button) findViewById(R.id.search_stock_btn_hose);
		}
		if (btnHNX == null){
			btnHNX = (Button) findViewById(R.id.search_stock_btn_hnx);
		}
		if (btnUPCOM == null){
			btnUPCOM = (Button) findViewById(R.id.search_stock_btn_upcom);
		}
		if (btnCW == null){
			btnCW = (Button) findViewById(R.id.search_stock_btn_cw);
		}

		// Item List View
		if (listAll == null){
			listAll = (ListView) findViewById(R.id.list_search_stock_all);
		}
		if (listHOSE == null){
			listHOSE = (ListView) findViewById(R.id.list_search_stock_hose);
		}
		if (listHNX == null){
			listHNX = (ListView) findViewById(R.id.list_search_stock_hnx);
		}
		if (listUPCOM == null){
			listUPCOM = (ListView) findViewById(R.id.list_search_stock_upcom);
		}
		if (listCW == null){
			listCW = (ListView) findViewById(R.id.list_search_stock_cw);
		}

		// Listeners are attached only after every view is found, and the first SHOW_ALL is posted
		// last. The handler runs it after onCreate returns, binding listAll to dataSearchALL,
		// which at that point holds every symbol.
		listener();
		mHandler.sendEmptyMessage(SHOW_ALL);
	}

	private void listener() {
		btnAll.setOnClickListener(this);
		btnHOSE.setOnClickListener(this);
		btnHNX.setOnClickListener(this);
		btnUPCOM.setOnClickListener(this);
		btnCW.setOnClickListener(this);

		edtSearchStock.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN handles each press once and ignores the ACTION_UP
				// that follows. Returning false lets the EditText still process the key.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode) {
                        // Check tab active
                        if (listAll.getVisibility() == View.VISIBLE){
                            enter(dataSearchALL, dataALL);
                        }
                        if (listHNX.getVisibility() == View.VISIBLE){
                            enter(dataSearchHNX, dataHNX);
                        }
                        if (listHOSE.getVisibility() == View.VISIBLE){
                            enter(dataSearchHOSE, dataHOSE);
                        }
                        if (listUPCOM.getVisibility() == View.VISIBLE){
                            enter(dataSearchUPCOM, dataUPCOM);
                        }
                        if (listCW.getVisibility() == View.VISIBLE){
                            enter(dataSearchCW, dataCW);
                        }
						// Close keyboard
						InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						// Uses the window token of the currently focused view to hide the soft
						// keyboard.
						imm.hideSoftInputFromWindow(SearchStockActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
				}
				return false;
			}
		});

		// position indexes whichever list the handler bound: the filtered list when it has rows,
		// else the full list. This branch must mirror that choice. Example: the query AA leaves
		// dataSearchALL as [AAA, BAA], so tapping position 1 picks BAA.
		listAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dataSearchALL.size() > 0){
					Constant.searchSym = dataSearchALL.get(position).get("CODE").toString();
					Constant.searchSymDetail = dataSearchALL.get(position).get("NAME").toString();
				}else{
					Constant.searchSym = dataALL.get(position).get("CODE").toString();
					Constant.searchSymDetail = dataALL.get(position).get("NAME").toString();
				}

				// The code is persisted before finish, so the latest choice is stored when the
				// screen closes.
				saveSearchSym(Constant.searchSym);

				finish();
				
			}
		});
		
		// Same selection rule as the all-symbols list, applied to the HNX filtered and full lists.
		listHNX.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dataSearchHNX.size() > 0){
					Constant.searchSym = dataSearchHNX.get(position).get("CODE").toString();
					Constant.searchSymDetail = dataSearchHNX.get(position).get("NAME").toString();
				}else{
					Constant.searchSym = dataHNX.get(position).get("CODE").toString();
					Constant.searchSymDetail = dataHNX.get(position).get("NAME").toString();
				}
				saveSearchSym(Constant.searchSym);

				finish();
			
			}
		});

		// Same selection rule, applied to the UPCOM lists.
		listUPCOM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dataSearchUPCOM.size() > 0){
					Constant.searchSym = dataSearchUPCOM.get(position).get("CODE").toString();
					Constant.searchSymDetail = dataSearchUPCOM.get(position).get("NAME").toString();
				}else{
					Constant.searchSym = dataUPCOM.get(position).get("CODE").toString();
					Constant.searchSymDetail = dataUPCOM.get(position).get("NAME").toString();
				}
				
				saveSearchSym(Constant.searchSym);

				finish();
			
			}
		});

		// Same selection rule, applied to the CW lists.
		listCW.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dataSearchCW.size() > 0){
					Constant.searchSym = dataSearchCW.get(position).get("CODE").toString();
					Constant.searchSymDetail = dataSearchCW.get(position).get("NAME").toString();
				}else{
					Constant.searchSym = dataCW.get(position).get("CODE").toString();
					Constant.searchSymDetail = dataCW.get(position).get("NAME").toString();
				}
				
				saveSearchSym(Constant.searchSym);

				finish();
			
			}
		});

		// Same selection rule, applied to the HOSE lists.
		listHOSE.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dataSearchHOSE.size() > 0){
					Constant.searchSym = dataSearchHOSE.get(position).get("CODE").toString();
					Constant.searchSymDetail = dataSearchHOSE.get(position).get("NAME").toString();
				}else{
					Constant.searchSym = dataHOSE.get(position).get("CODE").toString();
					Constant.searchSymDetail = dataHOSE.get(position).get("NAME").toString();
				}
				
				saveSearchSym(Constant.searchSym);
					
					finish();
			
			}
		});
		// Filters the visible tab on every text change. A non-empty query rebuilds that tab's
		// filtered list from its full list and redraws the tab. Empty text clears the filtered
		// list, which brings back the full list.
		edtSearchStock.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Set to the full list of the visible tab. It stays null when no list is visible,
                // and then filtering is skipped.
                ArrayList<HashMap<String, Object>> allData = null;
				if (s.length() > 0){
					// Check tab active and Clear data
                    if (listAll.getVisibility() == View.VISIBLE){
                        if (dataSearchALL.size() > 0){
                            // The filtered list is rebuilt from scratch on each change. Deleting
                            // from VNM back to VN therefore refilters the full list instead of
                            // narrowing the previous matches.
                            dataSearchALL.clear();
                        }
                        allData = dataALL;
                    }
					if (listHNX.getVisibility() == View.VISIBLE){
						if (dataSearchHNX.size() > 0){
							dataSearchHNX.clear();
						}
                        allData = dataHNX;
					}
					if (listHOSE.getVisibility() == View.VISIBLE ){
						if (dataSearchHOSE.size() > 0) {
							dataSearchHOSE.clear();
						}
                        allData = dataHOSE;
					}
					if (listUPCOM.getVisibility() == View.VISIBLE){
						if (dataSearchUPCOM.size() > 0){
							dataSearchUPCOM.clear();
						}
                        allData = dataUPCOM;
					}					
					if (listCW.getVisibility() == View.VISIBLE){
						if (dataSearchCW.size() > 0){
							dataSearchCW.clear();
						}
                        allData = dataCW;
					}

					if (allData != null) {
						// Loop through all data and add matching items
                            for(HashMap<String, Object> item : allData){
                                String code = item.get("CODE").toString();
                                // Only the query is uppercased. Codes are compared as stored, so
                                // the match ignores case only when the codes themselves are upper
                                // case. The same string results on every pass of the loop.
                                s = s.toString().toUpperCase();
                                // This is a substring test, so the query VN matches both VNM and
                                // AVN. If nothing matches, the filtered list stays empty and the
                                // handler then shows the whole tab.
                                if (code.contains(s)) {
                                    if (listAll.getVisibility() == View.VISIBLE) {
                                        dataSearchALL.add(item);
                                    }
                                    if (listHNX.getVisibility() == View.VISIBLE) {
                                        dataSearchHNX.add(item);
                                    }
                                    if (listHOSE.getVisibility() == View.VISIBLE ) {
                                        dataSearchHOSE.add(item);
                                    }
                                    if (listUPCOM.getVisibility() == View.VISIBLE) {
                                        dataSearchUPCOM.add(item);
                                    }
                                    if (listCW.getVisibility() == View.VISIBLE) {
                                        dataSearchCW.add(item);
                                    }
                                }
                            }
                            //UPDATE UI search stock
                            if (listAll.getVisibility() == View.VISIBLE) {
                                // The tab is rebound once after the loop, not once per match. The
                                // message runs after this callback returns, when the filtered list
                                // is complete.
                                mHandler.sendEmptyMessage(SHOW_ALL);
                            }
                            if (listHNX.getVisibility() == View.VISIBLE ) {
                                mHandler.sendEmptyMessage(SHOW_HNX);
                            }
                            if (listHOSE.getVisibility() == View.VISIBLE ) {
                                mHandler.sendEmptyMessage(SHOW_HOSE);
                            }
                            if (listUPCOM.getVisibility() == View.VISIBLE) {
                                mHandler.sendEmptyMessage(SHOW_UPCOM);
                            }
                            if (listCW.getVisibility() == View.VISIBLE) {
                                mHandler.sendEmptyMessage(SHOW_CW);
                            }
                    }

				}else {
                    // Update UI search stock
					if (listAll.getVisibility() == View.VISIBLE){
						// With empty text a filtered list is emptied and redrawn, which shows the
						// full market list; an empty one already shows it.
						if (dataSearchALL.size() > 0 ){
							dataSearchALL.clear();
							mHandler.sendEmptyMessage(SHOW_ALL);
						}
					}
					if (listHNX.getVisibility() == View.VISIBLE){
						if (dataSearchHNX.size() > 0 ){
							dataSearchHNX.clear();
							mHandler.sendEmptyMessage(SHOW_HNX);
						}
					}
					if (listHOSE.getVisibility() == View.VISIBLE ){
						if (dataSearchHOSE.size() > 0){
							dataSearchHOSE.clear();
							mHandler.sendEmptyMessage(SHOW_HOSE);
						}
					}
					if (listUPCOM.getVisibility() == View.VISIBLE){
						if (dataSearchUPCOM.size() > 0){
							dataSearchUPCOM.clear();
							mHandler.sendEmptyMessage(SHOW_UPCOM);
						}
					}
					if (listCW.getVisibility() == View.VISIBLE){
						if (dataSearchCW.size() > 0) {
							dataSearchCW.clear();
							mHandler.sendEmptyMessage(SHOW_CW);
						}
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

    /**
     * Save latest sym into preference storage.
     */
    private void saveSearchSym(String sym) {
        // TextUtils.isEmpty covers both null and an empty code, so neither one overwrites the
        // stored value.
        if (!TextUtils.isEmpty(sym)) {
            LogUtils.logDebug(SearchStockActivity.class.getSimpleName(), "sym save to preference: " + sym);
            // Stored under a fixed key, so each save replaces the previous symbol.
            PreferenceUtils.writeString(getApplicationContext(), "pref current price code", sym);
        }
    }

	/**
	 * list is the filtered list of the visible tab and data is its full list, the same pair the
	 * handler chooses between.
	 */
	private void enter(ArrayList<HashMap<String, Object>> list, ArrayList<HashMap<String, Object>> data){
		// Enter takes the first filtered row, or the first row of the full market list when
		// nothing matched, as the list then shows. An empty market list picks nothing.
		if (list.size() > 0) {
			Constant.searchSym = list.get(0).get("CODE").toString();
			Constant.searchSymDetail = list.get(0).get("NAME").toString();
		}else{
			if (data.isEmpty()) {
				return;
			}
			Constant.searchSym = data.get(0).get("CODE").toString();
			Constant.searchSymDetail = data.get(0).get("NAME").toString();
		}

		saveSearchSym(Constant.searchSym);

		// Reached only after a symbol was chosen. The early return on an empty market keeps the
		// screen open.
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each case posts its SHOW message first. The handler runs it only after this method
		// returns, by which time the new visibility and the cleared query are already in place.
		switch (v.getId()){
		case R.id.search_stock_btn_all:
			
			mHandler.sendEmptyMessage(SHOW_ALL);
			listAll.setVisibility(View.VISIBLE);
			listHNX.setVisibility(View.GONE);
			listUPCOM.setVisibility(View.GONE);
			listHOSE.setVisibility(View.GONE);
			listCW.setVisibility(View.GONE);
			btnAll.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnCW.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			// The query is cleared after the new list is made visible. The text watcher's empty
			// branch then works on the new tab, emptying its filtered list if it had rows, so the
			// tab reopens showing its full list. Other tabs' filtered lists are left as they were.
			edtSearchStock.setText("");
			break;
		case R.id.search_stock_btn_hnx:
			
			mHandler.sendEmptyMessage(SHOW_HNX);
			listAll.setVisibility(View.GONE);
			listHNX.setVisibility(View.VISIBLE);
			listUPCOM.setVisibility(View.GONE);
			listHOSE.setVisibility(View.GONE);
			listCW.setVisibility(View.GONE);
			btnAll.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnCW.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			edtSearchStock.setText("");
			break;
		case R.id.search_stock_btn_hose:
			
			mHandler.sendEmptyMessage(SHOW_HOSE);
			listAll.setVisibility(View.GONE);
			listHNX.setVisibility(View.GONE);
			listHOSE.setVisibility(View.VISIBLE);
			listUPCOM.setVisibility(View.GONE);
			listCW.setVisibility(View.GONE);
			btnAll.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnCW.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			edtSearchStock.setText("");
			break;
		case R.id.search_stock_btn_upcom:
			
			mHandler.sendEmptyMessage(SHOW_UPCOM);
			listAll.setVisibility(View.GONE);
			listHNX.setVisibility(View.GONE);
			listHOSE.setVisibility(View.GONE);
			listCW.setVisibility(View.GONE);
			listUPCOM.setVisibility(View.VISIBLE);
			btnAll.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnCW.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			edtSearchStock.setText("");
			break;
		case R.id.search_stock_btn_cw:

			mHandler.sendEmptyMessage(SHOW_CW);
			listAll.setVisibility(View.GONE);
			listHNX.setVisibility(View.GONE);
			listHOSE.setVisibility(View.GONE);
			listUPCOM.setVisibility(View.GONE);
			listCW.setVisibility(View.VISIBLE);
			btnAll.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnCW.setBackgroundColor(getResources().getColor(R.color.btn_press));
			edtSearchStock.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Created during construction, so it uses the looper of the thread building the activity, and
	 * its messages run later on that thread in the order they were posted. Each SHOW message
	 * builds a new adapter for one tab. Returning false lets Handler's own handleMessage run as
	 * well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_HOSE:
				// Falling back to the full list when the filtered list is empty is the rule that
				// every click listener and enter() rely on to map a position back to a row.
				if (dataSearchHOSE.size() > 0){
					mAdapterHOSE = new StockSearchAdapter(mContext,dataSearchHOSE);
					listHOSE.setAdapter(mAdapterHOSE);
				}else {
					mAdapterHOSE = new StockSearchAdapter(mContext,dataHOSE);
					listHOSE.setAdapter(mAdapterHOSE);
				}
				break;
			case SHOW_HNX:
				if(dataSearchHNX.size() > 0){
					mAdapterHNX = new StockSearchAdapter(mContext,dataSearchHNX);
					listHNX.setAdapter(mAdapterHNX);
				}else{
					mAdapterHNX = new StockSearchAdapter(mContext,dataHNX);
					listHNX.setAdapter(mAdapterHNX);
				}
				
				break;
			case SHOW_UPCOM:
				if (dataSearchUPCOM.size() > 0){
					mAdapterUPCOME = new StockSearchAdapter(mContext,dataSearchUPCOM);
					listUPCOM.setAdapter(mAdapterUPCOME);
				}else{
					mAdapterUPCOME = new StockSearchAdapter(mContext,dataUPCOM);
					listUPCOM.setAdapter(mAdapterUPCOME);
				}
				
				break;
			case SHOW_ALL:
				if(dataSearchALL.size() > 0){
					mAdapterAll = new StockSearchAdapter(mContext,dataSearchALL);
					listAll.setAdapter(mAdapterAll);
				}else{
					mAdapterAll = new StockSearchAdapter(mContext,dataALL);
					listAll.setAdapter(mAdapterAll);
				}
				
				break;
			// The CW case follows the same rule and then runs into default, which only breaks.
			case SHOW_CW:
				if (dataSearchCW.size() > 0){
					mAdapterCW = new StockSearchAdapter(mContext, dataSearchCW);
					listCW.setAdapter(mAdapterCW);
				}else{
					mAdapterCW = new StockSearchAdapter(mContext, dataCW);
					listCW.setAdapter(mAdapterCW);
				}

			default:
				break;
			}
			return false;
		}
	});
}

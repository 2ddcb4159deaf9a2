/*
 * A text view holding a list of ComBoxItem entries in a Combox, which shows their display members
 * in a popup and tracks the selected one. Items are added with addItem or addListItem. Picking a
 * different row in showDialog records the index, shows that item's display text and passes the
 * position to the optional ComboxListener. mContext must be set, by a constructor or setContext,
 * before showDialog, since the Dialog is built on it.
 */
package com.lorvidor.CustomControl;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvidor.Adapter.PopupAdapter;
import com.kis.mts.R;

import java.util.ArrayList;

public class TextViewComboxDiaLog extends TextViewAutoFit{
	private ComboxListener mListenner;
	/**
	 * Created on demand by the add and clear methods, and replaced by a fresh empty Combox
	 * whenever init runs.
	 */
	private Combox com_2;
	private Context mContext;
	
	public TextViewComboxDiaLog(Context context)
	{
		super(context);
		mContext = context;
	}
	public TextViewComboxDiaLog(Context context, ComboxListener listenner)
	{
		super(context);
		mContext = context;
		mListenner = listenner;
	}
	
	
	public void setListener(ComboxListener listenner)
	{
		mListenner = listenner;
	}
	
	public void setContext(Context mContext)
	{
		this.mContext = mContext;
	}

	/**
	 * Wraps name and data into a ComBoxItem and appends it to the list.
	 */
	public void addItem(String name,Object data)
	{
		if(null == com_2)
			com_2=new Combox();
		
			com_2.addComboxItem(new ComBoxItem(name, data));
	}
	
	/**
	 * Appends each entry in the given order, after any existing items.
	 */
	public void addListItem(ArrayList<ComBoxItem> list)
	{
		if(null == com_2)
			com_2 = new Combox();
		
		for (ComBoxItem comBoxItem : list) {
			com_2.addComboxItem(comBoxItem);
		}
	}
	
	public void clear()
	{
		if(null == com_2)
			com_2 = new Combox();
		
		com_2.clear();
	}

	/**
	 * Replacing com_2 here drops any items added before init runs.
	 */
	@Override
	protected  void init()
	{
		super.init();
		com_2 = new Combox();
	}
	
	/**
	 * Returns without a dialog if com_2 is null. Any exception while building the dialog is
	 * printed and swallowed.
	 */
	public void showDialog()
	{
		if(null == com_2)
			return;
		try {
			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  dialog.setContentView(R.layout.popup);

			  ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
		      PopupAdapter adapter = new PopupAdapter(mContext.getApplicationContext(), 
		        com_2.getListDisplayMember());
		      lv.setAdapter(adapter);
		      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		          @Override
		          public void onItemClick(AdapterView<?> parent, final View view,
		              int position, long id) {
		        	 
		        	  if(null != com_2)
		        	  {
		        		  // Positions at or beyond the item count are ignored. Re-picking the
		        		  // current row neither changes the text nor calls the listener, but the
		        		  // dialog still closes.
		        		  if(com_2.getIndex() !=  position && com_2.getSize() > position)
		        		  {
		        			  com_2.setIndex(position);
		        			  setText(com_2.getDisplayMember());
		        			  if(null != mListenner)
		        				  mListenner.onItemSecleted(position);
		        	  
		        		  }
		        	  }  
		            dialog.dismiss();    
		          }
		        });
		      dialog.show();
		       
			}catch (Exception e) {
				e.printStackTrace();
			}
	}
}

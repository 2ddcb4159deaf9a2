/*
 * Text view that behaves as a combo box. showDialog lists com_2's display strings in a dialog with
 * no title bar. Picking an entry stores its index in com_2, shows that entry's display text and
 * notifies the listener. Any exception raised while building the dialog is printed, and the dialog
 * is not shown.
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

public class ComboxOrderNo extends TextViewAutoFit
{
	private ComboxListener mListenner;
	public Combox com_2;

	public ComboxOrderNo(Context context)
	{
		super(context);
	}
	
	public ComboxOrderNo(Context context, ComboxListener listener)
	{
		super(context);
		mListenner = listener;
	}

	public void setListener(ComboxListener listener)
	{
		mListenner = listener;
	}
	
	@Override
	protected void init()
	{
		super.init();
		com_2 = new Combox();
	}
	
	public void showDialog(final Context con)
	{
		if(com_2==null)
			return;
		
		try
		{
			final Dialog dialog = new Dialog(con);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView listview = (ListView)dialog.findViewById(R.id.dialoglist);
			// The adapter gets the application context, while the dialog itself uses the context
			// that was passed in.
			listview.setAdapter(new PopupAdapter(con.getApplicationContext(), com_2.getListDisplayMember()));
		    
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
				{					
					// Picking the entry that is already selected only closes the dialog, with no
					// text update and no callback.
					if(com_2 != null && com_2.getIndex() != pos){
						com_2.setIndex(pos);
						setText(com_2.getDisplayMember());
						if(mListenner != null){
							mListenner.onItemSecleted(pos);
						}
					}
					dialog.dismiss();
				}
			});
		    
			dialog.show();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}

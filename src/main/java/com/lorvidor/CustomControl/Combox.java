/*
 * Keeps combo box entries in mList together with a selected index that starts at -1 and changes
 * only through setIndex. The display and value getters read the entry at that index and return a
 * single space when the list is null or empty. The list getters copy every entry's display or
 * value in insertion order. Entries live in mList, not in the inherited ArrayList storage, so
 * count them with getSize.
 */
package com.lorvidor.CustomControl;

import java.util.ArrayList;

public class Combox extends ArrayList<ComBoxItem>
{
	private static final long serialVersionUID = 1L;
	private ArrayList<ComBoxItem> mList  = null;
	private int mIndex = -1;
	
	public Combox()
	{
		mIndex = -1;
		mList  = new ArrayList<ComBoxItem>();
	}

	/**
	 * Keeps the given list itself as mList, so later addComboxItem calls also add to the caller's
	 * list.
	 */
	public Combox(ArrayList<ComBoxItem> list)
	{
		mIndex = -1;
		mList  = list;
	}
	
	public void addComboxItem(ComBoxItem item)
	{
		if (mList == null)
			mList = new ArrayList<ComBoxItem>();
		mList.add(item);
	}
	
	public String getDisplayMember()
	{
		if ((mList == null) || (mList.size() == 0))
			return " ";
			
		return mList.get(mIndex).getDisplay();
	}
	
	public Object getValueMember()
	{
		if ((mList == null) || (mList.size() == 0))
			return " ";
			
		return mList.get(mIndex).getValue();
	}
	
	public ArrayList<String> getListDisplayMember()
	{
		ArrayList<String> kq = new ArrayList<String>();
		
		for (ComBoxItem item : mList)
			kq.add(item.getDisplay());
		
		return kq;
	}
	
	public ArrayList<Object> getListValueMember()
	{
		ArrayList<Object> kq = new ArrayList<Object>();
		
		for (ComBoxItem item : mList)
			kq.add(item.getValue());
		
		return kq;
	}
	
	public void setIndex(int index)
	{
		mIndex = index;
	}
	
	public int getIndex()
	{
		return mIndex;
	}
	
	public int getSize()
	{
		if (mList == null)
			return 0;
		
		return mList.size();
	}
	
	/**
	 * Empties mList, creating it first when it is null, and leaves mIndex unchanged.
	 */
	@Override
	public void clear()
	{
		if (mList == null)
			mList = new ArrayList<ComBoxItem>();
		
		mList.clear();
	}
}

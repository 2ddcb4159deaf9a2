/*
 * Builds the list of order types offered for a stock code from that code's exchange group, and
 * tracks which entry is selected. The code is found by a case-insensitive match on CODE in
 * JStatus.shared().issues. The entry's SEPERATOR value picks the list: Constant.HochiminhStock
 * gives limit, MP, ATO and ATC, Constant.HanoiStock gives limit, ATC, MOK, MAK and MTL, and any
 * other value gives only limit. Setting a code rebuilds the list and selects index 0; clear
 * empties the list and sets the index to -1.
 */
package com.lorvidor.CustomControl;

import android.content.Context;
import android.widget.TextView;

import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Util.Constant;
import com.kis.mts.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CommandTypeOrder
{
	private Context mContext;
	private int indexOrderType;
	private ArrayList<CommandTypeOrderItem> listCommandType;
	private String mCode;
	
	/**
	 * Pairs a display name with its two-digit order type code, for example ATC with 04.
	 */
	public class CommandTypeOrderItem{
		public String name;
		public String value;
		
		public CommandTypeOrderItem(){}
		
		public CommandTypeOrderItem(String name, String value){
			this.name = name;
			this.value = value;
		}
	}

	public CommandTypeOrder(Context context){
		mContext = context;
	}
	
	public CommandTypeOrder(Context context, String code){
		mContext = context;
		resetCommandTypeOrder(code);
	}
	
	public void setCode(String code){
		resetCommandTypeOrder(code);
	}
	
	public void resetCommandTypeOrder(String code){
		mCode = code;
		getListCommandType();
		indexOrderType = 0;
	}
	
	public void clear(){
		indexOrderType = -1;
		if(listCommandType != null)
			listCommandType.clear();
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private HashMap<String, Object> getMarketCode(){
		ArrayList arrayListMarket = new ArrayList();
		arrayListMarket.addAll(JStatus.shared().issues);
		
		for (HashMap<String, Object> hashMap : (ArrayList<HashMap<String, Object>>) arrayListMarket) {
			String code = hashMap.get("CODE").toString();
			if(code.equalsIgnoreCase(mCode)){
				return hashMap;
			}
		}
		
		return null;
	}
	
	/**
	 * Refills listCommandType in place. When no issue matches, the null map makes the SEPERATOR
	 * read throw, and the catch leaves an empty list. A SEPERATOR value that is not an integer
	 * ends the same way.
	 */
	private void getListCommandType(){
		try {
			
			HashMap<String, Object> iSEPERATOR = getMarketCode();
			int SEPERATOR = Integer.parseInt(iSEPERATOR.get("SEPERATOR").toString());
			
			if(listCommandType == null)
				listCommandType = new ArrayList<CommandTypeOrder.CommandTypeOrderItem>();
			
			listCommandType.clear();
			
			if(SEPERATOR == Constant.HochiminhStock){
				listCommandType.add(new CommandTypeOrderItem(mContext.getResources().getString(R.string.limit_order), "01"));
				listCommandType.add(new CommandTypeOrderItem("MP", "02"));
				listCommandType.add(new CommandTypeOrderItem("ATO", "03"));
				listCommandType.add(new CommandTypeOrderItem("ATC", "04"));
			}
			else if(SEPERATOR == Constant.HanoiStock){
				listCommandType.add(new CommandTypeOrderItem(mContext.getResources().getString(R.string.limit_order), "01"));
				listCommandType.add(new CommandTypeOrderItem("ATC", "04"));
				listCommandType.add(new CommandTypeOrderItem("MOK", "07"));
				listCommandType.add(new CommandTypeOrderItem("MAK", "08"));
				listCommandType.add(new CommandTypeOrderItem("MTL", "09"));
			}
			else
			{
				listCommandType.add(new CommandTypeOrderItem(mContext.getResources().getString(R.string.limit_order), "01"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			if(listCommandType == null)
				listCommandType = new ArrayList<CommandTypeOrderItem>();
			listCommandType.clear();
		}
	}
	
	/**
	 * Maps a shown name back to its code without using the list. Each comparison ignores case, so
	 * the limit label matches in any letter case, and an unknown name yields 0. Example: the text
	 * atc returns 04.
	 */
	public String getCodeCommandType(TextView tvCommandName){
		if(tvCommandName.getText().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.limit_order).toUpperCase()))
			return "01";
		if(tvCommandName.getText().toString().equalsIgnoreCase("MP"))
			return "02";
		if(tvCommandName.getText().toString().equalsIgnoreCase("ATO"))
			return "03";
		if(tvCommandName.getText().toString().equalsIgnoreCase("ATC"))
			return "04";
		if(tvCommandName.getText().toString().equalsIgnoreCase("MOK"))
			return "07";
		if(tvCommandName.getText().toString().equalsIgnoreCase("MAK"))
			return "08";
		if(tvCommandName.getText().toString().equalsIgnoreCase("MTL"))
			return "09";
		return "0";
	}
	
	public int getSEPERATOR(){
		HashMap<String, Object> hashMap = getMarketCode();
		
		if(hashMap.size() <= 0)
			hashMap = getMarketCode();
		
		return Integer.parseInt(hashMap.get("SEPERATOR").toString());
	}
	
	/**
	 * Rebuilds the list from mCode when it is empty, as after clear, and raises a negative index
	 * to 0 so that getName and getValue read the first entry.
	 */
	public ArrayList<String> getListCommandOrderType(){
		if(listCommandType == null || listCommandType.size() == 0){
			getListCommandType();
			if(indexOrderType < 0)
				indexOrderType = 0;
		}
		
		ArrayList<String> arrayCommandType = new ArrayList<String>();
		for (CommandTypeOrderItem command : listCommandType) {
			arrayCommandType.add(command.name);
		}
		return arrayCommandType;
	}
	
	/**
	 * Returns an empty string when there is no list or no entry; otherwise it reads the entry at
	 * indexOrderType, which callers must keep within the list's range.
	 */
	public String getName(){
		if(listCommandType == null ||
		   listCommandType.size() == 0)
			return "";
		return listCommandType.get(indexOrderType).name;
	}
	
	public String getValue(){
		if(listCommandType == null ||
		   listCommandType.size() == 0)
			return "";
		return listCommandType.get(indexOrderType).value;
	}
	
	public void setIndex(int index){
		indexOrderType = index;
	}
	
	public int getIndex(){
		return indexOrderType;
	}
	
	/**
	 * Appends to the current list, creating it when it is absent, and leaves the selected index
	 * unchanged.
	 */
	public void addCommandTypeOrder(String name, String value){
		if(listCommandType == null)
			listCommandType = new ArrayList<CommandTypeOrderItem>();
		
		CommandTypeOrderItem item = new CommandTypeOrderItem(name, value);
		listCommandType.add(item);
	}
}

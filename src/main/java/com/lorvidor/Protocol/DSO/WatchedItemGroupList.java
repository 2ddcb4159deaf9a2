/*
 * Keeps a watch list of named stock-code groups, loaded from a reply and written back as one
 * request that saves the current groups and deletes dropped ones. Loading records each server
 * group id in oldGroupIdSet. Writing renumbers groups by position, sends each one as an add entry
 * and strikes its id from that set. Any id left in the set becomes a remove entry.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TByteBuffer.Type;
import com.lorvidor.Protocol.Base.TDsoQuery;
import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class WatchedItemGroupList
{
	private static final String	MODE_ADD			= "I";
	private static final String	MODE_REMOVE			= "D";

	private static final String	GROUP_ID_FORMAT		= "%02d";
	private static final String	LAST_USED_GROUP_MARK = "!@";

	private Set<String>			oldGroupIdSet;
	private ArrayList<ListItem>	list;

	public WatchedItemGroupList()
	{
		clear();
	}


	private void clear()
	{
		oldGroupIdSet = new HashSet<String>();
		list = new ArrayList<ListItem>();
	}

	private void addOldGroupId(String groupId)
	{
		oldGroupIdSet.add(groupId);
	}

	/**
	 * Each record is an id, a name, a skipped 32-bit count and a packed code string. A leading
	 * two-character mark on the name is stripped, since writeToTDsoQuery adds it to the first
	 * group.
	 */
	public static WatchedItemGroupList makeFromTDsoResult(TDsoResult tDsoResult)
	{
		WatchedItemGroupList result = new WatchedItemGroupList();
		int size = tDsoResult.readInt16();
		for (int i = 0; i < size; i++)
		{
			String groupId = tDsoResult.readTString();
			String groupName = tDsoResult.readTString();
			if (groupName.indexOf(LAST_USED_GROUP_MARK) == 0) {
				groupName = groupName.substring(2, groupName.length());
			}
			// stock count, skipped
			tDsoResult.readInt32();
			String codes = tDsoResult.readTString();
			result.addOldGroupId(groupId);
			result.add(groupName, codes);
		}
		return result;
	}

	/**
	 * listCount is added first with 0 so it sits ahead of the entries, and it is set to the real
	 * total at the end. For example, loaded ids 00, 01 and 02 with two groups kept give add
	 * entries 0 and 1 (ids 00 and 01), then entry 2 removing 02, so listCount is 3. Matched ids
	 * are removed from oldGroupIdSet, so a second call sends no remove entry for them.
	 */
	public void writeToTDsoQuery(TDsoQuery tDsoQuery)
	{
		int stockListLen = 0;
		tDsoQuery.addParameter("listCount", new TByteBuffer(Type.INT16, stockListLen));
		for (int i = 0; i < list.size(); i++)
		{
			ListItem listItem = this.get(i);
			
			tDsoQuery.addParameter("mode" + i, new TByteBuffer(Type.STRING, MODE_ADD));
			tDsoQuery.addParameter("id" + i, new TByteBuffer(Type.TSTRING, listItem.groupId));
			String groupName = listItem.groupName;
			if (i==0)
			{
				groupName = LAST_USED_GROUP_MARK + groupName;
			}
			tDsoQuery.addParameter("name" + i, new TByteBuffer(Type.TSTRING, groupName));
			tDsoQuery.addParameter("codeCount" + i, new TByteBuffer(Type.INT32, listItem.codeList.size()));
			tDsoQuery.addParameter("codes" + i, new TByteBuffer(Type.TSTRING, listItem.getCodeListString()));
			oldGroupIdSet.remove(listItem.groupId);
		}
		stockListLen+= list.size();
		for (String groupId : oldGroupIdSet) {
			tDsoQuery.addParameter("mode" + stockListLen, new TByteBuffer(Type.STRING, MODE_REMOVE));
			tDsoQuery.addParameter("id" + stockListLen, new TByteBuffer(Type.TSTRING, groupId));
			tDsoQuery.addParameter("name" + stockListLen, new TByteBuffer(Type.TSTRING, ""));
			tDsoQuery.addParameter("codeCount" + stockListLen, new TByteBuffer(Type.INT32, 0));
			tDsoQuery.addParameter("codes" + stockListLen, new TByteBuffer(Type.TSTRING, ""));
			stockListLen++;
		}
		tDsoQuery.setParameter("listCount", new TByteBuffer(Type.INT16, stockListLen));
	}

	public int getCount()
	{
		return list.size();
	}

	/**
	 * Rewrites the item's groupId to its two-digit position, so index 3 becomes "03" and ids
	 * follow list order after any removal.
	 */
	public ListItem get(int i)
	{
		list.get(i).groupId = String.format(GROUP_ID_FORMAT, i);
		return list.get(i);
	}

	public void add(String groupName, String codeListString)
	{
		ListItem listItem = new ListItem();
		listItem.groupName = groupName;
		listItem.setCodeListString(codeListString);
		list.add(listItem);
	}

	/**
	 * The caller's list is stored without copying, so later changes to it show up here.
	 */
	public void add(String groupName, ArrayList<String> codeList)
	{
		ListItem listItem = new ListItem();
		listItem.groupName = groupName;
		listItem.codeList = codeList;
		list.add(listItem);
	}

	public void remove(int groupIndex) {
		list.remove(groupIndex);
	}

	public static class ListItem
	{
		// each code is padded to 12 characters
		private static final String	CODE_LIST_FORMAT	= "%-12s";
		public String				groupId;
		public String				groupName;
		public ArrayList<String>	codeList;

		/**
		 * Cuts the packed string into 12-character slots and trims each one. For example, "AB"
		 * padded to 12 characters followed by "CD" gives "AB" and "CD", and an empty string gives
		 * an empty list.
		 */
		public void setCodeListString(String codeListString)
		{
			codeList = new ArrayList<String>();
			int length = codeListString.length();
			for (int i = 0; i < length; i += 12)
			{
				codeList.add(codeListString.substring(i, Math.min(i + 12, length)).trim());
			}
		}

		/**
		 * This is the inverse of setCodeListString, so a round trip returns the same codes as long
		 * as none is longer than 12 characters.
		 */
		public String getCodeListString()
		{
			StringBuilder result = new StringBuilder();
			for (String code : codeList)
			{
				result.append(String.format(CODE_LIST_FORMAT, code));
			}
			return result.toString();
		}
	}
}

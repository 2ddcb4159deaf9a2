/*
 * Decodes a reply from its raw bytes: the base class takes the data, a 32-bit group count is read,
 * and then a WatchedItemGroupList is built from this result and exposed through getList.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

public class DSO100010_RECV extends TDsoResult
{
    private int groupCount;
    private WatchedItemGroupList list;

    public DSO100010_RECV(byte[] data)
	{
	    super(data);
        groupCount = readInt32();
        list = WatchedItemGroupList.makeFromTDsoResult(this);
	}

    public WatchedItemGroupList getList() { return list; }
}
